/*
 * Offers to watch another ad to unlock more episodes, giving true when the again button is tapped
 * while online and false on cancel. Before the dialog is built, its arguments supply the next item
 * and a previous start index. initView combines them with the unlock count from AppAdsConfig to
 * write both texts.
 */
package app.movie.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvorio.qingcheng.R;
import com.zenvorio.ad.ui.RoundFrameLayout;
import com.zenvorio.common.Util;
import com.zenvorio.common.lambda.FunctionGet1;
import com.zenvorio.qingcheng.main.video.MovieItem;

import app.config.AppAdsConfig;
import app.core.util.BaseDialogFragment;

import java.util.Locale;

/**
 * 描    述：继续看广告弹窗
 */

public class UnlockAgainDialog extends BaseDialogFragment<Boolean> {
    public ImageView titleImage;
    public TextView contentText;
    public TextView againText;
    public MovieItem nextMovie;
    public int preStartIndex = 0;
    public FunctionGet1<Integer, MovieItem> itemGetter;

    private void onCancelClick(View v) {
        setDataAndDismiss(false);
    }

    private void onAgainClick(View v) {
        // Offline taps are ignored and the dialog stays open, so a true result only comes while
        // connected.
        if (!Util.Network.isConnected()) {
            return;
        }
        setDataAndDismiss(true);
    }

    public UnlockAgainDialog setItemGetter(FunctionGet1<Integer, MovieItem> funGetItem) {
        itemGetter = funGetItem;
        return this;
    }

    @SuppressLint("InflateParams")
    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_unlock_again, null);
    }

    @Override
    public void initView(View root) {
        ((RoundFrameLayout) root).setRadius(Util.Screen.dp2px(8.0F));
        root.findViewById(R.id.image_cancel).setOnClickListener(this::onCancelClick);
        titleImage = root.findViewById(R.id.image_title);
        contentText = root.findViewById(R.id.text_content);
        againText = root.findViewById(R.id.text_again);
        againText.setOnClickListener(this::onAgainClick);
        int limit = AppAdsConfig.getUnlockCountOrOne();
        if (limit <= 1) {
            contentText.setText("恭喜您已解锁本集");
            againText.setText("再看1个广告解锁下一集");
        } else {
            // This branch reads nextMovie, so a limit above 1 needs the nextItem argument; stop is
            // its episode id minus movie id, and limitStop is 1 plus the getter's result, or just
            // stop when no getter is set.
            int stop = nextMovie.getEpisodeId() - nextMovie.getMovieId();
            int limitStop = itemGetter != null
                    ? 1 + itemGetter.get(nextMovie)
                    : stop;
            if (stop == limitStop) {
                againText.setText(String.format(Locale.getDefault(), "再看1个广告解锁第%d集", stop));
            } else {
                againText.setText(String.format(Locale.getDefault(), "再看1个广告解锁%d-%d集", stop, limitStop));
            }
            // A stored start below 1 is derived as stop minus limit; e.g. stop 5, limit 3, getter
            // returning 6: the again text shows 5-7, the start becomes 2, and the content shows
            // 2-4.
            if (preStartIndex < 1) {
                preStartIndex = stop - limit;
            }
            contentText.setText(String.format(Locale.getDefault(), "恭喜您已解锁%d-%d集", preStartIndex, stop - 1));
        }
    }

    @Override
    public void onBeforeCreateDialog() {
        Bundle args = getArguments();
        // Without arguments the dialog dismisses itself before reading anything; a missing
        // preStart defaults to 0, which initView then recomputes.
        if (args == null) {
            dismissAllowingStateLoss();
            return;
        }
        nextMovie = (MovieItem) args.getSerializable("nextItem");
        preStartIndex = args.getInt("preStart", 0);
    }

    @Override
    public int getWidth() {
        return Util.Screen.getWidth() - Util.Screen.dp2px(96.0F);
    }
}
