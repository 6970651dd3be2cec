/*
 * Hosts a FollowFragment under an edit toolbar. The top edit button and the bottom select and
 * delete buttons forward their clicks to the fragment. The fragment is given this activity through
 * setListener and calls back through the WatchedView methods, which set button labels, visibility,
 * the delete count and the bottom bar. Every view access is null-checked.
 */
package com.zenvorio.qingcheng.main.follow;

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
import app.list.adapter.listener.ClickListener;
import app.follow.ui.FollowFragment;
import app.follow.ui.VideoFollowPresenter;
import app.follow.watched.WatchedView;

public class VideoFollowActivity extends BaseActivity<VideoFollowPresenter> implements WatchedView {

    public TextView editText;
    public TextView selectText;
    public TextView deleteText;

    /**
     * Created and attached in initView. The click handlers check it for null, so clicks before it
     * exists do nothing.
     */
    public FollowFragment historyFragment;

    public LinearLayout bottomLayout;

    @SuppressLint("InflateParams")
    @Override
    public View createView(LayoutInflater inflater) {
        // White status and navigation bars with dark status-bar text.
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .autoDarkModeEnable(true)
                .hideBar(BarHide.FLAG_SHOW_BAR)
                .navigationBarColor(R.color.white)
                .init();
        // Inflated with a null parent, which is why InflateParams is suppressed; root layout
        // params therefore come from no parent.
        return inflater.inflate(R.layout.activity_follow, null);
    }

    @Override
    public void initView(View view) {
        this.editText = view.findViewById(R.id.text_edit);
        this.selectText = view.findViewById(R.id.follow_bottom_select);
        this.deleteText = view.findViewById(R.id.follow_bottom_delete);
        this.bottomLayout = view.findViewById(R.id.follow_bottom_root);
        // Edit goes to clearSelectedItem, select to refreshData and delete to delete; the
        // fragment, not this activity, decides what each does.
        if (editText != null) {
            editText.setOnClickListener(new ClickListener() {
                @Override
                public void onViewClick(View v) {
                    if (historyFragment != null) {
                        historyFragment.clearSelectedItem();
                    }
                }
            });
        }

        if (selectText != null) {
            selectText.setOnClickListener(new ClickListener() {
                @Override
                public void onViewClick(View v) {
                    if (historyFragment != null) {
                        historyFragment.refreshData();
                    }
                }
            });
        }

        if (deleteText != null) {
            deleteText.setOnClickListener(new ClickListener() {
                @Override
                public void onViewClick(View v) {
                    if (historyFragment != null) {
                        historyFragment.delete();
                    }
                }
            });
        }


        view.findViewById(R.id.image_cancel).setOnClickListener(
                this::close
        );
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        historyFragment = new FollowFragment();
        // The listener is set before the commit so the fragment's first callbacks already reach
        // this activity. commitAllowingStateLoss avoids an exception if state has already been
        // saved.
        historyFragment.setListener(this);
        fragmentTransaction.replace(R.id.history_fragment_container, historyFragment, FollowFragment.class.getSimpleName());
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void close(View v) {
        finish();
    }

    @Override
    public void setEditButtonVisible(boolean isEditButtonVisible) {
        if (this.editText != null) {
            this.editText.setVisibility(isEditButtonVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setEditMode(boolean isEditMode, String previousSelectText) {
        if (this.editText != null) {
            this.editText.setText(isEditMode ? "完成" : "编辑");
        }
        if (bottomLayout != null) {
            bottomLayout.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
        }

    }

    @Override
    public void showNormalMode(boolean isHide) {
        if (bottomLayout != null) {
            bottomLayout.setVisibility(View.GONE);
        }
        if (editText != null) {
            editText.setText("编辑");
            if (isHide) {
                editText.setVisibility(View.GONE);
            } else {
                editText.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void setDeleteCount(int deleteCount) {
        if (deleteText != null) {
            // For example, 3 selected shows "删除（3）" in dark text, while 0 shows "删除（0）" in grey.
            deleteText.setText("删除"+"（"+deleteCount+"）");
            if (deleteCount == 0) {
                deleteText.setTextColor(deleteText.getResources().getColor(R.color.color_999999));
            } else {
                deleteText.setTextColor(deleteText.getResources().getColor(R.color.color_222222));
            }
        }
    }

    @Override
    public void setSelectText(String status) {
        if (selectText != null) {
            selectText.setText(status);
        }
    }

    @Override
    public void reset() {
        // Restores the default select and delete strings and the grey colour only when both views
        // exist.
        if(selectText!=null && deleteText!=null){
            selectText.setText(selectText.getResources().getString(R.string.follow_bottom_select));
            deleteText.setText(deleteText.getResources().getString(R.string.follow_bottom_delete));
            deleteText.setTextColor(deleteText.getResources().getColor(R.color.color_999999));
        }
    }
}
