/*
 * Shows an app-update prompt listing the update items and reports true when the update button is
 * pressed. The data travels in the arguments as a Serializable and is restored in
 * onBeforeCreateDialog. A forced update turns off both cancel options.
 */
package app.request;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.update.AppUpdateInfo;

import app.core.util.BaseDialogFragment;
import app.list.adapter.listener.ClickListener;

public class AppUpdateDialog extends BaseDialogFragment<Boolean> {

    private AppUpdateInfo.Data updateData;

    /**
     * The dialog is already shown when it is returned.
     */
    public static AppUpdateDialog newInstance(FragmentManager fm,AppUpdateInfo.Data data) {
        AppUpdateDialog dialog = new AppUpdateDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data",data);
        dialog.setArguments(bundle);
        dialog.showDialog(fm);
        return dialog;
    }

    @Override
    public boolean isCancelableDialog() {
        // Only a forced update blocks cancelling. Missing data stays cancelable, so the dialog can
        // still close.
        return updateData == null || !updateData.isForce();
    }

    @Override
    @SuppressLint("InflateParams")
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_app_upload,null);
    }

    @Override
    public void initView(View contentView) {
        TextView updateContentView = contentView.findViewById(R.id.text_upload);
        TextView updateNowView = contentView.findViewById(R.id.text_upload_now);

        // Item names are joined with newlines and no trailing newline, so names A, B, C give
        // "A\nB\nC". A null or empty list leaves the text empty.
        StringBuilder updateContent = new StringBuilder();
        if (updateData.getList() != null && updateData.getList().size() > 0) {
            for (int i = 0; i < updateData.getList().size(); i++) {
                if (i != updateData.getList().size() - 1){
                    updateContent.append(updateData.getList().get(i).getName());
                    updateContent.append("\n");
                } else {
                    updateContent.append(updateData.getList().get(i).getName());
                }
            }
        }
        updateContentView.setText(updateContent.toString());
        updateNowView.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                setDataAndDismiss(true);
            }
        });
    }

    @Override
    public boolean shouldCancelOnTouchOutside() {
        return updateData == null || !updateData.isForce();
    }

    @Override
    public void onBeforeCreateDialog() {
        super.onBeforeCreateDialog();
        Bundle arguments = getArguments();
        if (arguments != null) {
            updateData =  (AppUpdateInfo.Data) arguments.getSerializable("data");
        }

        // With no data there is nothing to show, so the dialog dismisses itself at once, allowing
        // state loss.
        if (updateData == null) {
            dismissAllowingStateLoss();
        }
    }
}
