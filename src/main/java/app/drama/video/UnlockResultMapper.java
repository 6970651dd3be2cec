/*
 * Flow mapper for unlock replies: checkUnlockResult throws when a reply has no data, otherwise the
 * episode items given to the constructor are passed on.
 */
package app.drama.video;

import com.zenvorio.common.BaseEntity;
import com.zenvorio.qingcheng.main.video.MovieItem;

import app.coroutine.promise.Mapper;

public final class UnlockResultMapper implements Mapper {

    public final MovieItem[] items;

    public UnlockResultMapper(MovieItem[] items) {
        this.items = items;
    }

    @Override
    public final Object apply(Object it) {
        DramaEpisodePresenter.checkUnlockResult(items, (BaseEntity) it);
        return items;
    }
}
