package com.zenvorio.qingcheng.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.zenvorio.common.Util;

import app.core.main.widget.LinkClickableSpan;
import app.core.util.BaseDialogFragment;

/**
 * The privacy consent asked at the first start: true = agreed, false = declined. Not cancelable,
 * the user has to choose.
 */
public class PrivacyConfirmDialog extends BaseDialogFragment<Boolean> {

    private static final String CONTENT = "欢迎使用！我们非常重视您的个人信息和隐私保护。在使用我们的服务前，请您仔细阅读"
            + "《用户协议》和《隐私政策》，您同意并接受全部条款后方可开始使用我们的服务。";

    public static PrivacyConfirmDialog show(FragmentManager fm) {
        PrivacyConfirmDialog dialog = new PrivacyConfirmDialog();
        dialog.showDialog(fm);
        return dialog;
    }

    public PrivacyConfirmDialog setOnResultListener(DialogDismissListener<Boolean> listener) {
        setDismissListener(listener);
        return this;
    }

    @Override
    public boolean isCancelableDialog() {
        return false;
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return buildView(inflater.getContext(), "个人信息保护指引", linkText(inflater.getContext(), CONTENT), "同意", "不同意");
    }

    @Override
    public void initView(View rootView) {
        rootView.findViewWithTag("positive").setOnClickListener(v -> setDataAndDismiss(true));
        rootView.findViewWithTag("negative").setOnClickListener(v -> setDataAndDismiss(false));
    }

    /** The agreement names in the text open their pages. */
    static CharSequence linkText(Context context, String text) {
        SpannableString ss = new SpannableString(text);
        int user = text.indexOf("《用户协议》");
        int privacy = text.indexOf("《隐私政策》");
        if (user >= 0) ss.setSpan(new LinkClickableSpan(1, context), user, user + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (privacy >= 0) ss.setSpan(new LinkClickableSpan(5, context), privacy, privacy + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /** Title, text and two buttons, built in code; the buttons are found by their tags. */
    static View buildView(Context context, String title, CharSequence content, String positive, String negative) {
        int pad = Util.Screen.dp2px(20);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(Util.Screen.dp2px(12));
        root.setBackground(bg);

        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextColor(0xFF222222);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setGravity(Gravity.CENTER);
        root.addView(titleView);

        TextView contentView = new TextView(context);
        contentView.setText(content);
        contentView.setTextColor(0xFF666666);
        contentView.setPadding(0, pad / 2, 0, pad);
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        root.addView(contentView);

        TextView positiveView = new TextView(context);
        positiveView.setTag("positive");
        positiveView.setText(positive);
        positiveView.setTextColor(Color.WHITE);
        positiveView.setGravity(Gravity.CENTER);
        GradientDrawable btn = new GradientDrawable();
        btn.setColor(0xFFFF5A5A);
        btn.setCornerRadius(Util.Screen.dp2px(20));
        positiveView.setBackground(btn);
        root.addView(positiveView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Util.Screen.dp2px(40)));

        TextView negativeView = new TextView(context);
        negativeView.setTag("negative");
        negativeView.setText(negative);
        negativeView.setTextColor(0xFF999999);
        negativeView.setGravity(Gravity.CENTER);
        root.addView(negativeView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Util.Screen.dp2px(40)));
        return root;
    }
}
