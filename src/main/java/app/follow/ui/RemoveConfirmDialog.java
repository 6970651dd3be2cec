/*
 * Confirmation dialog for removal: it inflates dialog_remove_confirm and resolves through
 * setDataAndDismiss with FALSE from tv_cancel or TRUE from tv_delete.
 */
package app.follow.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zenvorio.qingcheng.R;

import app.core.util.BaseDialogFragment;

public class RemoveConfirmDialog extends BaseDialogFragment<Boolean> {

    @Override
    public View createView(LayoutInflater inflater) {
        // Inflated with a null parent, so the inflater does not apply the root layout params.
        return inflater.inflate(R.layout.dialog_remove_confirm, null);
    }

    @Override
    public void initView(View view) {
        TextView textCancel = view.findViewById(R.id.tv_cancel);
        TextView textDelete = view.findViewById(R.id.tv_delete);

        textCancel.setOnClickListener(v -> onCancelClick(v));
        textDelete.setOnClickListener(v -> onConfirmClick(v));
    }

    private void onCancelClick(View view) {
        setDataAndDismiss(Boolean.FALSE);
    }

    private void onConfirmClick(View view) {
        setDataAndDismiss(Boolean.TRUE);
    }

}
