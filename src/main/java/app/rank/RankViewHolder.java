/*
 * Binds one ranking entry to the item_rank layout: name, tag, episode count, a 1-based rank number
 * and a cover image. The first three positions each get their own badge background with black
 * text, and their cover is loaded with 7 rather than 6. Every other position shares one badge with
 * white text. initView looks up the child views once, and onBindViewHolder relies on those fields
 * already being set.
 */
package app.rank;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.theater.bean.TheaterBaseItemBean;
import com.zenvorio.qingcheng.widget.RatioImageView;

import app.base.ImageLoader;
import app.list.adapter.BaseViewHolder;

import java.util.List;

public class RankViewHolder extends BaseViewHolder<TheaterBaseItemBean> {
    private RatioImageView cover;
    private TextView rankNum;
    private TextView episodesText;
    private TextView nameText;
    private TextView classifyText;


    public RankViewHolder(Context context, ViewGroup parent) {
        super(context, parent, R.layout.item_rank);
    }

    @Override
    public void initView() {
        cover = (RatioImageView) itemView.findViewById(R.id.item_rank_img);
        rankNum = (TextView) itemView.findViewById(R.id.item_rank_num);
        episodesText = (TextView) itemView.findViewById(R.id.item_rank_episodes);
        nameText = (TextView) itemView.findViewById(R.id.item_rank_name);
        classifyText = (TextView) itemView.findViewById(R.id.item_rank_classify);
    }

    @Override
    public void onBindViewHolder(TheaterBaseItemBean item) {
        nameText.setText(item.getDisplayName());
        classifyText.setText(item.getTag());
        episodesText.setText("共" + item.getTotalCnt() + "集");
        // Position is zero-based, so the item at position 0 shows "1". Appending the empty string
        // turns the int sum into text, since setText with an int would be taken as a resource id.
        rankNum.setText(getViewHolderPosition() + 1 + "");
        if (getViewHolderPosition() == 0) {
            rankNum.setBackgroundResource(R.mipmap.icon_rank_one);
            rankNum.setTextColor(Color.BLACK);
        } else if (getViewHolderPosition() == 1) {
            rankNum.setBackgroundResource(R.mipmap.icon_rank_two);
            rankNum.setTextColor(Color.BLACK);
        } else if (getViewHolderPosition() == 2) {
            rankNum.setBackgroundResource(R.mipmap.icon_rank_three);
            rankNum.setTextColor(Color.BLACK);
        } else {
            rankNum.setBackgroundResource(R.mipmap.icon_rank_other);
            rankNum.setTextColor(Color.WHITE);
        }
        // Both branches fall back to the same default cover; only the second argument to the
        // loader differs for the top three.
        if (getViewHolderPosition() < 3) {
            ImageLoader.load(cover, item.getImgUrl(), 7, R.mipmap.icon_movie_cover_default_new);
        } else {
            ImageLoader.load(cover, item.getImgUrl(), 6, R.mipmap.icon_movie_cover_default_new);
        }
        proxyLongClick(itemView);
    }

    @Override
    public void onBindViewHolder(TheaterBaseItemBean item, List<Object> payloads) {

    }
}
