package com.zenvorio.qingcheng.dialog;

import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.core.util.BaseDialogFragment;

/**
 * Shown after the privacy consent was declined once: true = agree after all, false = leave the
 * app.
 */
public class PrivacyCancelDialog extends BaseDialogFragment<Boolean> {

    private static final String CONTENT = "我们需要您同意《用户协议》和《隐私政策》才能继续为您提供服务。"
            + "若您仍不同意，将无法使用本应用。";

    public static PrivacyCancelDialog show(FragmentManager fm) {
        PrivacyCancelDialog dialog = new PrivacyCancelDialog();
        dialog.showDialog(fm);
        return dialog;
    }

    public PrivacyCancelDialog setOnResultListener(DialogDismissListener<Boolean> listener) {
        setDismissListener(listener);
        return this;
    }

    @Override
    public boolean isCancelableDialog() {
        return false;
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return PrivacyConfirmDialog.buildView(inflater.getContext(), "温馨提示",
                PrivacyConfirmDialog.linkText(inflater.getContext(), CONTENT), "同意并继续", "退出应用");
    }

    @Override
    public void initView(View rootView) {
        rootView.findViewWithTag("positive").setOnClickListener(v -> setDataAndDismiss(true));
        rootView.findViewWithTag("negative").setOnClickListener(v -> setDataAndDismiss(false));
    }
}
