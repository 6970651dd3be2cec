/*
 * Base RecyclerView holder keeping the item view, its activity and the last bound data object in
 * public fields; the constructor calls bind so view and activity are set before any bindData call.
 */
package app.popup.holder;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class AppItemViewHolder extends RecyclerView.ViewHolder {
    public Object data = null;
    public Activity activity = null;
    public View view = null;
    public List<Integer> positions = new ArrayList<>();

    /**
     * Callbacks a holder can report for its data, each tagged by a string key with optional extra
     * values.
     */
    public interface Listener {
        void onShow(Object data, String key, Object... param);

        void onHide(Object data, String key, Object... param);

        void onAction(Object data, String key, Object... param);
    }

    public AppItemViewHolder(@NonNull View itemView, Activity activity) {
        super(itemView);
        this.bind(itemView, activity);
    }

    public void bind(View view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }

    public void bindData(Object data, Listener listener) {
        this.data = data;
    }
}
