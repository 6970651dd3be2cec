/*
 * Builds the search home screen: a history list, a hot word list, a default page view for the
 * offline state and a container for a recommendation fragment. initView wires two adapters to
 * lists returned by the presenter. It also wires buttons that delete history, rotate hot words and
 * retry loading. The presenter later refills those lists, toggles the containers through the
 * public view fields and calls notifyDataSetChange. User taps on items are forwarded to the
 * presenter, which broadcasts the chosen word.
 */
package app.search.ui;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvorio.qingcheng.R;
import com.zenvorio.common.Util;
import com.zenvorio.qingcheng.search.FlexBoxLayoutMaxLinesManager;
import com.zenvorio.qingcheng.search.main.SearchHotWordBean;
import com.zenvorio.qingcheng.widget.DefaultPageView;

import app.base.mvp.BaseFragment;
import app.base.mvp.PendingTask;
import app.base.ToastUtil;
import app.service.ServiceLocator;
import app.data.conf.SearchHistoryConfig;
import app.dialog.ConfirmDialog;
import app.list.adapter.BaseAdapter;
import app.list.adapter.listener.ClickListener;
import app.search.recommend.SearchRecommendFragment;

/**
 * 搜索首页Fragment
 *
 */

public class SearchMainFragment extends BaseFragment<SearchPresenter> {

    /**
     * Kept as a field, unlike the history layout manager, because SearchPresenter.rotateHotWords
     * reads its flex lines to count how many hot words are currently on screen.
     */
    public FlexBoxLayoutMaxLinesManager flexLayoutManager;
    public FrameLayout historyContainer;
    public RecyclerView historyRecycler;
    public ImageView historyDeleteButton;
    public BaseAdapter<String> historyAdapter;
    public FrameLayout hotWordTitleContainer;
    public ImageView hotWordChangeButton;
    public RecyclerView hotWordRecycler;
    public BaseAdapter<SearchHotWordBean.HotWord> hotWordAdapter;
    public DefaultPageView defaultPageView;
    public FrameLayout recommendContainer;


    @SuppressLint("InflateParams")
    @Override
    public View createView(final LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_search_main, null);
    }

    @Override
    public void initView(final View viewRoot) {
        historyContainer = viewRoot.findViewById(R.id.fl_history_container);
        recommendContainer = viewRoot.findViewById(R.id.fl_search_recommend_container);
        hotWordChangeButton = viewRoot.findViewById(R.id.iv_hot_word_change);
        historyDeleteButton = viewRoot.findViewById(R.id.iv_history_delete);
        historyRecycler = viewRoot.findViewById(R.id.search_main_history_rv);
        // Item ids are simply positions, so the word at position 2 always has id 2. Stable ids are
        // enabled on that basis right after.
        historyAdapter = new BaseAdapter<String>() {
            @Override
            public long getItemId(int position) {
                return position;
            }
        }.itemCreator((context, parent, viewType) -> new HistoryItemHolder(context, parent))
                .clickListener(this::onHistoryClick).setDataList(presenter.getHistoryList());
        historyAdapter.setHasStableIds(true);
        final FlexBoxLayoutMaxLinesManager layoutManger = new FlexBoxLayoutMaxLinesManager(getActivity());
        // Caps the history list at two flex rows; the hot word list below uses the same limit.
        layoutManger.setMaxLine(2);
        historyRecycler.setLayoutManager(layoutManger);
        historyRecycler.setAdapter(historyAdapter);
        historyDeleteButton.setOnClickListener(new ClickListener() {
            @Override
            public void onClick(final View v) {
                ConfirmDialog popup = ConfirmDialog.showWithRight(getChildFragmentManager(),
                        "", "删除所有搜索记录?", "删除");
                // The dismiss callback receives a Boolean that may be null. Only an explicit true
                // goes on to delete.
                popup.setDismissListener(this::onConfirmed);
            }

            private void onConfirmed(Boolean ok) {
                if (ok != null && ok) {
                    // Deletion clears the persisted history list from SearchHistoryConfig first,
                    // then the presenter's copy. Only after that does it refresh the adapter and
                    // hide the empty section.
                    ServiceLocator.INSTANCE.get(SearchHistoryConfig.class).getSearchHistoryList().clear();
                    presenter.clearAllHistory();
                    historyAdapter.notifyDataSetChange();
                    presenter.postHideHistory();
                }
            }
        });
        hotWordChangeButton.setOnClickListener(new ClickListener() {
            @Override
            public void onClick(final View v) {
                // The displayed list is rotated before the animation starts. setRotation(0f)
                // resets the icon so every tap spins it from 0 to 180 degrees over 800 ms, rather
                // than continuing from 180.
                presenter.rotateHotWords();
                hotWordChangeButton.setRotation(0f);
                hotWordChangeButton.animate().rotation(180f)
                        .setDuration(800L).setInterpolator(new DecelerateInterpolator(
                        1.2f)).start();
            }
        });

        hotWordTitleContainer = viewRoot.findViewById(R.id.fl_hot_word_title_container);
        hotWordRecycler = viewRoot.findViewById(R.id.search_main_hot_rv);
        hotWordAdapter = new BaseAdapter<SearchHotWordBean.HotWord>() {
            @Override
            public long getItemId(int position) {
                return position;
            }
        }.itemCreator((context, parent, viewType) -> new HotWordItemHolder(context, parent))
                .clickListener(this::onHotWordClick).setDataList(presenter.getDisplayHotWords());
        hotWordAdapter.setHasStableIds(true);
        flexLayoutManager = new FlexBoxLayoutMaxLinesManager(getActivity());
        // Two rows bound how many hot words are visible at once, and that visible count is the
        // step rotateHotWords advances by on each tap.
        flexLayoutManager.setMaxLine(2);
        hotWordRecycler.setLayoutManager(flexLayoutManager);
        hotWordRecycler.setAdapter(hotWordAdapter);

        defaultPageView = viewRoot.findViewById(R.id.view_default);
        defaultPageView.setOnRefreshClick(new ClickListener() {
            @Override
            public void onClick(final View v) {
                // When offline, retry only shows a toast and leaves the page unchanged. When
                // online, it reruns the whole initial load through presenter.onViewReady.
                if (!Util.Network.isConnected()) {
                    ToastUtil.show("网络异常，请检查网络");
                    return;
                }
                presenter.onViewReady();
            }
        });
    }

    private void onHotWordClick(View itemView, int position, SearchHotWordBean.HotWord item) {
        presenter.onHotWordItemClick(itemView, item);
    }

    private void onHistoryClick(View itemView, int position, String item) {
        presenter.onHistoryItemClick(itemView, item);
    }

    public void refreshHistory() {
        // Instead of reloading directly, loadHistory is handed to presenter.runWhenShown as a
        // PendingTask tagged "history".
        presenter.runWhenShown(new PendingTask("history") {
            @Override
            public void run() {
                presenter.loadHistory();
            }
        });
    }

    public void showRecommendFragment() {
        // Each call creates a new SearchRecommendFragment and replaces whatever is in the
        // recommend container. It is tagged with the class name.
        SearchRecommendFragment recommendFragment = new SearchRecommendFragment();
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.fl_search_recommend_container, recommendFragment,
                SearchRecommendFragment.class.getName());
        // commitAllowingStateLoss avoids the exception a plain commit throws once the fragment
        // manager's state has been saved. The cost is that this transaction can be lost if state
        // is restored.
        transaction.commitAllowingStateLoss();
    }
}
