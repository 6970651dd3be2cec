/*
 * A dialog that shows a title and rule text given at creation. newInstance puts both in the
 * fragment arguments and shows the dialog at once. onBeforeCreateDialog copies them into fields,
 * and initView then sets the text from those fields. The dialog dismisses itself when the content
 * is empty, and the close button finishes it with true.
 */
package app.hotlist;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.zenvorio.qingcheng.R;
import com.zenvorio.common.Util;

import app.core.util.BaseDialogFragment;
import app.list.adapter.listener.ClickListener;

public class HotRuleDialog extends BaseDialogFragment<Boolean> {
    public String dialogTitle ,dialogContent;

    public static HotRuleDialog newInstance(FragmentManager fragmentManager, String title, String content) {
        HotRuleDialog dialog = new HotRuleDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("content", content);
        // The values are kept in arguments so that the bundle still holds them if the fragment is
        // recreated.
        dialog.setArguments(bundle);
        dialog.showDialog(fragmentManager);
        return dialog;
    }

    @SuppressLint("InflateParams")
    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_hot_rule,null);
    }

    @Override
    public void initView(View view) {
        TextView title = view.findViewById(R.id.dialog_title);
        TextView content = view.findViewById(R.id.dialog_content);
        title.setText(dialogTitle);
        content.setText(dialogContent);
        view.findViewById(R.id.dialog_close).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                setDataAndDismiss(true);
            }
        });
    }


    @Override
    public void onBeforeCreateDialog() {
        super.onBeforeCreateDialog();
        Bundle args = getArguments();
        if (args != null) {
            dialogTitle = args.getString("title");
            dialogContent = args.getString("content");
        }
        // If the arguments are missing or the content is empty, the dialog is dismissed instead of
        // showing an empty body.
        if (TextUtils.isEmpty(dialogContent)) {
            dismissAllowingStateLoss();
        }
    }


    @Override
    public boolean shouldCancelOnTouchOutside() {
        // Outside taps do not close the dialog, but isCancelableDialog still reports it as
        // cancelable.
        return false;
    }

    @Override
    public boolean isCancelableDialog() {
        return true;
    }

    @Override
    public int getWidth() {
        // The width is the screen width minus 96dp. For example, at 3x density, a 1080 px screen
        // gives 1080 − 288 = 792 px.
        return  Util.Screen.width() - Util.Screen.dp(96);
    }
}
