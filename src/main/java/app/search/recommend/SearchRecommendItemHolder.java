/*
 * Binds one ranked movie row inside a recommendation card: cover image, rank number with a badge
 * colour, title, recommendation text and a short tag line. The views are looked up once in
 * initView and filled again on every bind.
 */
package app.search.recommend;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.main.video.MovieItem;

import app.base.ImageLoader;
import app.list.adapter.BaseViewHolder;

public class SearchRecommendItemHolder extends BaseViewHolder<MovieItem> {
    public ImageView coverView;
    public TextView numView;
    public TextView descView;
    public TextView tagView;
    public TextView titleView;


    public SearchRecommendItemHolder(Context context, ViewGroup parent) {
        super(context, parent, R.layout.item_search_recommend_item);
    }

    @Override
    public void onBindViewHolder(MovieItem data) {
        // The image load is skipped when the URL is null or empty.
        if (!TextUtils.isEmpty(data.getImgUrl())) {
            ImageLoader.load(coverView, data.getImgUrl(), 3);
        }

        // Ranks are 1-based, so position 0 shows "1".
        numView.setText(viewHolderPosition + 1 + "");
        // Each of the top three ranks gets its own badge, and every rank from 4 on shares one
        // badge.
        if (viewHolderPosition == 0) {
            numView.setBackgroundResource(R.drawable.shape_ffa788_fc5f5f_tf_br_r8);
        } else if (viewHolderPosition == 1) {
            numView.setBackgroundResource(R.drawable.shape_ffd145_ff8521_tf_br_r8);
        } else if (viewHolderPosition == 2) {
            numView.setBackgroundResource(R.drawable.shape_45cdff_6869fb_tf_br_r8);
        } else {
            numView.setBackgroundResource(R.drawable.shape_c1_a6_tf_br_r8);
        }

        titleView.setText(data.getName());

        descView.setText(data.getRecommend());

        if (!TextUtils.isEmpty(data.getTag())) {
            // Join at most three tags with a middle dot
            String[] tags = data.getTag().split(",");
            StringBuilder builder = new StringBuilder();
            int count = 0;
            for (String tag : tags) {
                builder.append(tag).append("·");
                count++;
                if (count == 3) {
                    break;
                }
            }
            // A tag of "," splits into an empty array and appends nothing, and this check stops
            // deleteCharAt from being called with index -1.
            if (builder.length() > 0) {
                builder = builder.deleteCharAt(builder.length() - 1);
            }
            tagView.setText(builder.toString());
        } else {
            // Clearing the text keeps a recycled row from showing an earlier movie's tags.
            tagView.setText("");
        }
    }

    @Override
    public void initView() {
        coverView = itemView.findViewById(R.id.image_cover);
        numView = itemView.findViewById(R.id.text_num);
        titleView = itemView.findViewById(R.id.text_title);
        descView = itemView.findViewById(R.id.text_des);
        tagView = itemView.findViewById(R.id.text_tag);
    }
}
