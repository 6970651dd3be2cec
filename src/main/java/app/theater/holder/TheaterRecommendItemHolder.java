/*
 * Binds one drama entry inside the horizontal recommendation strip: a cover, a count or episode
 * line, a name, joined tags and a corner label. initView sizes the row so that three fit across
 * the screen and gives the cover a 2:3 shape. onBindViewHolder picks which optional lines to show
 * from numeric flags on the item. count turns large numbers into short Chinese units, and bindTag
 * maps an icon id from 1 to 6 to a label text and a background.
 */
package app.theater.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvorio.qingcheng.R;
import com.zenvorio.common.Util;
import com.zenvorio.qingcheng.theater.bean.TheaterBaseItemBean;

import app.list.adapter.BaseViewHolder;
import app.base.ImageLoader;

import java.text.DecimalFormat;
import java.util.Locale;

/**
 * <p>
 * 推荐列表item
 * </p>
 */
public class TheaterRecommendItemHolder extends BaseViewHolder<TheaterBaseItemBean> {

    private ImageView coverImage;
    private TextView totalNumText;
    private TextView nameText;
    private TextView tagsText;
    private TextView rankLabel;

    public TheaterRecommendItemHolder(
            Context context,
            ViewGroup parent) {
        super(context, parent, R.layout.item_theater_recom_item);
    }

    /**
     * Shortens a count into 万 or 千 units. For example, 250000 gives 25万 (integer division drops
     * the remainder, so 123456 gives 12万), 12345 gives 1.2万, 1500 gives 1.5千, and 999 or any
     * negative number is printed as is. DecimalFormat uses the default locale, so the decimal
     * separator can vary.
     */
    private String count(int num) {
        if (num >= 100000) {
            return num / 10000 + "万";
        } else if (num >= 10000) {
            return new DecimalFormat("#.0").format(num / (10000 * 1.0f)) + "万";
        } else if (num >= 1000) {
            return new DecimalFormat("#.0").format(num / 1000f) + "千";
        }
        return String.valueOf(num);
    }

    private void bindTag(int iconId, TextView tagText) {
        // Ids outside 1 to 6, including 0 and negatives, hide the label; id 6 is handled by the
        // final else branch.
        if (iconId <= 0 || iconId > 6) {
            tagText.setVisibility(View.GONE);
        } else {
            tagText.setVisibility(View.VISIBLE);
            if (iconId == 1) {
                tagText.setText("最热");
                tagText.setBackgroundResource(R.drawable.shape_tag_hot_bg);
            } else if (iconId == 2) {
                tagText.setText("新剧");
                tagText.setBackgroundResource(R.drawable.shape_tag_new_bg);
            } else if (iconId == 3) {
                tagText.setText("热播");
                tagText.setBackgroundResource(R.drawable.shape_tag_watch_bg);
            } else if (iconId == 4) {
                tagText.setText("推荐");
                tagText.setBackgroundResource(R.drawable.shape_tag_recom_bg);
            } else if (iconId == 5) {
                tagText.setText("独家");
                tagText.setBackgroundResource(R.drawable.shape_tag_exclusive_bg);
            } else {
                tagText.setText("更新中");
                tagText.setBackgroundResource(R.drawable.shape_tag_update_bg);
            }
        }
    }

    @Override
    public void onBindViewHolder(TheaterBaseItemBean cateGroupBean) {
        ImageLoader.loadRoundImageWithPlaceholder(coverImage, cateGroupBean.getImgUrl(),6,R.mipmap.icon_movie_cover_default_new);

        // A value of 2 shows the follower count through count() in a string resource, 3 shows the
        // total episode count, and any other value hides the line.
        int movieBaseInfo = cateGroupBean.getMovieBaseInfo();
        if (movieBaseInfo == 2) {
            totalNumText.setText(totalNumText.getResources().getString(R.string.str_binge_watch_num, count(cateGroupBean.getFollowNum())));
            totalNumText.setVisibility(View.VISIBLE);
        } else if (movieBaseInfo == 3) {
            totalNumText.setText(String.format(Locale.getDefault(), "共%d集", cateGroupBean.getTotalCnt()));
            totalNumText.setVisibility(View.VISIBLE);
        } else {
            totalNumText.setVisibility(View.GONE);
        }

        nameText.setText(cateGroupBean.getDisplayName());
        // A tag status of 1 always shows the tag line, even when it is empty; any other status
        // hides it.
        if (cateGroupBean.getTagStatus() == 1) {
            if (!TextUtils.isEmpty(cateGroupBean.getTag())) {
                // Comma-separated tags are joined with a middle dot. For example, "a,b" builds
                // "a·b·" and then the trailing dot is dropped, giving "a·b".
                String[] tag = cateGroupBean.getTag().split(",");
                StringBuilder builder = new StringBuilder();
                for (String s : tag) {
                    builder.append(s + "·");
                }
                // The guard matters when the split yields nothing, as with "," (trailing empty
                // strings are discarded): the builder stays empty and deleteCharAt(-1) would
                // throw.
                if (builder.length() > 0) {
                    builder.deleteCharAt(builder.length() - 1);
                }
                tagsText.setText(builder.toString());
            } else {
                tagsText.setText("");
            }
            tagsText.setVisibility(View.VISIBLE);
        } else {
            tagsText.setVisibility(View.GONE);
        }

        // A non-empty image URL on the item switches to light text colours; otherwise the dark
        // colours for a white background are used.
        if (!TextUtils.isEmpty(cateGroupBean.getImageFullUrl())) {
            nameText.setTextColor(nameText.getResources().getColor(R.color.white));
            tagsText.setTextColor(nameText.getResources().getColor(R.color.color_a5ffffff));
        } else {
            nameText.setTextColor(nameText.getResources().getColor(R.color.color_222222));
            tagsText.setTextColor(nameText.getResources().getColor(R.color.color_999999));
        }

        bindTag(cateGroupBean.getIconId(), rankLabel);
    }

    @Override
    public void initView() {
        // Relies on the inflated item already carrying layout params; a null value here would
        // throw.
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        // Width is a third of the screen minus 60dp. For example, on a 1080px screen where 60dp is
        // 180px, each row is 900 / 3 = 300px wide.
        layoutParams.width = (Util.Screen.getWidth() - Util.Screen.dp2px(60)) / 3;
        itemView.setLayoutParams(layoutParams);

        coverImage = itemView.findViewById(R.id.iv_recom_image);
        layoutParams = coverImage.getLayoutParams();
        layoutParams.width = (Util.Screen.getWidth() - Util.Screen.dp2px(60)) / 3;
        // Height is 1.5 times the width, so a 300px cover is 450px tall, a 2:3 portrait shape.
        layoutParams.height = layoutParams.width * 3 / 2;
        coverImage.setLayoutParams(layoutParams);

        totalNumText = itemView.findViewById(R.id.tv_total_num);
        nameText = itemView.findViewById(R.id.tv_recom_name);
        tagsText = itemView.findViewById(R.id.tv_recom_tags);
        rankLabel = itemView.findViewById(R.id.item_rank_lab);
    }

}
