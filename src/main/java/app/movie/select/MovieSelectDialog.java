/*
 * Bottom-sheet episode picker for one movie, built from a list of episode items and the current
 * episode id passed in as arguments. A horizontal row shows ranges of at most 30 episodes. Below
 * it, a 6-column grid shows the numbers in the chosen range with lock or unlock icons.
 * bindMovieInfo takes movieId from the first item and treats episodeId - movieId as the current
 * episode number, so it can preselect the range that holds it. Tapping a range rebuilds the grid
 * in place. Tapping a number hands that number to setDataAndDismiss.
 */
package app.movie.select;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvorio.common.Util;
import com.zenvorio.qingcheng.main.video.MovieItem;
import com.zenvorio.qingcheng.main.video.VideoItem;
import com.evveza.ad.R;

import app.base.ToastUtil;
import app.core.util.BaseBottomSheetFragment;
import app.data.conf.UnlockHelper;
import app.data.conf.UserInfo2;
import app.config.AppCoinConfig;
import app.service.ServiceLocator;
import app.list.adapter.BaseAdapter;
import app.list.adapter.BaseViewHolder;
import app.list.adapter.listener.ClickListener;
import app.ui.drawable.GradientBuilder;

import java.util.ArrayList;

/**
 * 选集弹窗
 */
public class MovieSelectDialog extends BaseBottomSheetFragment<Integer> {

    /**
     * Set from the first movie item in bindMovieInfo. For example, movieId 1000 and episodeId 1005
     * make episode number 5 the current one.
     */
    private int movieId;
    private int episodeId;
    /**
     * Index in setItems of the highlighted range. It stays 0 when no range holds the current
     * episode.
     */
    private int selectedIndex = 0;

    public ArrayList<SetItem> setItems; // 分集数据
    public BaseAdapter<SetItem> setAdapter; // 适配器

    public BaseAdapter<NumItem> numAdapter;
    /**
     * The same list instance is handed to numAdapter, so the code always clears and refills it in
     * place and then notifies.
     */
    public ArrayList<NumItem> numItems;

    /**
     * Read from the arguments; index i - 1 holds episode number i, which the grid builders rely
     * on.
     */
    private ArrayList<MovieItem> movies;

    private TextView titleView, statusView;
    private ImageView closeView;
    private RecyclerView setRecycler, numRecycler;
    private GradientDrawable selectedDrawable, normalDrawable;

    @SuppressLint("InflateParams")
    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(com.zenvorio.qingcheng.R.layout.dialog_select_video, null);
    }

    @Override
    public void initView(View parent) {
        // A null list (no arguments) or an empty list closes the sheet at once, before any view or
        // adapter is built.
        if (movies == null || movies.size() < 1) {
            ToastUtil.show("数据异常，请稍后再试");
            dismissAllowingStateLoss();
            return;
        }
        titleView = parent.findViewById(com.zenvorio.qingcheng.R.id.text_movie_title);
        statusView = parent.findViewById(com.zenvorio.qingcheng.R.id.text_movie_status);
        closeView = parent.findViewById(com.zenvorio.qingcheng.R.id.image_cancel);
        setRecycler = parent.findViewById(com.zenvorio.qingcheng.R.id.recycle_num_set);
        numRecycler = parent.findViewById(com.zenvorio.qingcheng.R.id.recycle_num_item);
        closeView.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                MovieSelectDialog.this.dismissAllowingStateLoss();
            }
        });

        setAdapter = new BaseAdapter<SetItem>() {
        }
                .itemCreator((context, parent1, viewType) -> {
                    // Set rows show "start-end" and pick the rounded background from the highlight
                    // flag; both drawables are fields read when a row binds.
                    return new SetHolder(context, parent1) {
                        @Override
                        public void onBindViewHolder(SetItem setItem) {
                            setText.setText(setItem.start + "-" + setItem.end);
                            if (setItem.selected) {
                                setText.setBackground(selectedDrawable);
                            } else {
                                setText.setBackground(normalDrawable);
                            }
                        }
                    };
                })
                .clickListener(this::onSetClicked);
        setItems = new ArrayList<>();
        // The adapter keeps this list reference, and bindMovieInfo and selectSet later add to it
        // in place.
        setAdapter.setDataList(setItems);

        setRecycler.setLayoutManager(new LinearLayoutManager(setRecycler.getContext(), LinearLayoutManager.HORIZONTAL, false));
        setRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Range chips get 4dp on each side and 9dp above and below.
                outRect.right = outRect.left = Util.Dimens.dp2px(4);
                outRect.top = Util.Dimens.dp2px(9);
                outRect.bottom = Util.Dimens.dp2px(9);
            }
        });


        setRecycler.setAdapter(setAdapter);

        numAdapter = new BaseAdapter<NumItem>() {
        }
                .itemCreator((context, parent2, viewType) -> {
                    return new NumHolder(context, parent2) {
                        @Override
                        public void onBindViewHolder(NumItem posItem) {
                            numText.setText(String.valueOf(posItem.position));
                            // The current episode is the one whose number equals episodeId -
                            // movieId; it is drawn in the theme color with the selected icon.
                            if (posItem.position == MovieSelectDialog.this.episodeId - MovieSelectDialog.this.movieId) { // 当前选中
                                numText.setTextColor(ContextCompat.getColor(numText.getContext(), R.color.color_theme));
                                statusIcon.setVisibility(View.VISIBLE);
                                statusIcon.setImageResource(com.zenvorio.qingcheng.R.drawable.vector_select_video_selected);
                            } else { // 未选中
                                numText.setTextColor(Color.WHITE);
                                // Other episodes show an icon only if some unlock mode is active:
                                // VIP unlock allowed, a coin switch status other than 2, or ad
                                // unlock allowed. Otherwise they show no icon.
                                if (UnlockHelper.isVipUnlockAllowed() || ServiceLocator.instance.get(AppCoinConfig.class).getSwitchStatus() != 2
                                        || UnlockHelper.isAdUnlockAllowed()) {
                                    // An isFree value of 1 shows unlock for a user with valid VIP
                                    // and lock for anyone else. A value of 3 always shows unlock.
                                    // Any other value hides the icon.
                                    if (posItem.isFree == 1) {
                                        statusIcon.setVisibility(View.VISIBLE);
                                        if (ServiceLocator.instance.get(UserInfo2.class).isVipValid()) {
                                            statusIcon.setImageResource(com.zenvorio.qingcheng.R.drawable.vector_select_video_unlock);
                                        } else {
                                            statusIcon.setImageResource(com.zenvorio.qingcheng.R.drawable.vector_select_video_lock);
                                        }
                                    } else if (posItem.isFree == 3) {
                                        statusIcon.setVisibility(View.VISIBLE);
                                        statusIcon.setImageResource(com.zenvorio.qingcheng.R.drawable.vector_select_video_unlock);
                                    } else {
                                        statusIcon.setVisibility(View.GONE);
                                    }
                                } else {
                                    statusIcon.setVisibility(View.GONE);
                                }
                            }
                        }
                    };
                })
                .clickListener(this::onNumClicked);
        numItems = new ArrayList<>();
        numAdapter.setDataList(numItems);
        numRecycler.setLayoutManager(new GridLayoutManager(numRecycler.getContext(), 6));
        numRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Each grid cell gets a 5dp margin on all four sides.
                int margin = Util.Dimens.dp2px(5);
                outRect.left = margin;
                outRect.right = margin;
                outRect.top = margin;
                outRect.bottom = margin;
            }
        });

        numRecycler.setAdapter(numAdapter);

        // Both backgrounds are built before bindMovieInfo fills the lists, so they already exist
        // whenever set rows bind.
        selectedDrawable = GradientBuilder.builder().radius(Util.Dimens.dp2px(15))
                .color(ContextCompat.getColor(statusView.getContext(), R.color.color_theme))
                .build();
        normalDrawable = GradientBuilder.builder().radius(Util.Dimens.dp2px(15))
                .color(ContextCompat.getColor(statusView.getContext(), com.zenvorio.qingcheng.R.color.color_333333))
                .build();

        // Called last, because it writes into the views, lists and adapters created above.
        bindMovieInfo();
    }

    @Override
    public void onPrepareView() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Unchecked cast of the serialized list. If the arguments are missing, movies stays
            // null and initView dismisses. episodeId falls back to 1.
            movies = (ArrayList<MovieItem>) bundle.getSerializable("movies");
            episodeId = bundle.getInt("episodeId", 1); // 当前选集id
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog sheetDialog = super.onCreateDialog(savedInstanceState);
        // Clears the dim flag so the screen behind the sheet is not darkened.
        sheetDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        return sheetDialog;
    }

    private void onSetClicked(View v, int i, SetItem setItem) {
        selectSet(setItem);
    }

    private void onNumClicked(View v, int i, NumItem numItem) {
        // Passes the episode number within the movie, not the episode id.
        setDataAndDismiss(numItem.position);
    }

    /**
     * 选中set，更新setAdapter中的高亮项
     */
    private void selectSet(SetItem setItem) {
        // This check needs movies to be non-null, which initView has already guaranteed before any
        // click can happen.
        if (movies.isEmpty()) {
            return;
        }
        // Tapping the range that is already highlighted does nothing, so the grid is not rebuilt.
        if (setItem.selected) {
            return;
        }
        int start = setItem.start;
        int end = setItem.end;
        int newIndex = setItems.indexOf(setItem);
        // 如果该set项尚未选中（包括当前没有任何set选中、selectedIndex仍为默认0的情况）
        if (newIndex != selectedIndex || !setItem.selected) {
            // Clears the old highlight, marks the tapped range, refreshes both rows, and only then
            // records the new index.
            setItems.get(selectedIndex).selected = false;
            setItem.selected = true;
            setAdapter.notifyItemChange(newIndex);
            setAdapter.notifyItemChange(selectedIndex);
            selectedIndex = newIndex;
        }
        // Refills the grid. Each number i in start..end takes its free flag from the first video
        // of movies[i - 1]; for example, range 31-60 reads indexes 30 to 59.
        numItems.clear();
        for (int i = start; i <= end; i++) {
            numItems.add(new NumItem(i, ((VideoItem) movies.get(i - 1).getList().get(0)).getIsFee()));
        }
        numAdapter.notifyDataSetChange();
    }

    /**
     * Builds the arguments, shows the sheet through the given manager right away, and returns the
     * instance.
     */
    public static MovieSelectDialog newInstance(FragmentManager childFragmentManager, ArrayList<MovieItem> movies, int id) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("movies", movies);
        bundle.putInt("episodeId", id);
        MovieSelectDialog dialog = new MovieSelectDialog();
        dialog.setArguments(bundle);
        dialog.showDialog(childFragmentManager);
        return dialog;
    }

    public void bindMovieInfo() {
        MovieItem movieItem = movies.get(0);
        movieId = movieItem.getMovieId();
        titleView.setText(movieItem.getName());
        // Only a fullFlag of 2 changes the status view; any other value leaves the layout's
        // default text.
        if (movieItem.getFullFlag() == 2) {
            statusView.setText("连载中");
            statusView.setEnabled(true);
            statusView.setTextColor(ContextCompat.getColor(statusView.getContext(), R.color.color_theme));
        }
        int total = movies.size();
        int start = 1;
        // Splits the list into ranges of up to 30 episodes. For example, 75 items give 1-30, 31-60
        // and 61-75.
        while (total > 0) {
            int setPageSize = total > 30 ? 30 : total;
            int end = start + setPageSize - 1;
            SetItem setItem = new SetItem(start, end);
            // A range is selected when the current episode number falls within its inclusive
            // bounds. If the number lies outside every range, no range is selected and the grid
            // stays empty.
            setItem.selected = episodeId - movieItem.getMovieId() >= start && episodeId - movieItem.getMovieId() <= end;
            setItems.add(setItem);

            if (setItem.selected) {
                selectedIndex = setItems.indexOf(setItem);
                numItems.clear();
                for (int i = start; i <= end; i++) {
                    numItems.add(new NumItem(i, ((VideoItem) movies.get(i - 1).getList().get(0)).getIsFee()));
                }
                numAdapter.notifyDataSetChange();
            }


            total -= setPageSize;
            start = end + 1;
        }
        // Notified once after all ranges are added. The grid was already notified inside the loop
        // when a matching range was found.
        setAdapter.notifyDataSetChange();
    }

    /**
     * Binding comes from the anonymous subclass in initView. The item layout's root view itself is
     * cast to TextView.
     */
    public abstract static class SetHolder extends BaseViewHolder<SetItem> {
        public TextView setText;

        public SetHolder(Context context, ViewGroup parent) {
            super(context, parent, com.zenvorio.qingcheng.R.layout.item_select_video_set);
        }

        @Override
        public void initView() {
            setText = (TextView) itemView;
        }
    }


    public abstract static class NumHolder extends BaseViewHolder<NumItem> {

        public TextView numText;
        public ImageView statusIcon;

        public NumHolder(Context context, ViewGroup parent) {
            super(context, parent, com.zenvorio.qingcheng.R.layout.item_select_video_position);
        }

        @Override
        public void initView() {
            numText = itemView.findViewById(com.zenvorio.qingcheng.R.id.text_num);
            statusIcon = itemView.findViewById(com.zenvorio.qingcheng.R.id.image_status);
        }
    }

    /**
     * Inclusive, 1-based episode numbers.
     */
    public static class SetItem {
        public int start, end;
        public boolean selected; // 是否选中
    
        public SetItem(int start, int end) {
            this.start = start;
            this.end = end;
            this.selected = false;
        }
    }

    /**
     * position is the episode number; isFree is copied from the video's getIsFee, and the grid
     * binder reads the values 1 and 3.
     */
    public static class NumItem {
        public int position;
        public int isFree;

        public NumItem(int position, int isFree) {
            this.position = position;
            this.isFree = isFree;
        }
    }

    @Override
    public int getThemeResId() {
        return com.zenvorio.qingcheng.R.style.movie_select;
    }
}
