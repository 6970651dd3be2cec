package app.core.main.widget;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.zenvorio.qingcheng.webview.PrivacyCusWebActivity;

/**
 * A link inside agreement text that opens the agreement page of its type: 1 user agreement,
 * 3 login policy, 5 privacy policy, 8 member agreement, 9 auto-renew rules.
 */
public class LinkClickableSpan extends ClickableSpan {

    private final int linkType;
    private final Context context;

    public LinkClickableSpan(int linkType, Context context) {
        this.linkType = linkType;
        this.context = context;
    }

    @Override
    public void onClick(@NonNull View widget) {
        switch (linkType) {
            case 1:
                PrivacyCusWebActivity.launch(context, "file:///android_asset/html/agree.html", "用户协议");
                break;
            case 3:
                PrivacyCusWebActivity.launch(context, "file:///android_asset/html/loginPolicy.html", "登录政策");
                break;
            case 5:
                PrivacyCusWebActivity.launch(context, "file:///android_asset/html/secret.html", "隐私政策");
                break;
            case 8:
                PrivacyCusWebActivity.launch(context, "file:///android_asset/html/vipAgree.html", "会员服务协议");
                break;
            case 9:
                PrivacyCusWebActivity.launch(context, "file:///android_asset/html/autoRenew.html", "自动续费规则");
                break;
            default:
                break;
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // Links keep the colour the text gives them, without the underline.
        ds.setUnderlineText(false);
    }
}
