/*
 * Shows the login privacy-consent dialog and returns a Boolean: true when the user agrees, false
 * when they cancel. newInstance stores the login type and origin in the arguments and shows the
 * dialog at once. onBeforeCreateDialog copies them into fields. initView reads loginType to
 * relabel the agree button for binding, and it builds the clickable agreement text.
 */
package app.account.login;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.zenvorio.qingcheng.R;

import app.core.util.BaseDialogFragment;
import app.core.main.widget.LinkClickableSpan;

public class PrivacyDialog extends BaseDialogFragment<Boolean> {

    public int loginType;

    public int privacyFrom = LoginConstants.FROM_DEFAULT;

    public PrivacyDialog() {
    }

    public static PrivacyDialog newInstance(FragmentManager fm, int loginType, int privacyFrom) {
        Bundle args = new Bundle();
        args.putInt(LoginConstants.LOGIN_TYPE, loginType);
        args.putInt(LoginConstants.KEY_PRIVACY_FROM, privacyFrom);
        PrivacyDialog fragment = new PrivacyDialog();
        fragment.setArguments(args);
        // The fragment is already showing when it is returned, tagged with the class name.
        fragment.show(fm, PrivacyDialog.class.getName());
        return fragment;
    }

    @Override
    public void onBeforeCreateDialog() {
        Bundle args = getArguments();
        if (args != null) {
            // Missing keys fall back to TYPE_LOGIN and FROM_DEFAULT.
            loginType = args.getInt(LoginConstants.LOGIN_TYPE, LoginConstants.TYPE_LOGIN);
            privacyFrom = args.getInt(LoginConstants.KEY_PRIVACY_FROM, LoginConstants.FROM_DEFAULT);
        }
    }

    @Override
    @SuppressLint("InflateParams")
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_login_privacy, null);
    }

    @Override
    public void initView(View contentView) {
        TextView privacyView = contentView.findViewById(R.id.tv_privacy);
        Button agreeView = contentView.findViewById(R.id.bt_agree);
        Button cancelView = contentView.findViewById(R.id.bt_cancel);

        agreeView.setOnClickListener(this::onAgreeClick);
        cancelView.setOnClickListener(this::onCancelClick);

        if (loginType == LoginConstants.TYPE_BIND) agreeView.setText("同意并绑定");

        // The span offsets below are fixed character indices into this string and must be changed
        // along with it.
        SpannableString ss = new SpannableString("我已阅读并同意《用户协议》和《登录政策》 《隐私政策》");
        // Text is dark from index 7, the first 《, to the end; the leading phrase keeps the default
        // color.
        ss.setSpan(new ForegroundColorSpan(0xFF222222), 7, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Ranges are end-exclusive. 7 to 13 covers the six characters of 《用户协议》 and leaves 和 at 13
        // unlinked. 14 to 20 covers the second title, and 20 to the end covers the space and the
        // third title.
        ss.setSpan(new LinkClickableSpan(1, contentView.getContext()), 7, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new LinkClickableSpan(3, contentView.getContext()), 14, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new LinkClickableSpan(5, contentView.getContext()), 20, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        privacyView.setHighlightColor(Color.TRANSPARENT);
        privacyView.setText(ss);
        // Without LinkMovementMethod the spans are drawn but taps do not reach them. The
        // transparent highlight avoids a colored block when a link is pressed.
        privacyView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void onAgreeClick(View v) {
        setDataAndDismiss(true);
    }

    private void onCancelClick(View v) {
        setDataAndDismiss(false);
    }
}
