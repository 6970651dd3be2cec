/*
 * Renders a rank group as a grid of up to six cards, two rows of three, inside the row's root
 * LinearLayout. initView inflates the rank-line layout twice and gathers each card's views into
 * parallel arrays indexed 0 to 5 (row times three plus slot); onBindViewHolder depends on those
 * arrays and fills the first min(item count, 6) cards from the group's items. Type 30 groups show
 * rank numbers, episode totals and the more link, while other types let movieBaseInfo pick the
 * subtitle. Card containers and the more link are routed through proxyClick.
 */
package app.theater.holder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvorio.qingcheng.R;
import com.zenvorio.common.Util;
import com.zenvorio.qingcheng.theater.bean.TheaterBaseItemBean;

import app.base.ImageLoader;
import app.list.adapter.BaseViewHolder;
import app.theater.bean.TheaterGroup;

import java.text.DecimalFormat;
import java.util.Locale;

public class RankViewHolder extends BaseViewHolder<TheaterGroup> {

    private TextView titleView, moreView;
    private View secondLineView;
    public ImageView[] posterViews;
    public TextView[] numViews, episodesViews, nameViews, classifyViews, labViews;
    public View[] containerViews;

    public RankViewHolder(Context context, ViewGroup viewGroup) {
        super(context, viewGroup, R.layout.item_theater_rank);
    }

    /**
     * Compacts a count: 100000 and up uses integer ten-thousands (123456 gives "12万"), 10000 and
     * up one decimal of ten-thousands (23456 gives "2.3万"), 1000 and up one decimal of thousands
     * (1500 gives "1.5千"), and anything lower, negatives included, is printed as is. DecimalFormat
     * rounds, so 99999 gives "10.0万".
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
     * Ids 1 to 6 show a label, with 6 reaching the final branch; 0, negatives and anything above 6
     * hide it. Text and background are set together because recycled views keep the previous
     * card's label.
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
        titleView = itemView.findViewById(R.id.item_rank_title);
        moreView = itemView.findViewById(R.id.item_rank_more);

        // Six slots: two inflated lines of three cards each.
        posterViews = new ImageView[6];
        numViews = new TextView[6];
        episodesViews = new TextView[6];
        nameViews = new TextView[6];
        classifyViews = new TextView[6];
        labViews = new TextView[6];
        containerViews = new View[6];

        LayoutInflater inflater = LayoutInflater.from(itemView.getContext());
        for (int i = 0; i < 2; i++) {
            // Inflated without attaching, then added with explicit params so the second line gets
            // a 16dp top margin and the first none; the cast requires the root to be a
            // LinearLayout.
            View view = inflater.inflate(R.layout.item_theater_rank_line, (ViewGroup) itemView, false);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT
            );
            params.topMargin = Util.Dimen.dp2px(i == 0 ? 0.0F : 16.0F);
            ((LinearLayout) itemView).addView(view, params);

            containerViews[i * 3] = view.findViewById(R.id.item_rank_container_one);
            containerViews[i * 3 + 1] = view.findViewById(R.id.item_rank_container_two);
            containerViews[i * 3 + 2] = view.findViewById(R.id.item_rank_container_three);

            // Each container stores its slot index under rank_item_index, so code handling a click
            // on it can tell which of the six cards was tapped.
            containerViews[i * 3].setTag(R.id.rank_item_index, i * 3);
            containerViews[i * 3 + 1].setTag(R.id.rank_item_index, i * 3 + 1);
            containerViews[i * 3 + 2].setTag(R.id.rank_item_index, i * 3 + 2);

            for (int index = 0; index < 3; index++) {
                posterViews[i * 3 + index] = containerViews[i * 3 + index].findViewById(R.id.item_rank_img);
                numViews[i * 3 + index] = containerViews[i * 3 + index].findViewById(R.id.item_rank_num);
                // Second-line numbers share one background with white text; on the first line,
                // slot 0 keeps the layout's own background and slots 1 and 2 get dedicated ones
                // (numViews[index] is numViews[i * 3 + index] there since i is 0).
                if (i > 0) {
                    numViews[i * 3 + index].setBackgroundResource(R.mipmap.icon_rank_other);
                    numViews[i * 3 + index].setTextColor(Color.WHITE);
                } else {
                    if (index == 1) {
                        numViews[index].setBackgroundResource(R.mipmap.icon_rank_two);
                    } else if (index == 2) {
                        numViews[index].setBackgroundResource(R.mipmap.icon_rank_three);
                    }
                }
                episodesViews[i * 3 + index] = containerViews[i * 3 + index].findViewById(R.id.item_rank_episodes);
                nameViews[i * 3 + index] = containerViews[i * 3 + index].findViewById(R.id.item_rank_name);
                classifyViews[i * 3 + index] = containerViews[i * 3 + index].findViewById(R.id.item_rank_classify);
                labViews[i * 3 + index] = containerViews[i * 3 + index].findViewById(R.id.item_rank_lab);
            }

            // Kept so bind can hide the whole second line at once.
            if (i == 1) {
                secondLineView = view;
            }
        }

        proxyClick(containerViews);
        proxyClick(moreView);
    }

    @Override
    public void onBindViewHolder(TheaterGroup item) {
        // Title shows only when showDisplayName is 1 and the display name is non-empty; otherwise
        // it is removed from layout.
        if (item.getShowDisplayName() == 1 && !TextUtils.isEmpty(item.getDisplayName2())) {
            titleView.setText(item.getDisplayName2());
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
        moreView.setVisibility(item.getType() == 30 ? View.VISIBLE : View.GONE);
        // Bind requires a non-null item list. The second line is shown only with at least six
        // items, e.g. five items hide it.
        secondLineView.setVisibility(item.getItems().size() < 6 ? View.GONE : View.VISIBLE);

        int max = Math.min(item.getItems().size(), posterViews.length);
        // Unused slots become INVISIBLE rather than GONE, so they keep their space; with four
        // items, slots 0 to 3 show and 4 and 5 hold blank space.
        for (int i = 0; i < containerViews.length; i++) {
            containerViews[i].setVisibility(i < max ? View.VISIBLE : View.INVISIBLE);
        }
        for (int i = 0; i < max; i++) {
            TheaterBaseItemBean bean = item.getItems().get(i);
            ImageLoader.load(posterViews[i], bean.getImgUrl(), 6);

            if (item.getType() == 30) {
                episodesViews[i].setText(String.format(Locale.getDefault(), "共%d集", bean.getTotalCnt()));
                episodesViews[i].setVisibility(View.VISIBLE);
                numViews[i].setVisibility(View.VISIBLE);
                // Rank number is one-based: slot 0 shows 1.
                numViews[i].setText(String.format(Locale.getDefault(), "%d", i + 1));
            } else {
                numViews[i].setVisibility(View.GONE);
                // movieBaseInfo 2 shows the formatted follow count, 3 the episode total, and any
                // other value hides the subtitle.
                int dataType = item.getMovieBaseInfo();
                if (dataType == 2) {
                    episodesViews[i].setText(episodesViews[i].getResources().getString(R.string.str_binge_watch_num, formatCount(bean.getFollowNum())));
                    episodesViews[i].setVisibility(View.VISIBLE);
                } else if (dataType == 3) {
                    episodesViews[i].setText(String.format(Locale.getDefault(), "共%d集", bean.getTotalCnt()));
                    episodesViews[i].setVisibility(View.VISIBLE);
                } else {
                    episodesViews[i].setVisibility(View.GONE);
                }
            }
            nameViews[i].setText(bean.getDisplayName());
            if (bean.getTagStatus() == 1) {
                if (!TextUtils.isEmpty(bean.getTag())) {
                    // Comma-separated tags are rejoined with middle dots, e.g. "a,b,c" gives
                    // "a·b·c"; the length check covers a tag of only commas, which splits to an
                    // empty array and yields an empty string.
                    String[] strs = bean.getTag().split(",");
                    StringBuilder sb = new StringBuilder();
                    for (String str : strs) {
                        sb.append(str);
                        sb.append("·");
                    }
                    if (sb.length() > 0) {
                        sb.deleteCharAt(sb.length() - 1);
                    }
                    classifyViews[i].setText(sb.toString());
                } else {
                    classifyViews[i].setText("");
                }
                classifyViews[i].setVisibility(View.VISIBLE);
            } else {
                classifyViews[i].setVisibility(View.GONE);
            }

            applyIconTag(bean.getIconId(), labViews[i]);
        }
    }
}
