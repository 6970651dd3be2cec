/*
 * Binds one MovieItem into a hot-list row. initView looks up the child views once, and
 * onBindViewHolder fills them each time the row is bound. The row's position drives the rank
 * badge: the first three rows get a medal image over the number, and later rows show a plain
 * number. The cover falls back to a local default when there is no URL. The comma-separated tag
 * string decides how many tag chips appear and how wide the title may grow beside them.
 */
package app.hotlist;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvorio.qingcheng.R;
import com.zenvorio.common.Util;
import com.zenvorio.qingcheng.main.video.MovieItem;

import app.base.ImageLoader;
import app.list.adapter.BaseViewHolder;

public class HotListItemHolder extends BaseViewHolder<MovieItem> {
   public ImageView rankBgView;
   public TextView topRankText,otherRankText;
   public TextView heatView;
   public ImageView coverView;
   public TextView tagView1,tagView2;
   public TextView titleView;
   public TextView recommendView;
    public HotListItemHolder(Context context, ViewGroup parent) {
        // Uses item_hot_list as the row layout, so initView depends on the ids in that layout.
        super(context, parent, R.layout.item_hot_list);
    }
    @Override
    public void initView() {
        rankBgView = itemView.findViewById(R.id.image_bg);
        topRankText = itemView.findViewById(R.id.tv_num);
        otherRankText = itemView.findViewById(R.id.tv_num2);
        coverView = itemView.findViewById(R.id.image_cover);
        titleView = itemView.findViewById(R.id.tv_title);
        recommendView = itemView.findViewById(R.id.tv_content);
        heatView = itemView.findViewById(R.id.tv_heat);
        tagView1 = itemView.findViewById(R.id.tv_tag1);
        tagView2 = itemView.findViewById(R.id.tv_tag2);
    }
    @Override
    public void onBindViewHolder(final MovieItem data) {


        // The position is zero-based but the shown rank is one-based, so position 0 shows "1". The
        // top three use topRankText over the medal. Other rows use otherRankText, and the medal is
        // INVISIBLE rather than GONE so it keeps its space.
        if (getViewHolderPosition() < 3) {
            rankBgView.setVisibility(View.VISIBLE);
            topRankText.setVisibility(View.VISIBLE);
            otherRankText.setVisibility(View.GONE);
            if (getViewHolderPosition() == 0) {
                rankBgView.setImageResource(R.drawable.vector_rank_first);
            } else if (getViewHolderPosition() == 1) {
                rankBgView.setImageResource(R.drawable.vector_rank_second);
            } else if (getViewHolderPosition() == 2) {
                rankBgView.setImageResource(R.drawable.vector_rank_third);
            } else {
                rankBgView.setVisibility(View.INVISIBLE);
            }
            // The int addition runs first and + "" then makes it a string, so position 2 shows
            // "3".
            topRankText.setText(getViewHolderPosition() + 1 + "");
        } else {
            rankBgView.setVisibility(View.INVISIBLE);
            topRankText.setVisibility(View.GONE);
            otherRankText.setVisibility(View.VISIBLE);
            otherRankText.setText(getViewHolderPosition() + 1 + "");
        }


        // A null or empty URL sets the local default directly. Otherwise ImageLoader gets the URL,
        // the value 3 and a different default image.
        if (TextUtils.isEmpty(data.getImgUrl())) {
            coverView.setImageResource(R.mipmap.icon_movie_cover_default);
        } else {
            ImageLoader.load(coverView, data.getImgUrl(), 3, R.mipmap.icon_movie_cover_default_new);
        }
        titleView.setText(data.getName() );
        recommendView.setText(data.getRecommend() );
        // The heat text is a fixed prefix followed by the item's heat description.
        heatView.setText("热度值"+data.getHotValueDesc());



        if (!TextUtils.isEmpty(data.getTag())) {
            // The title's max width shrinks as more tags show: 240dp with none, 200dp with one and
            // 180dp with two or more.
            String[] strs = data.getTag().split(",");
            if (strs.length > 1){
                titleView.setMaxWidth(Util.Screen.dp(180));
                tagView1.setVisibility(View.VISIBLE);
                tagView1.setText(strs[0]);
                tagView2.setVisibility(View.VISIBLE);
                tagView2.setText(strs[1]);
                // The second chip is hidden if either of the first two tags is longer than two
                // characters. For example, "ab,cd" shows both chips, while "abcd,ef" shows only
                // the first.
                if (!TextUtils.isEmpty(strs[0]) && strs[0].length() > 2)
                    tagView2.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(strs[1]) && strs[1].length() > 2)
                    tagView2.setVisibility(View.GONE);
            } else if (strs.length == 1) {
                titleView.setMaxWidth(Util.Screen.dp(200));
                tagView1.setVisibility(View.VISIBLE);
                tagView1.setText(strs[0]);
                tagView2.setVisibility(View.GONE);
            } else  {
                titleView.setMaxWidth(Util.Screen.dp(240));
                tagView1.setVisibility(View.GONE);
                tagView2.setVisibility(View.GONE);
            }
        }else {
            titleView.setMaxWidth(Util.Screen.dp(240));
            tagView1.setVisibility(View.GONE);
            tagView2.setVisibility(View.GONE);
        }
    }
}
