/*
 * Shows a bottom sheet listing permission titles with descriptions in a RecyclerView. The list
 * comes from one of two sources fixed by the arguments: a URL, which onViewCreated hands to a
 * PermissionPresenter whose callbacks reach showPermissions or showError, or title/description
 * pairs stored directly as Bundle entries by newInstanceFromMap. The permissions list is shared
 * with the inner adapter, which reads it for item count and binding, so every change is followed
 * by a notify call. Sheet sizing, VIP styling and the close button work as in PrivacyFragment.
 */
package app.popup.permission;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.evveza.ad.R;
import com.evveza.common.YYUtils;
import com.evveza.common.base.YYBottomSheetDialogFragment;

import app.sdk.AdSdk;
import app.popup.holder.AppItemViewHolder;
import app.popup.model.PermissionInfo;
import app.popup.viewholder.PermissionViewHolder;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PermissionFragment extends YYBottomSheetDialogFragment implements PermissionContract.View2 {
    private static final String KEY_PRIVACY_URL = "privacy_url";
    /**
     * Assigned in onViewCreated before any load starts, so updateList, which dereferences it, only
     * runs once it exists.
     */
    private PermissionAdapter adapter;

    /**
     * Owned by the fragment and read by PermissionAdapter; it is cleared and refilled in place,
     * never replaced, so the adapter always sees the current list.
     */
    private final List<PermissionInfo> permissions = new ArrayList<>();

    /**
     * Set through setPresenter, which PermissionPresenter calls from its own constructor.
     */
    private PermissionContract.Presenter presenter;

    /**
     * Dismissal can be requested from a load callback, so it is posted to the UI thread, and
     * dismissAllowingStateLoss avoids an exception if the activity has already saved its state;
     * once detached, getActivity is null and the call is dropped.
     */
    private void dismissSafely() {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(() -> dismissAllowingStateLoss());
    }

    @SuppressLint("NotifyDataSetChanged")
    private void updateList(HashMap<String, PermissionInfo> permissions) {
        // Rebuilds the list from scratch, skipping null values and those without a title or
        // description: a response with three entries, one having an empty desc, shows two rows.
        // The map keys are not used; the title comes from the value.
        this.permissions.clear();
        for (Map.Entry<String, PermissionInfo> entry : permissions.entrySet()) {
            PermissionInfo permissionInfo = entry.getValue();
            if (permissionInfo == null) {
                continue;
            }
            if (TextUtils.isEmpty(permissionInfo.title)) {
                continue;
            }
            if (TextUtils.isEmpty(permissionInfo.description)) {
                continue;
            }

            this.permissions.add(entry.getValue());
        }
        adapter.notifyDataSetChanged();
    }

    private void onCloseClicked(View v) {
        dismissSafely();
    }

    /**
     * The URL is stored under the one key that onViewCreated checks first to choose the remote
     * path.
     */
    public static PermissionFragment newInstance(String url) {
        PermissionFragment fragment = new PermissionFragment();
        Bundle data = new Bundle();
        data.putString(KEY_PRIVACY_URL, url);
        fragment.setArguments(data);
        return fragment;
    }

    /**
     * Each entry becomes a Bundle string whose key is the title and whose value is the
     * description; onViewCreated reads every key back because the URL key is absent.
     */
    public static PermissionFragment newInstanceFromMap(Map<String, String> permission) {
        PermissionFragment fragment = new PermissionFragment();
        Bundle data = new Bundle();
        // Each permission title is stored as a key with its description as value
        for (Map.Entry<String, String> entry : permission.entrySet()) {
            data.putString(entry.getKey(), entry.getValue());
        }
        fragment.setArguments(data);
        return fragment;
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void showPermissions(HashMap<String, PermissionInfo> permissions) {
        // A result arriving after the fragment is detached is dropped; runOnUiThread runs
        // updateList at once when already on the UI thread and posts it otherwise.
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(() -> updateList(permissions));
    }

    @Override
    public void showError(int errCode, String errMsg) {
        // Any load failure closes the sheet instead of leaving an empty list.
        dismissSafely();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.YYAdDialogNotTranslucent);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.yyad_fragment_bottom_sheet_permission, null);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Returns early when not shown as a dialog or when the Material sheet container or the
        // activity is missing.
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        if (dialog == null) {
            return;
        }
        View view = dialog.getDelegate().findViewById(com.google.android.material.R.id.design_bottom_sheet);
        if (view == null || getActivity() == null) {
            return;
        }

        try {
            if (AdSdk.isVipUser()) {
                view.findViewById(R.id.permission_mask).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.permission_mask).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        view.setBackgroundColor(0);

        //更改显示高度
        int peekHeight = getResources().getDisplayMetrics().heightPixels - YYUtils.dip2px(AdSdk.getContext(), 108);
        // As in PrivacyFragment, container height and peek height both become the screen height
        // minus the dip2px result for 108, so the collapsed sheet shows that full height.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = peekHeight;
        view.setLayoutParams(layoutParams);
        BottomSheetBehavior<View> mBehavior = BottomSheetBehavior.from(view);
        mBehavior.setPeekHeight(peekHeight);
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Creating the presenter is what wires it, since its constructor calls setPresenter(this)
        // on this fragment.
        PermissionPresenter presenter = new PermissionPresenter(this);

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

        String url = "";
        Bundle data = getArguments();
        if (data != null) {
            // getString returns null for a missing key, which TextUtils.isEmpty treats like an
            // empty string.
            url = data.getString(KEY_PRIVACY_URL);

            // Without a URL, the arguments hold title/description pairs
            if (TextUtils.isEmpty(url)) {
                // Entries built here skip the filtering in updateList, so an empty description
                // still becomes a row.
                Set<String> keys = data.keySet();
                for (String key : keys) {
                    PermissionInfo permissionInfo = new PermissionInfo();
                    permissionInfo.title = key;
                    permissionInfo.description = data.getString(key);
                    permissions.add(permissionInfo);
                }
            }
        }

        view.findViewById(R.id.permission_close).setOnClickListener(v -> onCloseClicked(v));

        RecyclerView rv = (RecyclerView) view.findViewById(R.id.permission_recycler_view);
        // Row changes never alter the RecyclerView's own size, which lets it skip relayout of
        // itself on updates.
        rv.setHasFixedSize(true);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Change animations are turned off so full refreshes do not cross-fade rows; the cast
        // relies on the installed animator being a DefaultItemAnimator, RecyclerView's default.
        if (rv.getItemAnimator() != null) {
            ((DefaultItemAnimator) rv.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        // The adapter must exist before the load starts because a response calls updateList, which
        // notifies it.
        rv.setAdapter(adapter = new PermissionAdapter());
        if (!TextUtils.isEmpty(url)) {
            presenter.loadPermissions(getContext(), url);
        } else {
            // The map path filled the list before the adapter was attached, so one refresh shows
            // every row.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setPresenter(PermissionContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Non-static inner class, so it reads the fragment's permissions list directly.
     */
    public class PermissionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            return permissions.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Rows are inflated with the activity's inflater, and the holder keeps the activity as
            // well.
            FragmentActivity activity = getActivity();
            LayoutInflater inflater = LayoutInflater.from(activity);
            View itemView = inflater.inflate(R.layout.yyad_view_holder_permission, parent, false);
            RecyclerView.ViewHolder viewHolder = new PermissionViewHolder(itemView, activity);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The cast requires every holder created above to be an AppItemViewHolder; all
            // listener callbacks are empty, so rows only display data.
            AppItemViewHolder itemHolder = (AppItemViewHolder) holder;
            itemHolder.bindData(permissions.get(position), new AppItemViewHolder.Listener() {
                @Override
                public void onShow(Object data, String key, Object... param) {

                }

                @Override
                public void onHide(Object data, String key, Object... param) {

                }

                @Override
                public void onAction(Object data, String key, Object... param) {

                }
            });
        }
    }

}
