/*
 * Lets the user pick preference tags from a three-column grid and save them. Each tap passes the
 * tapped position to the presenter's toggleChoice, the confirm button calls onSaveClick, and the
 * close icon finishes the activity. The adapter is filled from the presenter's getTags list, so
 * the presenter holds the choice state while this class only forwards events. The page view is put
 * in a state before any load, and on refresh it is put in that state again before onViewReady asks
 * the presenter to reload.
 */
package com.zenvorio.qingcheng.personal.preference;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.BarHide;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.widget.DefaultPageView;

import app.base.mvp.BaseActivity;
import app.list.adapter.BaseAdapter;
import app.list.adapter.listener.ClickListener;
import app.personal.preference.ChoicePreferencePresenter;
import app.personal.preference.PreferenceTag;
import app.personal.preference.PreferenceTagHolder;
import com.gyf.immersionbar.ImmersionBar;

public class ChoicePreferenceActivity extends BaseActivity<ChoicePreferencePresenter> {

    public TextView tipsText;
    public TextView confirmButton;
    public DefaultPageView errorView;
    public RecyclerView recyclerView;
    public BaseAdapter<PreferenceTag> adapter;


    /**
     * Styles the system bars with a white status bar and navigation bar and dark status-bar icons,
     * keeping both bars shown. It then inflates with a null parent, so the layout root's own
     * layout params are not applied; the annotation silences the lint warning about that.
     */
    @SuppressLint("InflateParams")
    @Override
    public View createView(LayoutInflater inflater) {
        ImmersionBar.with(this).statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .autoDarkModeEnable(true)
                .hideBar(BarHide.FLAG_SHOW_BAR)
                .navigationBarColor(R.color.white)
                .init();
        return inflater.inflate(R.layout.activity_choice_preference, null);
    }

    @Override
    public void initView(View viewRoot) {
        viewRoot.findViewById(R.id.image_cancel)
                .setOnClickListener(new ClickListener() {
                    @Override
                    public void onClicked(View v) {
                        finish();
                    }
                });

        adapter = new BaseAdapter<PreferenceTag>() {}
                .itemCreator((context, group, viewType) -> new PreferenceTagHolder(context, group))
                .clickListener((view, position, item) -> onItemClick(view, position, item))
                .setDataList(presenter.getTags());

        recyclerView = viewRoot.findViewById(R.id.recyclerview);
        // Three tags fill each row; seven tags, for example, lay out as rows of 3, 3 and 1.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.setAdapter(adapter);

        errorView = viewRoot.findViewById(R.id.view_error);
        errorView.setOnRefreshClick(new ClickListener() {
            @Override
            public void onClicked(View v) {
                // Set before onViewReady so the page view changes state before the reload starts.
                errorView.showState(2);
                presenter.onViewReady();
            }
        });
        errorView.showState(2);

        tipsText = viewRoot.findViewById(R.id.tv_tips);
        confirmButton = viewRoot.findViewById(R.id.tv_btn);
        confirmButton.setOnClickListener(new ClickListener() {
            @Override
            public void onClicked(View v) {
                presenter.onSaveClick();
            }
        });
    }

    /**
     * Only the position is used, because toggleChoice works by index into the presenter's list.
     */
    private void onItemClick(View view, int position, PreferenceTag item) {
        presenter.toggleChoice(position);
    }
}
