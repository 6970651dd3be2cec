/*
 * Binds one followed-drama row: title, watched episode, a finished or update-count label, the
 * cover, and a selection mask shown only while the supplier reports edit mode. A full bind sets
 * everything. A payload bind, used by the presenter's selection changes, redraws only the check
 * icon.
 */
package app.follow.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.zenvorio.qingcheng.R;
import com.zenvorio.common.lambda.FunctionGet;
import com.zenvorio.qingcheng.main.video.MovieItem;
import com.zenvorio.qingcheng.widget.RatioImageView;

import app.base.ImageLoader;
import app.list.adapter.BaseViewHolder;

import java.util.List;

public class FollowViewHolder extends BaseViewHolder<MovieItem> {

    /**
     * Queried on every full bind; a null supplier or a non-TRUE result hides the selection mask.
     */
    private final FunctionGet<Boolean> isEditingSupplier;
    private RatioImageView imageHead;
    private TextView textName;
    private TextView textWatchNum;
    private FrameLayout relativeChoose;
    private AppCompatImageView imageChoose;
    private TextView textUpdateNum;

    public FollowViewHolder(Context context, ViewGroup parent, FunctionGet<Boolean> isEditingSupplier) {
        super(context, parent, R.layout.item_follow);
        this.isEditingSupplier = isEditingSupplier;
    }

    @Override
    public void onBindViewHolder(MovieItem item) {
        textName.setText(item.getName());
        // The watched episode is episodeId minus movieId: movie 2000 with episode 2007 reads
        // 观看至7集.
        textWatchNum.setText("观看至" + (item.getEpisodeId() - item.getMovieId()) + "集");
        if (item.getFullFlag() == 1) {  //已完结，显示"已完结"
            textUpdateNum.setText("已完结");
        } else {
            textUpdateNum.setText("更新至" + item.getTotalCnt() + "集");
        }
        if (isEditingSupplier != null && Boolean.TRUE.equals(isEditingSupplier.get())) {
            relativeChoose.setVisibility(View.VISIBLE);
            imageChoose.setVisibility(View.VISIBLE);
        } else {
            relativeChoose.setVisibility(View.GONE);
            imageChoose.setVisibility(View.GONE);
        }
        if (item.isSelected) {
            imageChoose.setImageResource(R.drawable.vector_follow_choose);
        } else {
            imageChoose.setImageResource(R.drawable.vector_follow_choose_no);
        }

        // A null or empty URL shows the default cover instead of calling ImageLoader.
        if (TextUtils.isEmpty(item.getImgUrl())) {
            imageHead.setImageResource(R.mipmap.icon_movie_cover_default);
        } else {
            ImageLoader.load(imageHead, item.getImgUrl(), 6);
        }
        // Long clicks on the row go through the base class's proxyLongClick on each full bind.
        proxyLongClick(itemView);
    }

    /**
     * Payload contents are not inspected. Only the check icon changes; the mask visibility and
     * texts stay as the last full bind left them.
     */
    @Override
    public void onBindViewHolder(MovieItem item, List<Object> payloads) {
        if (item.isSelected) {
            imageChoose.setImageResource(R.drawable.vector_follow_choose);
        } else {
            imageChoose.setImageResource(R.drawable.vector_follow_choose_no);
        }
    }

    @Override
    public void initView() {
        imageHead = itemView.findViewById(R.id.item_picture);
        textName = itemView.findViewById(R.id.item_name);
        textWatchNum = itemView.findViewById(R.id.item_progress);
        relativeChoose = itemView.findViewById(R.id.item_mask);
        imageChoose = itemView.findViewById(R.id.item_choose);
        textUpdateNum = itemView.findViewById(R.id.item_fullFlag);
    }
}
