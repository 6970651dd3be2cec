/*
 * Full-screen dialog that asks for the permissions of an IPermissionTemp as soon as its view is
 * built. If the system prompt has not answered within the delay, it shows an explanation panel. On
 * any denial it switches to a confirm panel with cancel and open-settings buttons. Each outcome
 * goes both to setDataAndDismiss as a Boolean and to the template's callbacks. requestPending
 * separates the first launched request from later resumes, so a return from app settings is
 * rechecked in onResume.
 */
package app.permission.dialog;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.lrz.coroutine.Dispatcher;
import com.zenvorio.qingcheng.R;
import com.zenvorio.common.Util;
import com.zenvorio.qingcheng.permission.IPermissionTemp;
import com.zenvorio.qingcheng.permission.SDCardTemp;

import app.lib.coroutine.flow.AdFlowFactory;
import app.lib.coroutine.flow.CountdownTask;
import app.core.util.BaseDialogFragment;

import java.util.Map;

/**
 * 权限获取弹窗
 */

public class PermissionDialog extends BaseDialogFragment<Boolean> {
    /**
     * Read from the "theme" argument in onBeforeCreateDialog, with SDCardTemp as the fallback, so
     * initView and the click handlers can use it without null checks.
     */
    public IPermissionTemp permissionTemp;
    /**
     * Non-null only while the delayed description is still pending; showPermissionDesc and
     * onPermissionsResult both clear it, and onPermissionsResult uses it to tell whether the timer
     * still has to be cancelled.
     */
    public CountdownTask delayTimer;

    private View desView;
    private View confirmView;
    /**
     * True from the launch in initView until onPermissionsResult runs, so onResume does not judge
     * permissions while the system prompt is still answering.
     */
    private boolean requestPending;

    @Override
    public int getWidth() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getHeight() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_layout_permission_des, null);
    }

    @Override
    public void onBeforeCreateDialog() {
        super.onBeforeCreateDialog();
        Bundle bundle = getArguments();
        if (bundle != null) {
            permissionTemp = (IPermissionTemp) bundle.getSerializable("theme");
        }
        // Covers both missing arguments and a null value stored under "theme".
        if (permissionTemp == null) {
            permissionTemp = new SDCardTemp();
        }
    }

    @Override
    public void initView(View view1) {
        desView = view1.findViewById(R.id.ll_des);
        confirmView = view1.findViewById(R.id.ll_confirm);

        // The description panel appears only if the permission result has not arrived by the time
        // this fires; onPermissionsResult cancels the timer, so a quick answer never flashes the
        // panel.
        delayTimer = AdFlowFactory.delay(Dispatcher.MAIN, this::showPermissionDesc, 300);
        TextView permissionDesTV = view1.findViewById(R.id.permission_content);
        permissionDesTV.setText(permissionTemp.permissionDes());

        TextView permissionNameTV = view1.findViewById(R.id.text_content);
        permissionNameTV.setText(permissionTemp.permissionContent());

        view1.findViewById(R.id.text_cancel).setOnClickListener(this::onCancelClick);
        view1.findViewById(R.id.text_set).setOnClickListener(this::onSettingClick);
        // Set before launching so that any onResume that runs while the prompt is up returns
        // early.
        requestPending = true;
        // The launcher is registered and launched in one step, and its callback receives a map of
        // each requested permission to its grant state.
        registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), this::onPermissionsResult)
                .launch(permissionTemp.permissions());
    }

    private void showPermissionDesc() {
        desView.setVisibility(View.VISIBLE);
        // Clearing the reference tells onPermissionsResult that there is no timer left to cancel.
        delayTimer = null;
    }

    private void onCancelClick(View view) {
        permissionTemp.onCancelClick();
        // Dismisses with false first, then reports false to the template.
        setDataAndDismiss(false);
        permissionTemp.onPermissionResult(false);
    }

    private void onSettingClick(View view) {
        // getActivity is null once the fragment is detached, and then the settings screen is
        // skipped; the template callback still runs.
        if (getActivity() != null) {
            openAppSettings(getActivity());
        }
        // The dialog stays open; when the user comes back from settings, onResume rechecks every
        // permission.
        permissionTemp.onSetClick();
    }

    /**
     * While the launched request is pending, onPermissionsResult answers instead. Otherwise any
     * permission still denied leaves the dialog open; if all are granted, or the list is empty,
     * it dismisses with true.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (requestPending) {
            return;
        }
        for (String p : permissionTemp.permissions()) {
            int code = ContextCompat.checkSelfPermission(Util.getContext(), p);
            if (code != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        setDataAndDismiss(true);
        permissionTemp.onPermissionResult(true);
    }


    /**
     * Any FALSE entry shows the confirm panel and stops; an all-true or empty map reports true and
     * dismisses. For example, {A=true, B=false} leaves the dialog open with the confirm panel
     * shown.
     */
    private void onPermissionsResult(Map<String, Boolean> result) {
        requestPending = false;
        if (delayTimer != null) {
            delayTimer.cancel();
            // Hides the panel even though the timer had not yet shown it, so it stays hidden
            // before the result is applied.
            desView.setVisibility(View.GONE);
            delayTimer = null;
        }
        for (Boolean value : result.values()) {
            if (Boolean.FALSE.equals(value)) {
                confirmView.setVisibility(View.VISIBLE);
                desView.setVisibility(View.GONE);
                permissionTemp.onConfirmShow();
                return;
            }
        }

        permissionTemp.onPermissionResult(true);
        setDataAndDismiss(true);
    }

    /**
     * Code creates instances only through newInstance, and a restored one gets its saved
     * arguments back, so the "theme" argument is always set.
     */
    public PermissionDialog() {
    }

    /**
     * Opens the system app-details screen for this package via a "package:" URI, where the user
     * can grant permissions by hand.
     */
    public static void openAppSettings(Activity context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse("package:" + context.getPackageName());
        intent.setData(uri);
        context.startActivity(intent);
    }

    /**
     * Stores the template under the "theme" key that onBeforeCreateDialog reads, then shows the
     * dialog at once, so callers get back a dialog that is already showing.
     */
    public static PermissionDialog newInstance(IPermissionTemp itemp, FragmentManager manager) {
        PermissionDialog dialog = new PermissionDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("theme", itemp);
        dialog.setArguments(bundle);
        dialog.showDialog(manager);
        return dialog;
    }
}
