/*
 * Binds one recommended-drama row: cover, name, an optional info line, a dot-joined tag line and a
 * rank label. getMovieBaseInfo picks the info line, formatCount shortens follow counts with 万 or
 * 千, and setTagStyle maps icon ids to label text and background.
 */
package app.follow.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.main.video.MovieItem;
import com.zenvorio.qingcheng.widget.RatioImageView;

import app.base.ImageLoader;
import app.list.adapter.BaseViewHolder;

import java.text.DecimalFormat;
import java.util.Locale;

public class RecommendViewHolder extends BaseViewHolder<MovieItem> {
    private RatioImageView imageHead;
    private TextView textName;
    private TextView textTag;
    private TextView textChoose;
    private TextView labelRank;

    public RecommendViewHolder(Context context, ViewGroup parent) {
        super(context, parent, R.layout.item_follow_recommend);
    }

    /**
     * Counts of 100000 and up use whole 万 by integer division (123456 gives 12万). From 10000 the
     * count shows one decimal of 万 (15300 gives 1.5万), and from 1000 one decimal of 千 (2500 gives
     * 2.5千). Smaller counts are printed unchanged.
     */
    private String formatCount(int count) {
        if (count >= 100000) {
            return (count / 10000) + "万";
        } else if (count >= 10000) {
            return new DecimalFormat("#.0").format(count / 10000.0F) + "万";
        } else if (count >= 1000) {
            return new DecimalFormat("#.0").format(count / 1000.0F) + "千";
        }
        return String.valueOf(count);
    }

    /**
     * Icon ids 1 to 5 each get their own text and background, and 6 falls to the last branch.
     * Zero, negatives and anything above 6 hide the label.
     */
    private void setTagStyle(int iconId, TextView labelRank) {
        if (iconId > 0 && iconId <= 6) {
            labelRank.setVisibility(View.VISIBLE);
            if (iconId == 1) {
                labelRank.setText("最热");
                labelRank.setBackgroundResource(R.drawable.shape_tag_hot_bg);
            } else if (iconId == 2) {
                labelRank.setText("新剧");
                labelRank.setBackgroundResource(R.drawable.shape_tag_new_bg);
            } else if (iconId == 3) {
                labelRank.setText("热播");
                labelRank.setBackgroundResource(R.drawable.shape_tag_watch_bg);
            } else if (iconId == 4) {
                labelRank.setText("推荐");
                labelRank.setBackgroundResource(R.drawable.shape_tag_recom_bg);
            } else if (iconId == 5) {
                labelRank.setText("独家");
                labelRank.setBackgroundResource(R.drawable.shape_tag_exclusive_bg);
            } else {
                labelRank.setText("更新中");
                labelRank.setBackgroundResource(R.drawable.shape_tag_update_bg);
            }
        } else {
            labelRank.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindViewHolder(MovieItem item) {
        if (TextUtils.isEmpty(data.getImgUrl())) {
            imageHead.setImageResource(R.mipmap.icon_movie_cover_default);
        } else {
            ImageLoader.loadWithPlaceholder(data.getImgUrl(), imageHead, 6, R.mipmap.icon_movie_cover_default_new);
        }

        textName.setText(item.getName());
        // 2 shows the follow count through formatCount, 3 shows the total episode count, and any
        // other value hides the line.
        int showInfo = data.getMovieBaseInfo();
        if (showInfo == 2) {
            textChoose.setText(textChoose.getResources().getString(R.string.str_binge_watch_num, formatCount(item.getFollowNum())));
            textChoose.setVisibility(View.VISIBLE);
        } else if (showInfo == 3) {
            textChoose.setText(String.format(Locale.getDefault(), "共%d集", item.getTotalCnt()));
            textChoose.setVisibility(View.VISIBLE);
        } else {
            textChoose.setVisibility(View.GONE);
        }

        // Tags show only when tagStatus is 1 and the string is non-empty. Commas become middle
        // dots and the trailing dot is removed, so "a,b" becomes "a·b".
        if (item.getTagStatus() == 1 && !TextUtils.isEmpty(item.getTag())) {
            String[] tags = item.getTag().split(",");
            StringBuilder tagBuilder = new StringBuilder();
            for (String tag : tags) {
                tagBuilder.append(tag);
                tagBuilder.append("·");
            }
            if (tagBuilder.length() > 0) {
                tagBuilder.deleteCharAt(tagBuilder.length() - 1);
            }
            textTag.setText(tagBuilder.toString());
            textTag.setVisibility(View.VISIBLE);
        } else {
            textTag.setVisibility(View.GONE);
        }

        setTagStyle(item.getIconId(), labelRank);
    }

    @Override
    public void initView() {
        imageHead = itemView.findViewById(R.id.item_picture);
        textName = itemView.findViewById(R.id.item_name);
        textChoose = itemView.findViewById(R.id.item_fullFlag);
        textTag = itemView.findViewById(R.id.text_tag);
        labelRank = itemView.findViewById(R.id.item_rank_lab);
    }
}
