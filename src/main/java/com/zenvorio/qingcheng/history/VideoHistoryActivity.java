/*
 * Hosts the watch-history screen. It sets white status and navigation bars, inflates the layout
 * and finds the edit, select and delete buttons and the bottom bar. It then places a
 * HistoryFragment into the container and hands itself to it as proxy. The fragment side calls the
 * WatchedView methods here to switch between normal and edit mode and to update the select label
 * and delete count, while the buttons pass their clicks back to the fragment. The button callbacks
 * check each view for null, so a call that arrives before initView, or for an id absent from the
 * layout, does nothing.
 */
package com.zenvorio.qingcheng.history;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.zenvorio.qingcheng.R;

import app.base.mvp.BaseActivity;
import app.follow.watched.WatchedView;
import app.history.adapter.HistoryActivityProxy;
import app.history.fragment.HistoryFragment;
import app.list.adapter.listener.ClickListener;

public class VideoHistoryActivity extends BaseActivity<HistoryActivityProxy> implements WatchedView {

    /**
     * Set at the end of initView. The click handlers read it when clicked, not when they are
     * created, so they reach the fragment even though it is assigned after the listeners are
     * attached.
     */
    public HistoryFragment historyFragment;
    public TextView editButton;
    public TextView selectButton;
    public TextView deleteButton;
    public LinearLayout bottomLayout;

    private void onCancelClick(View v) {
        finish();
    }

    @Override
    public void setSelectText(String val){
        if (selectButton != null) {
            selectButton.setText(val);
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public View createView(LayoutInflater inflater) {
        // Bar styling runs before inflation: white status and navigation bars, dark status-bar
        // text, auto dark mode, and bars kept shown rather than hidden.
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true)
                .autoDarkModeEnable(true).hideBar(BarHide.FLAG_SHOW_BAR).navigationBarColor(R.color.white).init();
        return inflater.inflate(R.layout.activity_video_history, null);
    }

    @Override
    public void setDeleteCount(int val){
        if (deleteButton != null) {
            // The label shows the count in full-width parentheses. A count of zero greys the text
            // with color_999999 and any other count uses color_222222, so 3 gives the label with
            // (3) in the darker colour.
            deleteButton.setText("删除（"+val+"）");
            if (val == 0){
                deleteButton.setTextColor(deleteButton.getResources().getColor(R.color.color_999999));
            }else {
                deleteButton.setTextColor(deleteButton.getResources().getColor(R.color.color_222222));
            }
        }
    }

    @Override
    public void showNormalMode(boolean isCleanAll) {
        // Leaving edit mode hides the bottom bar and restores the edit label. When isCleanAll is
        // true the edit button is hidden as well, since there is nothing left to edit.
        if (bottomLayout != null){
            bottomLayout.setVisibility(View.GONE);
        }
        if (editButton != null) {
            editButton.setText("编辑");
            if (isCleanAll){
                editButton.setVisibility(View.GONE);
            }else {
                editButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void setEditMode(boolean isDirty,String val) {
        // isDirty true shows the done label and the bottom bar; false restores the edit label and
        // hides the bar.
        if (editButton != null) {
            editButton.setText(isDirty ? "完成" : "编辑");
        }
        if (bottomLayout != null){
            bottomLayout.setVisibility(isDirty ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setEditButtonVisible(boolean hasHistory) {
        if (editButton != null) {
            editButton.setVisibility(hasHistory ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void initView(View rootView) {
        editButton = rootView.findViewById(R.id.text_edit);
        selectButton = rootView.findViewById(R.id.follow_bottom_select);
        deleteButton = rootView.findViewById(R.id.follow_bottom_delete);
        bottomLayout = rootView.findViewById(R.id.follow_bottom_root);

        // Each listener is attached only if its view was found. Edit calls clearAllHistory, select
        // calls clearChecked and delete calls delete on the fragment, and each click does nothing
        // while no fragment exists.
        if (editButton != null) {
            editButton.setOnClickListener(new ClickListener() {
                @Override
                public void onClick(View view) {
                    HistoryFragment fragment = historyFragment;
                    if (fragment != null) {fragment.clearAllHistory();
                    }
                }
            });
        }
        if (selectButton != null) {
            selectButton.setOnClickListener(new ClickListener() {
                @Override
                public void onClick(View view) {
                    HistoryFragment fragment = historyFragment;
                    if (fragment != null) {fragment.clearChecked();
                    }
                }
            });
        }
        if (deleteButton != null) {
            deleteButton.setOnClickListener(new ClickListener() {
                @Override
                public void onClick(View view) {
                    HistoryFragment fragment = historyFragment;
                    if (fragment != null) {fragment.delete();
                    }
                }
            });
        }
        rootView.findViewById(R.id.image_cancel).setOnClickListener(v -> onCancelClick(v));

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // A new fragment replaces whatever is in the container, tagged with its simple class name,
        // and setProxy gives it this activity. commitAllowingStateLoss lets the commit go through
        // after the activity state has been saved, instead of throwing.
        historyFragment = new HistoryFragment();
        historyFragment.setProxy(this);
        transaction.replace(R.id.history_fragment_container, historyFragment, HistoryFragment.class.getSimpleName());
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void reset() {
        // Restores the default select and delete labels and the grey delete colour, but only when
        // both buttons exist.
        if (selectButton != null && deleteButton != null) {
            selectButton.setText(selectButton.getResources().getString(R.string.follow_bottom_select));
            deleteButton.setText(deleteButton.getResources().getString(R.string.follow_bottom_delete));
            deleteButton.setTextColor(deleteButton.getResources().getColor(R.color.color_999999));
        }
    }
}
