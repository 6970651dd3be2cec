/*
 * Shows a confirmation dialog with a title, a message, a confirm button and a cancel button. The
 * static factories pack the strings into the fragment's argument Bundle and show the dialog.
 * `onBeforeCreateDialog` copies those strings into fields, and `initView` reads the fields, so the
 * arguments must be set before the dialog is shown. Confirm sends true through
 * `setDataAndDismiss`, while cancel only dismisses. `onStart` then makes the window 100dp narrower
 * than the screen.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.zenvorio.qingcheng.R;
import com.zenvorio.common.Util;

import app.core.util.BaseDialogFragment;
import app.list.adapter.listener.ClickListener;

public class ConfirmDialog extends BaseDialogFragment<Boolean> {
    private String title;
    private String content;
    private String right;

    /**
     * No "right" key is stored, so the field stays null and the confirm button keeps the label
     * from its layout.
     */
    public static ConfirmDialog open(FragmentManager fragmentManager, String title, String content) {
        ConfirmDialog confirmDialog = new ConfirmDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("content", content);
        confirmDialog.setArguments(bundle);
        confirmDialog.showDialog(fragmentManager);
        return confirmDialog;
    }

    /**
     * Same as `open`, but it also stores a custom label for the confirm button.
     */
    public static ConfirmDialog showWithRight(FragmentManager fragmentManager, String title, String content, String right) {
        ConfirmDialog confirmDialog = new ConfirmDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("content", content);
        bundle.putString("right", right);
        confirmDialog.setArguments(bundle);
        confirmDialog.showDialog(fragmentManager);
        return confirmDialog;
    }

    @SuppressLint("InflateParams")
    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_confirm, null);
    }

    @Override
    public void initView(View rootView) {
        TextView tvTitle = rootView.findViewById(R.id.tv_title);
        TextView tvContent = rootView.findViewById(R.id.tv_content);
        TextView tvRight = rootView.findViewById(R.id.tv_confirm);
        // The title can't be null here, because `onBeforeCreateDialog` reads it with a default of
        // "".
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        } else {
            // Without a title the content takes its place in a larger, bold style
            tvTitle.setText("");
            tvTitle.setVisibility(View.GONE);
            // The cast works only while the content view's parent in `dialog_confirm` is a
            // LinearLayout; any other parent throws ClassCastException.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvContent.getLayoutParams();
            // The margins are given in dp and converted to pixels for the current screen density.
            layoutParams.topMargin = Util.Screen.dp2px(36.0F);
            layoutParams.bottomMargin = Util.Screen.dp2px(12.0F);
            // The single-argument `setTextSize` takes its value in sp.
            tvContent.setTextSize(18);
            tvContent.setTextColor(tvContent.getResources().getColor(R.color.color_222222));
            tvContent.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }

        // If the content is null or empty, the text from the layout stays.
        if (!TextUtils.isEmpty(content)) {
            tvContent.setText(content);
        }

        if (!TextUtils.isEmpty(right)) {
            tvRight.setText(right);
        }

        // Cancel dismisses without calling `setDataAndDismiss`, so it never sends true.
        rootView.findViewById(R.id.tv_cancle).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                dismissAllowingStateLoss();
            }
        });

        rootView.findViewById(R.id.tv_confirm).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                setDataAndDismiss(true);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog or its window can be null at this point, so the width is only set when both
        // exist.
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            // For example, a 1080px-wide screen at density 3 gives 1080 - 300 = 780px.
            params.width = Util.Screen.getWidth() - Util.Screen.dp2px(100.0F);
            window.setAttributes(params);
        }
    }

    @Override
    public void onBeforeCreateDialog() {
        // If the dialog was built without a factory there are no arguments, and all three fields
        // stay null.
        if (getArguments() != null) {
            title = getArguments().getString("title", "");
            content = getArguments().getString("content");
            right = getArguments().getString("right");
        }
    }
}
