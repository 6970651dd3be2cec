/*
 * Shows an offer dialog that can't be closed by touching outside it or by pressing back. It sends
 * false from the close icon and true from the action button, both through `setDataAndDismiss`.
 * `onCreateDialog` makes the window background transparent and blocks cancelling. `getWidth` sets
 * the dialog 96dp narrower than the screen.
 */
package app.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.zenvorio.qingcheng.R;
import com.zenvorio.common.Util;

import app.core.util.BaseDialogFragment;
import app.list.adapter.listener.ClickListener;

public class VipDialog extends BaseDialogFragment<Boolean> {

    /**
     * No arguments are set, because the layout supplies all the content.
     */
    public static VipDialog open(FragmentManager fragmentManager) {
        VipDialog loginDialog = new VipDialog();
        loginDialog.showDialog(fragmentManager);
        return loginDialog;
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_open_vip, null);
    }

    @Override
    public void initView(View view) {
        // Closing sends an explicit false, unlike ConfirmDialog, whose cancel sends nothing.
        view.findViewById(R.id.img_close).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                setDataAndDismiss(false);
            }
        });

        view.findViewById(R.id.tv_btn).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                setDataAndDismiss(true);
            }
        });
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog.getWindow() != null) {
            // Clearing the window background lets only the inflated layout show at its own shape.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // Together with the back-key listener below, this leaves the two buttons as the only ways
        // to close the dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // Consume the back key so the dialog can only be closed through its buttons
        dialog.setOnKeyListener((dialogInterface, keyCode, keyEvent) -> keyCode == KeyEvent.KEYCODE_BACK);
        return dialog;
    }

    @Override
    public int getWidth() {
        // For example, a 1080px-wide screen at density 3 gives 1080 - 288 = 792px.
        return Util.Screen.getWidth() - Util.Screen.dp2px(96.0F);
    }
}
