/*
 * Shows a message dialog whose only action is one confirm button, which sends true through
 * `setDataAndDismiss`. The `open` factory stores the title, content and button label in the
 * argument Bundle. `onBeforeCreateDialog` copies them into fields, and `initView` applies each one
 * only when it is non-empty. `onStart` makes the window 100dp narrower than the screen.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.zenvorio.qingcheng.R;
import com.zenvorio.common.Util;

import app.core.util.BaseDialogFragment;
import app.list.adapter.listener.ClickListener;

/**
 * 只有确定按钮的dialog
 */
public class OneButtonDialog extends BaseDialogFragment<Boolean> {
    private String title;
    private String content;
    private String btn;

    /**
     * `open` always stores all three keys, but any of them can be null. A null or empty value
     * leaves the layout's own text in place.
     */
    public static OneButtonDialog open(FragmentManager fragmentManager, String title, String content, String btn) {
        OneButtonDialog oneButtonDialog = new OneButtonDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("content", content);
        bundle.putString("btn", btn);
        oneButtonDialog.setArguments(bundle);
        oneButtonDialog.showDialog(fragmentManager);
        return oneButtonDialog;
    }

    @SuppressLint("InflateParams")
    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_confirm_one_btn, null);
    }

    @Override
    public void initView(View rootView) {
        TextView tvTitle = rootView.findViewById(R.id.tv_title);
        TextView tvContent = rootView.findViewById(R.id.tv_content);
        TextView tvConfirm = rootView.findViewById(R.id.tv_confirm);
        // Unlike ConfirmDialog, an empty title is not hidden, and the content keeps its layout
        // style.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            tvContent.setText(content);
        }
        if (!TextUtils.isEmpty(btn)) {
            tvConfirm.setText(btn);
        }

        // This is the only click handler, so confirm is the only button that closes the dialog.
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
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            // For example, a 720px-wide screen at density 2 gives 720 - 200 = 520px.
            params.width = Util.Screen.getWidth() - Util.Screen.dp2px(100.0F);
            window.setAttributes(params);
        }
    }

    @Override
    public void onBeforeCreateDialog() {
        if (getArguments() != null) {
            // The title is read without a default, so it can be null. `TextUtils.isEmpty` treats
            // null as empty.
            title = getArguments().getString("title");
            content = getArguments().getString("content");
            btn = getArguments().getString("btn");
        }
    }
}
