/*
 * Shows a bottom sheet with a title, an optional text block and an optional web page, all read
 * from the arguments that newInstance packs into a Bundle. onCreate applies the dialog style,
 * onCreateView inflates the layout, onViewCreated fills the title, text and web view and wires the
 * close button, and onStart resizes the Material sheet container each time the dialog starts. Both
 * onStart and onViewCreated switch the look on AdSdk.isVipUser(): for that case the privacy_mask
 * overlay is shown and the navigation bar uses the night color with light status bar text.
 */
package app.popup;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.evveza.ad.R;
import com.evveza.common.YYUtils;
import com.evveza.common.base.YYBottomSheetDialogFragment;
import com.evveza.common.ui.YYWebView;

import app.sdk.AdSdk;
import com.gyf.immersionbar.ImmersionBar;

public class PrivacyFragment extends YYBottomSheetDialogFragment {
    private static final String KEY_PRIVACY_URL = "privacy_url";
    private static final String KEY_PRIVACY_NAME = "privacy_name";
    private static final String KEY_AD_CONTENT = "ad_content";

    private void onCloseClicked(View v) {
        dismiss();
    }

    /**
     * Arguments go into a Bundle rather than fields so the fragment framework restores them if it
     * recreates the fragment; an empty or null url later hides the web view.
     */
    public static PrivacyFragment newInstance(String url, String title, String adContent) {
        PrivacyFragment fragment = new PrivacyFragment();
        Bundle data = new Bundle();
        data.putString(KEY_PRIVACY_URL, url);
        data.putString(KEY_PRIVACY_NAME, title);
        data.putString(KEY_AD_CONTENT, adContent);
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run in onCreate because the dialog is built afterwards and picks up the style then.
        setStyle(STYLE_NORMAL, R.style.YYAdDialogNotTranslucent);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.yyad_fragment_bottom_sheet_privacy, null);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog is null when the fragment is not shown as a dialog, and then nothing is
        // resized.
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        if (dialog == null) {
            return;
        }
        // design_bottom_sheet is the Material container that wraps the inflated layout; its size,
        // not the layout's, decides how tall the sheet opens.
        View view = dialog.getDelegate().findViewById(com.google.android.material.R.id.design_bottom_sheet);
        if (view == null || getActivity() == null) {
            return;
        }

        try {
            if (AdSdk.isVipUser()) {
                view.findViewById(R.id.privacy_mask).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.privacy_mask).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Clears the container background so only the layout's own background shows.
        view.setBackgroundColor(0);

        //更改显示高度
        int peekHeight = getResources().getDisplayMetrics().heightPixels - YYUtils.dip2px(AdSdk.getContext(), 108);
        // Container height and peek height get the same value, so the collapsed sheet already
        // shows its full height; for example a 2400 px screen with a dip2px result of 324 gives
        // 2076 px.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = peekHeight;
        view.setLayoutParams(layoutParams);
        BottomSheetBehavior<View> mBehavior = BottomSheetBehavior.from(view);
        mBehavior.setPeekHeight(peekHeight);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These defaults only apply without arguments; a key missing from a present Bundle still
        // yields null.
        String url = "", title = "", adContent = "";

        Bundle data = getArguments();
        if (data != null) {
            url = data.getString(KEY_PRIVACY_URL);
            title = data.getString(KEY_PRIVACY_NAME);
            adContent = data.getString(KEY_AD_CONTENT);
        }

        // Styling failures are only logged, as in onStart, so the title, text and web view below
        // are still filled.
        try {
            if (AdSdk.isVipUser()) {
                ImmersionBar.with(this)
                        .statusBarDarkFont(false)
                        .navigationBarColor(R.color.yyad_color_night)
                        .init();
            } else {
                ImmersionBar.with(this)
                        .statusBarDarkFont(true)
                        .navigationBarColor(R.color.yyad_color_white)
                        .init();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ((TextView) view.findViewById(R.id.privacy_title)).setText(title);
        ((TextView) view.findViewById(R.id.ad_introduce)).setText(adContent);
        view.findViewById(R.id.privacy_close).setOnClickListener(v -> onCloseClicked(v));

        YYWebView webView = view.findViewById(R.id.privacy_webview);
        // TextUtils.isEmpty treats null and "" alike, so the web view is initialised and loaded
        // only for a real URL, with init before loadUrl.
        if (!TextUtils.isEmpty(url)) {
            webView.setVisibility(View.VISIBLE);
            webView.init();
            webView.loadUrl(url);
        } else {
            webView.setVisibility(View.GONE);
        }
    }
}
