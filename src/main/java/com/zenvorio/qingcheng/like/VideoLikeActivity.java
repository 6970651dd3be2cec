package com.zenvorio.qingcheng.like;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvorio.common.Util;
import com.zenvorio.qingcheng.R;

import app.base.mvp.BaseActivity;
import app.like.ui.LikeFragment;
import app.like.ui.VideoLikePresenter;

/** "我的喜欢": hosts the liked-movies list (LikeFragment) under a title bar. */
public class VideoLikeActivity extends BaseActivity<VideoLikePresenter> {

    @Override
    public View createView(LayoutInflater layoutInflater) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        FrameLayout bar = new FrameLayout(this);
        TextView back = new TextView(this);
        back.setText("返回");
        back.setGravity(Gravity.CENTER);
        int pad = Util.Screen.dp2px(16);
        back.setPadding(pad, 0, pad, 0);
        back.setOnClickListener(v -> finish());
        bar.addView(back, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT));
        TextView title = new TextView(this);
        title.setText("我的喜欢");
        title.setTextColor(0xFF222222);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        bar.addView(title, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        root.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Util.Screen.dp2px(48)));
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.fragment_container);
        root.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        return root;
    }

    @Override
    public void initView(View rootView) {
        // A recreated activity keeps the restored fragment.
        if (getSupportFragmentManager().findFragmentByTag(LikeFragment.class.getSimpleName()) == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, new LikeFragment(), LikeFragment.class.getSimpleName())
                    .commitAllowingStateLoss();
        }
    }
}
