/*
 * Renders a single-drama row from a TheaterGroup, reading the group's first item through its
 * first-item getters and their fallbacks. A full bind sets title, state line, tags, summary,
 * poster, follow button and icon label; the payload bind calls the base version and then refreshes
 * only the follow button and state line, so a follow change can update the row without reloading
 * its poster. Only the follow container is routed through proxyClick, and it is visible only for
 * type 1 groups.
 */
package app.theater.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvorio.qingcheng.R;

import app.base.ImageLoader;
import app.list.adapter.BaseViewHolder;
import app.theater.bean.TheaterGroup;

import java.text.DecimalFormat;
import java.util.List;

public class TheaterViewHolder extends BaseViewHolder<TheaterGroup> {
    private ImageView posterView;
    private TextView stateView, nameView, tagView, descView, watchView, rankLabView;
    private ImageView watchIconView;
    private LinearLayout watchContainer;

    public TheaterViewHolder(Context context, ViewGroup viewGroup) {
        super(context, viewGroup, R.layout.item_theater_1n);
    }

    /**
     * Same thresholds as RankViewHolder.formatCount, e.g. 23456 gives "2.3万"; the two copies are
     * independent, so a change must be made in both.
     */
    private String formatCount(int count) {
        String countText;
        if (count >= 100000) {
            countText = count / 10000 + "万";
        } else if (count >= 10000) {
            countText = new DecimalFormat("#.0").format(count / (10000F)) + "万";
        } else if (count >= 1000) {
            countText = new DecimalFormat("#.0").format(count / (1000F)) + "千";
        } else {
            countText = String.valueOf(count);
        }
        return countText;
    }

    /**
     * Same id-to-label mapping as RankViewHolder: 1 to 6 show a label, other values hide it.
     */
    private void applyIconTag(int iconId, TextView rankLabView) {
        if (iconId <= 0 || iconId > 6) {
            rankLabView.setVisibility(View.GONE);
        } else {
            rankLabView.setVisibility(View.VISIBLE);
            if (iconId == 1) {
                rankLabView.setText("最热");
                rankLabView.setBackgroundResource(R.drawable.shape_tag_hot_bg);
            } else if (iconId == 2) {
                rankLabView.setText("新剧");
                rankLabView.setBackgroundResource(R.drawable.shape_tag_new_bg);
            } else if (iconId == 3) {
                rankLabView.setText("热播");
                rankLabView.setBackgroundResource(R.drawable.shape_tag_watch_bg);
            } else if (iconId == 4) {
                rankLabView.setText("推荐");
                rankLabView.setBackgroundResource(R.drawable.shape_tag_recom_bg);
            } else if (iconId == 5) {
                rankLabView.setText("独家");
                rankLabView.setBackgroundResource(R.drawable.shape_tag_exclusive_bg);
            } else {
                rankLabView.setText("更新中");
                rankLabView.setBackgroundResource(R.drawable.shape_tag_update_bg);
            }
        }
    }

    @Override
    public void initView() {
        posterView = itemView.findViewById(R.id.iv_image);
        stateView = itemView.findViewById(R.id.tv_state);
        nameView = itemView.findViewById(R.id.tv_name);
        tagView = itemView.findViewById(R.id.tv_tag);
        descView = itemView.findViewById(R.id.tv_desc);
        watchView = itemView.findViewById(R.id.tv_watch);
        watchIconView = itemView.findViewById(R.id.iv_watch);
        rankLabView = itemView.findViewById(R.id.item_rank_lab);

        watchContainer = itemView.findViewById(R.id.ll_watch_container);
        proxyClick(watchContainer);
    }

    @Override
    public void onBindViewHolder(TheaterGroup item) {
        nameView.setText(item.getTitle());

        // Type 1 rows show the formatted follow count; other types show finished when fullFlag2 is
        // 1 and updating otherwise, which includes groups with no items since the fallback is 0.
        if (item.getType() == 1) {
            stateView.setText(stateView.getResources().getString(R.string.str_binge_watch_num, formatCount(item.getFollowNum2())));
        } else {
            stateView.setText(item.getFullFlag2() == 1 ? "已完结" : "更新中");
        }

        if (!TextUtils.isEmpty(item.getTag2())) {
            // Rejoins comma-separated tags with middle dots and drops the trailing dot, e.g. "a,b"
            // gives "a·b".
            String[] strs = item.getTag2().split(",");
            StringBuilder sb = new StringBuilder();
            for (String str : strs) {
                sb.append(str);
                sb.append("·");
            }
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
            tagView.setText(sb.toString());
        } else {
            tagView.setText("");
        }

        // getSummary already picks recommend over intro; an empty result shows a fixed no-intro
        // placeholder.
        if (!TextUtils.isEmpty(item.getSummary())) {
            descView.setText(item.getSummary());
        } else {
            descView.setText("暂无简介");
        }

        // skip reloading when the same image url is already shown
        if (posterView.getTag() == null || !(posterView.getTag() instanceof String) || !posterView.getTag().equals(item.getImgUrl2())) {
            // The tag holds the URL last loaded into this recycled view; a missing or non-String
            // tag forces a load.
            ImageLoader.load(posterView, item.getImgUrl2(), 6);
            posterView.setTag(item.getImgUrl2());
        }

        // 1 renders as followed; any other value, including the fallback 2 for an item-less group,
        // renders as not followed.
        if (item.getIsInShelf2() == 1) {
            watchView.setTextColor(watchView.getResources().getColor(R.color.color_999999));
            watchView.setText("已追");
            watchIconView.setImageResource(R.drawable.vector_theater_followed);
        } else {
            watchView.setTextColor(watchView.getResources().getColor(R.color.color_222222));
            watchView.setText("追剧");
            watchIconView.setImageResource(R.mipmap.icon_theater_unfollow);
        }

        // Follow button is hidden for every type but 1.
        watchContainer.setVisibility(item.getType() == 1 ? View.VISIBLE : View.GONE);

        applyIconTag(item.getIconId2(), rankLabView);
    }

    /**
     * Partial refresh: after the base call it repeats the full bind's follow-button and state-line
     * branches, which must stay identical to those in onBindViewHolder(item).
     */
    @Override
    public void onBindViewHolder(TheaterGroup item, List<Object> payloads) {
        super.onBindViewHolder(item, payloads);

        if (item.getIsInShelf2() == 1) {
            watchView.setTextColor(watchView.getResources().getColor(R.color.color_999999));
            watchView.setText("已追");
            watchIconView.setImageResource(R.drawable.vector_theater_followed);
        } else {
            watchView.setTextColor(watchView.getResources().getColor(R.color.color_222222));
            watchView.setText("追剧");
            watchIconView.setImageResource(R.mipmap.icon_theater_unfollow);
        }
        if (item.getType() == 1) {
            stateView.setText(stateView.getResources().getString(R.string.str_binge_watch_num, formatCount(item.getFollowNum2())));
        } else {
            stateView.setText(item.getFullFlag2() == 1 ? "已完结" : "更新中");
        }
    }

}
