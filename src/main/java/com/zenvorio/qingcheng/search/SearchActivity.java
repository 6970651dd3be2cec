/*
 * Hosts a search screen that swaps three fragments in one container: a main history page, an
 * associate page and a result page. pageType records which of these is visible. The search button,
 * the keyboard's search action and a SearchHistoryEvent each put a keyword into the presenter and
 * then call doSearch, which saves history and shows the result page. Back returns to the main page
 * before it finishes the screen, and the keyboard is hidden on pause, on any touch down and after
 * a search.
 */
package com.zenvorio.qingcheng.search;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.gyf.immersionbar.BarHide;
import com.zenvorio.common.Util;
import com.zenvorio.qingcheng.R;

import app.base.ToastUtil;
import app.list.adapter.listener.ClickListener;
import app.base.mvp.BaseActivity;
import app.event.SearchHistoryEvent;
import app.search.SearchPresenter;
import app.search.associate.SearchAssociateView;
import app.search.result.SearchResultFragment;
import app.search.ui.SearchMainFragment;
import com.gyf.immersionbar.ImmersionBar;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;

/**
 * 搜索Activity
 */
public class SearchActivity extends BaseActivity<SearchPresenter> {

    /**
     * Page identifiers for showPage and pageType; showPage treats any value other than MAIN or
     * ASSOCIATE as the result page.
     */
    static final int MAIN = 0;
    static final int ASSOCIATE = 1;
    static final int RESULT = 2;
    private int pageType = MAIN;
    /**
     * The show methods create these fragments lazily, and initView recovers them by their
     * class-name tags after recreation. The tags used when adding must therefore match the tags
     * used when looking up.
     */
    private SearchMainFragment historyFragment;
    private Fragment recommendFragment;
    private SearchResultFragment resultFragment;

    //跳转搜索页
    public static void start(Activity activity, String searchData, boolean showResult) {
        // The extras are only put when searchData is non-empty, so showResult has no effect on the
        // intent for an empty or null searchData.
        Intent intent = new Intent(activity, SearchActivity.class);
        if (!TextUtils.isEmpty(searchData)) {
            intent.putExtra("word", searchData);
            intent.putExtra("isSearch", showResult);
        }
        activity.startActivity(intent);
    }

    /**
     * The view is inflated with a null root, so no parent layout params are applied to it; the
     * lint warning about this is suppressed.
     */
    @SuppressLint("InflateParams")
    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_search, null);
    }

    public EditText searchInput;
    private ImageView clearButton;
    private TextView searchButton;

    @Override
    public void initView(View view) {
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .hideBar(BarHide.FLAG_SHOW_BAR)
                .navigationBarColor(R.color.white)
                .init();
        view.findViewById(R.id.iv_back).setOnClickListener(new ClickListener() {

            @Override
            public void onViewClick(View v) {
                handleBack();
            }
        });
        clearButton = view.findViewById(R.id.iv_search_clear);
        // Emptying the text also runs the watcher's empty branch, which returns to the main page.
        // The keyboard is reopened after a 300 ms delay.
        clearButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                clearInput();
                clearButton.setVisibility(View.GONE);
                searchInput.postDelayed(() -> showKeyboard(), 300);
            }
        });

        searchInput = view.findViewById(R.id.et_search);
        searchInput.postDelayed(() -> showKeyboard(), 300);
        searchInput.setOnEditorActionListener((view1, actionId, event) -> onEditorActionHideKeyboard(view1, actionId, event));
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Non-empty text shows the clear button. Deleting every character by hand does the
                // same as tapping clear: the hint resets to the default, the main page is shown
                // and the keyboard reopens.
                if (!TextUtils.isEmpty(editable.toString())) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                    clearInput();
                    SearchActivity.this.showPage(MAIN);
                    searchInput.postDelayed(() -> showKeyboard(), 300);
                }
            }
        });
        searchInput.setOnEditorActionListener((view1, actionId, event) -> onSearchEditorAction(view1, actionId, event));
        searchButton = view.findViewById(R.id.tv_search_btn);
        searchButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                // The text is trimmed first, so a box that holds only spaces counts as empty.
                String keyword = searchInput.getText().toString().trim();
                String hint = searchInput.getHint().toString();
                presenter.setKeyword(keyword);
                // An empty keyword falls back to the hint only when the hint is a real suggestion;
                // an empty hint or the default placeholder gives a toast and no search. Example:
                // blank input with the placeholder hint shows the toast, while blank input with a
                // hint set to another term searches that term.
                if (TextUtils.isEmpty(keyword) && (TextUtils.isEmpty(hint) || hint.equals(getResources().getString(R.string.search_default_text)))) {
                    ToastUtil.show(R.string.search_default_text);
                    return;
                }
                if (TextUtils.isEmpty(keyword)) {
                    // The hint is written into the box with the cursor at its end. It becomes the
                    // presenter's keyword, replacing the empty value stored above.
                    searchInput.setText(hint);
                    searchInput.setSelection(hint.length());
                    presenter.setKeyword(hint);
                }
                doSearch();
            }
        });

        // The null checks keep any fragment already held. Otherwise the tagged instance that
        // survived recreation is reused, instead of adding a duplicate.
        if (historyFragment == null) {
            historyFragment = (SearchMainFragment) getSupportFragmentManager().findFragmentByTag(SearchMainFragment.class.getSimpleName());
        }
        if (recommendFragment == null) {
            recommendFragment = getSupportFragmentManager().findFragmentByTag(SearchAssociateView.class.getSimpleName());

        }
        if (resultFragment == null) {
            resultFragment = (SearchResultFragment) getSupportFragmentManager().findFragmentByTag(SearchResultFragment.class.getSimpleName());
        }
        showPage(pageType);
    }

    /**
     * Hiding all three cached fragments before showing one leaves at most one of them visible.
     * commitAllowingStateLoss lets the switch go through even after the activity state has been
     * saved.
     */
    private void showPage(int pageType) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideAllPages(transaction);
        if (pageType == MAIN) {
            showHistoryPage(transaction);
        } else if (pageType == ASSOCIATE) {
            showRecommendPage(transaction);
        } else {
            showResultPage(transaction);
        }
        transaction.commitAllowingStateLoss();
    }

    private void hideAllPages(FragmentTransaction transaction) {
        if (historyFragment != null) transaction.hide(historyFragment);
        if (recommendFragment != null) transaction.hide(recommendFragment);
        if (resultFragment != null) transaction.hide(resultFragment);
    }

    private void hideRecommendPage() {
        if (recommendFragment != null) {
            getSupportFragmentManager().beginTransaction().hide(recommendFragment);
            pageType = MAIN;
        }
    }

    private void hideResultPage() {
        if (resultFragment != null) {
            getSupportFragmentManager().beginTransaction().hide(resultFragment);
            pageType = MAIN;
        }
    }

    private void refreshHistory() {
        if (historyFragment != null) {
            historyFragment.refreshHistory();
        }
    }

    private void showKeyboard() {
        Util.keyboardUtil.showKeyboard(searchInput);
    }

    private boolean onEditorActionHideKeyboard(TextView view, int actionId, KeyEvent event) {
        Util.keyboardUtil.hideKeyboard(searchInput);
        return false;
    }

    /**
     * Only IME_ACTION_SEARCH is handled, with the same empty-keyword and hint rules as the search
     * button. It returns true to consume the action even when the toast is shown; other actions
     * return false so default handling runs.
     */
    private boolean onSearchEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String keyword = searchInput.getText().toString().trim();
            String hint = searchInput.getHint().toString();
            presenter.setKeyword(keyword);
            if (TextUtils.isEmpty(keyword) && (TextUtils.isEmpty(hint) || hint.equals(getResources().getString(R.string.search_default_text)))) {
                ToastUtil.show(R.string.search_default_text);
                return true;
            }
            if (TextUtils.isEmpty(keyword)) {
                searchInput.setText(hint);
                searchInput.setSelection(hint.length());
                presenter.setKeyword(hint);
            }
            doSearch();
            return true;
        }
        return false;
    }

    private void clearInput() {
        // The whole editable is replaced in place, which fires the text watcher. The hint is then
        // reset to the default placeholder, so a blank search shows the toast.
        searchInput.getEditableText().replace(0, searchInput.getEditableText().length(), "");
        searchInput.setHint(getResources().getString(R.string.search_default_text));
    }

    /**
     * On the main page, back finishes the screen. On the associate or result page it clears the
     * input and returns to the main page.
     */
    private void handleBack() {
        if (pageType == MAIN) {
            finish();
        } else if (pageType == ASSOCIATE || pageType == RESULT) {
            clearInput();
            showPage(MAIN);
        }
    }

    /**
     * On first use the fragment is added under its tag; afterwards it is only shown. pageType is
     * updated as part of the switch.
     */
    private void showRecommendPage(FragmentTransaction transaction) {
        if (recommendFragment == null) {
            recommendFragment = new SearchAssociateView();
            transaction.add(R.id.fragment_container, recommendFragment, SearchAssociateView.class.getSimpleName());
        } else {
            transaction.show(recommendFragment);
        }
        pageType = ASSOCIATE;
    }

    private void showHistoryPage(FragmentTransaction transaction) {
        if (historyFragment == null) {
            historyFragment = new SearchMainFragment();
            transaction.add(R.id.fragment_container, historyFragment, SearchMainFragment.class.getSimpleName());
        } else {
            transaction.show(historyFragment);
        }
        pageType = MAIN;
    }

    /**
     * search receives true only when the result page was already current, because pageType changes
     * after the call; a first search from the main page passes false. The keyword is read from the
     * presenter, so it must be set before showPage(RESULT).
     */
    private void showResultPage(FragmentTransaction transaction) {
        if (resultFragment == null) {
            resultFragment = new SearchResultFragment();
            transaction.add(R.id.fragment_container, resultFragment, SearchResultFragment.class.getSimpleName());
        } else {
            transaction.show(resultFragment);
        }
        resultFragment.search(presenter.getKeyword(), pageType == RESULT);
        pageType = RESULT;
    }

    /**
     * The presenter's keyword is saved to history first, then showResultPage reads it to start the
     * query. The history list is refreshed 100 ms later through a post on the input.
     */
    public void doSearch() {
        SearchPresenter searchPresenter = presenter;
        searchPresenter.saveSearchHistory(searchPresenter.getKeyword());
        showPage(RESULT);
        Util.keyboardUtil.hideKeyboard(searchInput);
        searchInput.postDelayed(() -> refreshHistory(), 100);
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    @Override
    public void onPause() {
        // searchInput is only assigned in initView, so it can still be null here.
        if (searchInput != null) {
            Util.keyboardUtil.hideKeyboard(searchInput);
            searchInput.clearFocus();
        }
        super.onPause();
    }

    /**
     * 用事件中的关键词直接搜索
     *
     * @param event event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchToResult(SearchHistoryEvent event) {
        // Runs on the main thread and ignores a null event or empty content. Otherwise the event
        // text replaces the input and a search starts without the hint rules.
        if (event == null) {
            return;
        }
        if (!TextUtils.isEmpty(event.searchHistoryContent)) {
            presenter.setKeyword(event.searchHistoryContent);
            searchInput.setText(presenter.getKeyword());
            searchInput.setSelection(presenter.getKeyword().length());
            doSearch();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch-down anywhere hides the keyboard. The event still goes on to normal
        // dispatch, so views receive it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            Util.keyboardUtil.hideKeyboard(searchInput);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean needsEventBus() {
        return true;
    }
}
