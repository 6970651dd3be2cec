/*
 * A prompt that can't be closed by cancel or by an outside touch: refuse closes it with false,
 * while agree only runs the optional callback and does not close the dialog itself.
 */
package app.movie.ui;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;

import com.zenvorio.qingcheng.R;
import com.zenvorio.common.lambda.Function;

import app.core.util.BaseDialogFragment;

/**
 * 描    述：添加追剧提示弹窗
 **/

public class AddFollowDialog extends BaseDialogFragment<Boolean> {
    /**
     * Set through the chaining setter before showing; read only when agree is tapped.
     */
    public Function agreeCallback;

    private void onRefuseClick(View v) {
        setDataAndDismiss(false);
    }

    private void onAgreeClick(View v) {
        // With no callback set, the agree click does nothing at all.
        if (agreeCallback != null) agreeCallback.call();
    }

    public AddFollowDialog setAgreeCallback(Function agreeCallback) {
        this.agreeCallback = agreeCallback;
        return this;
    }

    @Override
    public boolean shouldCancelOnTouchOutside() {
        return false;
    }

    @SuppressLint("InflateParams")
    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_add_follow, null);
    }

    @Override
    public void initView(View root) {
        root.findViewById(R.id.text_refuse).setOnClickListener(this::onRefuseClick);
        root.findViewById(R.id.text_agree).setOnClickListener(this::onAgreeClick);
    }

    /**
     * 强制用户选择，不可消除提示
     **/
    @Override
    public boolean isCancelableDialog() {
        return false;
    }
}
