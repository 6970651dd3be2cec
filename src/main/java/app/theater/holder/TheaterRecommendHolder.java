/*
 * Binds one recommendation group into a card that holds a horizontal strip of items, an optional
 * title and an optional cover image. initView finds the views and builds the inner adapter, whose
 * rows are TheaterRecommendItemHolder instances. Taps on those rows go through dispatchClick to
 * the TriConsumer given to the constructor. onBindViewHolder uses that adapter, so initView must
 * already have run when it is called. On each bind the strip gets the group's items, and the card
 * takes one of two looks: a cover image with a white title and no background, or a dark title on a
 * rounded white background.
 */
package app.theater.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.theater.bean.TheaterBaseItemBean;

import app.list.adapter.BaseAdapter;
import app.list.adapter.BaseViewHolder;
import app.theater.bean.TheaterGroup;
import app.base.ImageLoader;
import app.util.function.TriConsumer;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 推荐列表item
 * </p>
 */
public class TheaterRecommendHolder extends BaseViewHolder<TheaterGroup> {

    /**
     * Starts as an empty list that only seeds the adapter; each bind replaces the adapter's data
     * with the group's own list.
     */
    private List<TheaterBaseItemBean> items = new ArrayList<>();
    private BaseAdapter<TheaterBaseItemBean> adapter;
    public RecyclerView recyclerView;
    public ImageView coverImage;
    public TextView titleText;

    /**
     * Receives the tapped row view, its adapter position and its item for every tap inside the
     * inner strip.
     */
    public TriConsumer<View, Integer, TheaterBaseItemBean> clickListener;

    public TheaterRecommendHolder(
            Context context,
            ViewGroup parent,
            TriConsumer<View, Integer, TheaterBaseItemBean> clickListener) {
        super(context, parent, R.layout.item_theater_recommend);
        this.clickListener = clickListener;
    }

    /**
     * Passes the inner adapter's click straight to the injected listener, which must be non-null
     * by the time a row is tapped.
     */
    private void dispatchClick(View v, int pos, TheaterBaseItemBean data) {
        clickListener.call(v, pos, data);
    }

    @Override
    public void onBindViewHolder(TheaterGroup cateGroupBean) {
        adapter.setDataList(cateGroupBean.getItems());

        // The title shows only when the flag is exactly 1 and the second display name is
        // non-empty; any other flag value, or an empty name, hides it.
        if (cateGroupBean.getShowDisplayName() == 1 && !TextUtils.isEmpty(cateGroupBean.getDisplayName2())) {
            titleText.setText(cateGroupBean.getDisplayName2());
            titleText.setVisibility(View.VISIBLE);
        } else {
            titleText.setVisibility(View.GONE);
        }

        // A non-empty image URL selects the cover look; an empty or null URL falls back to the
        // plain white card, so both branches reset every view they touch for recycled holders.
        String bg = cateGroupBean.getImageFullUrl();
        if (!TextUtils.isEmpty(bg)) {
            ImageLoader.loadRoundImage(coverImage, bg,6);
            coverImage.setVisibility(View.VISIBLE);
            itemView.setBackground(null);
            titleText.setTextColor(titleText.getResources().getColor(R.color.white));
        } else {
            titleText.setTextColor(titleText.getResources().getColor(R.color.color_222222));
            coverImage.setVisibility(View.GONE);
            itemView.setBackgroundResource(R.drawable.shape_white_6dp);
        }
    }

    @Override
    public void initView() {
        recyclerView = itemView.findViewById(R.id.recyclerview_theater_recommend);
        // Horizontal and not reversed, so items scroll left to right in the order of the group's
        // list.
        recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setHasFixedSize(true);
        // Every row is a TheaterRecommendItemHolder, and row clicks are routed to dispatchClick so
        // the outer listener sees the inner position and item.
        adapter = new BaseAdapter<TheaterBaseItemBean>() {
        }
                .itemCreator((context, parent, viewType) -> new TheaterRecommendItemHolder(context, parent))
                .clickListener((view1, position1, item1) -> {
                    dispatchClick(view1, position1, item1);
                })
                .setDataList(items);
        recyclerView.setAdapter(adapter);

        coverImage = itemView.findViewById(R.id.iv_bg);
        titleText = itemView.findViewById(R.id.tv_title);
    }
}
