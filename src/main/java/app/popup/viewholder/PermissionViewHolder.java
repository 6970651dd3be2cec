package app.popup.viewholder;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evveza.ad.R;

import app.popup.holder.AppItemViewHolder;
import app.popup.model.PermissionInfo;

/** One row of an ad app's permission list: the permission's title and what it is used for. */
public class PermissionViewHolder extends AppItemViewHolder {

    public PermissionViewHolder(@NonNull View itemView, Activity activity) {
        super(itemView, activity);
    }

    @Override
    public void bindData(Object data, Listener listener) {
        super.bindData(data, listener);
        if (!(data instanceof PermissionInfo)) return;
        PermissionInfo info = (PermissionInfo) data;
        ((TextView) view.findViewById(R.id.view_holder_permission_title)).setText(info.title);
        ((TextView) view.findViewById(R.id.view_holder_permission_des)).setText(info.description);
    }
}
