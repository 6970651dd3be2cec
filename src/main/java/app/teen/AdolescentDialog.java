/*
 * Shows a cancelable teen-mode dialog whose two buttons both close it with the result true; only
 * the start button first opens TeenagerPasswordActivity. Touching outside the dialog or pressing
 * back also dismisses it.
 */
package app.teen;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.zenvorio.qingcheng.R;
import com.zenvorio.common.Util;
import com.zenvorio.qingcheng.teen.TeenagerPasswordActivity;

import app.core.util.BaseDialogFragment;
import app.list.adapter.listener.ClickListener;

public class AdolescentDialog extends BaseDialogFragment<Boolean> {


    public static AdolescentDialog show2(FragmentManager fragmentManager) {
        AdolescentDialog dialog = new AdolescentDialog();
        dialog.showDialog(fragmentManager);
        return dialog;
    }

    @Override
    public void onBeforeCreateDialog() {
        super.onBeforeCreateDialog();
    }

    @Override
    public View createView(LayoutInflater inflater) {
        @SuppressLint("InflateParams") View inflate = inflater.inflate(R.layout.dialog_layout_adolescent, null);
        return inflate;
    }

    @Override
    public void initView(View view) {


        view.findViewById(R.id.tv_start_teen).setOnClickListener(new ClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Passes mode 1 and the host activity's hashCode, then dismisses; getActivity()
                // must be non-null when tapped.
                TeenagerPasswordActivity.launchForModeAndHash(v.getContext(),1,getActivity().hashCode());
                AdolescentDialog.this.setDataAndDismiss(true);
            }
        });

        view.findViewById(R.id.tv_btn).setOnClickListener(new ClickListener() {
            @Override
            public void onSingleClick(View v) {
                AdolescentDialog.this.setDataAndDismiss(true);
            }
        });


    }

    @Override
    public int getWidth() {
        // The dialog is 96dp narrower than the screen. For example, if dpToPx gives 288px on a
        // 1080px-wide screen, the width is 792px.
        return Util.Screen.getWidth() - Util.Screen.dpToPx(96);
    }

    @Override
    public boolean isCancelableDialog() {
        return true;
    }

    @Override
    public boolean shouldCancelOnTouchOutside() {
        return true;
    }

}
