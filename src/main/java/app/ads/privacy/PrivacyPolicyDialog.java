package app.ads.privacy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * Shows an ad's policy page (privacy policy or permission list) in a dialog: a title over the
 * page loaded from its URL.
 */
public class PrivacyPolicyDialog extends DialogFragment {
    protected static final String ARG_URL = "url";
    protected static final String ARG_TITLE = "title";

    public static PrivacyPolicyDialog newInstance(String url, String title) {
        PrivacyPolicyDialog dialog = new PrivacyPolicyDialog();
        dialog.setArguments(arguments(url, title));
        return dialog;
    }

    protected static Bundle arguments(String url, String title) {
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        args.putString(ARG_TITLE, title);
        return args;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        String title = args.getString(ARG_TITLE);
        if (title != null) {
            TextView titleView = new TextView(inflater.getContext());
            titleView.setText(title);
            root.addView(titleView);
        }
        WebView webView = new WebView(inflater.getContext());
        // Links open inside the dialog instead of leaving the app for a browser.
        webView.setWebViewClient(new WebViewClient());
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        String url = args.getString(ARG_URL);
        if (url != null) {
            webView.loadUrl(url);
        }
        return root;
    }
}
