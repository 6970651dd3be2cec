/*
 * One withdraw slot view that inflates its item layout and draws its image from the current state
 * and theme. A click is routed to the parent RewardWithdrawView while the state is original, and
 * to the WithdrawClickListener, with this view, in any other state. The three theme setters and
 * setState all store a value and redraw through applyBackground. Both setParent and setListener
 * must be called before any click has an effect.
 */
package app.reward.withdraw;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.evveza.ad.R;
import com.evveza.ad.reader.view.RewardWithdrawView;

import app.reward.withdraw.state.WithdrawState;

public class RewardWithdrawItemView extends FrameLayout {

    private ImageView withdrawImage;
    public RewardWithdrawView parent;
    private WithdrawClickListener listener;
    private int index;
    private int amount;
    /**
     * No image is drawn from this starting state until setState or a theme setter runs. The theme
     * starts at 0, which selects the default images.
     */
    private int state = WithdrawState.STATE_ORIGINAL;
    private int theme;

    public RewardWithdrawItemView(Context context) {
        this(context, null);
    }

    public RewardWithdrawItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated into this view before bindViews, because findViewById needs the
        // inflated children.
        LayoutInflater.from(context).inflate(R.layout.yyad_reward_withdraw_layout_item, this);
        bindViews();
    }

    private void bindViews() {
        withdrawImage = findViewById(R.id.img_reward_withdraw);
        withdrawImage.setOnClickListener(this::onWithdrawClick);
    }

    private void onWithdrawClick(View view) {
        // If either the listener or the parent is missing, the click is ignored, even in the
        // original state where only the parent is used.
        if (listener != null && parent != null) {
            // Waiting, received and any other state all go to the listener.
            if (state == WithdrawState.STATE_ORIGINAL) {
                parent.onOriginalStateClick();
            } else {
                listener.onWithdrawClick(this);
            }
        }
    }

    /**
     * 按状态和主题（5、6 为单独的主题图）切换背景图片
     */
    private void applyBackground(int state, int theme) {
        // Example: state 2 with theme 6 shows the wait_receive_night image, and state 3 with theme
        // 1 shows the default received image. Any other state, such as STATE_NONE (-1), leaves the
        // current image unchanged.
        if (state == WithdrawState.STATE_ORIGINAL) {
            // 原始
            if (theme == 5) {
                withdrawImage.setImageResource(R.mipmap.yyad_bg_reward_withdraw_original_brown);
            } else if (theme == 6) {
                withdrawImage.setImageResource(R.mipmap.yyad_bg_reward_withdraw_original_night);
            } else {
                withdrawImage.setImageResource(R.mipmap.yyad_bg_reward_withdraw_original);
            }
        } else if (state == WithdrawState.STATE_WAIT_RECEIVE) {
            // 等待领取
            if (theme == 5) {
                withdrawImage.setImageResource(R.mipmap.yyad_bg_reward_withdraw_wait_receive_brown);
            } else if (theme == 6) {
                withdrawImage.setImageResource(R.mipmap.yyad_bg_reward_withdraw_wait_receive_night);
            } else {
                withdrawImage.setImageResource(R.mipmap.yyad_bg_reward_withdraw_wait_receive);
            }
        } else if (state == WithdrawState.STATE_RECEIVED) {
            // 已领取
            if (theme == 5) {
                withdrawImage.setImageResource(R.mipmap.yyad_bg_reward_withdraw_received_brown);
            } else if (theme == 6) {
                withdrawImage.setImageResource(R.mipmap.yyad_bg_reward_withdraw_received_night);
            } else {
                withdrawImage.setImageResource(R.mipmap.yyad_bg_reward_withdraw_received);
            }
        }
    }

    /**
     * These three setters behave the same way: each stores the theme and redraws with the current
     * state.
     */
    public void setBrownTheme(int theme) {
        this.theme = theme;
        applyBackground(state, theme);
    }

    public void setNightTheme(int theme) {
        this.theme = theme;
        applyBackground(state, theme);
    }

    public void setThemeRefresh(int theme) {
        this.theme = theme;
        applyBackground(state, theme);
    }

    public int getIndex() {
        return index;
    }

    public int getState() {
        return state;
    }

    @SuppressLint("DefaultLocale")
    public void setAmount(int amount) {
        // Only stored; no image or text is updated here.
        this.amount = amount;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setListener(WithdrawClickListener listener) {
        this.listener = listener;
    }

    public void setParent(RewardWithdrawView parent) {
        this.parent = parent;
    }

    public void setState(int state) {
        // Redraws with the theme last set by any of the theme setters.
        this.state = state;
        applyBackground(state, theme);
    }
}
