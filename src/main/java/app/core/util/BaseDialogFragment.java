/*
 * Base for floating dialogs that hand a result of type T to a listener on dismissal.
 * onCreateDialog builds the whole dialog itself. It wraps the dismiss and cancel listeners, calls
 * onBeforeCreateDialog, inflates content through createView, and applies cancel rules, gravity and
 * size from overridable getters. Last, it calls initView with the same view. Result passing,
 * guarded dismissal, EventBus gating and the showDialog helpers work as in the bottom-sheet
 * variant.
 */
package app.core.util;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.activity.ComponentDialog;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.base.mvp.BaseView;

import com.zenvorio.common.R;

import java.lang.reflect.Field;

import app.coroutine.Logger;
import org.greenrobot.eventbus.EventBus;

public abstract class BaseDialogFragment<T> extends DialogFragment implements BaseView {
     private DialogDismissListener<T> dismissListener;
     private T data;

     /**
      * Swaps DialogFragment's private listener fields, read by reflection, for wrappers that
      * forward one callback and then drop the reference; any reflection failure is printed and
      * ignored.
      */
     private void wrapDismissListeners() {
          try {
               Field dismissField = DialogFragment.class.getDeclaredField("mOnDismissListener");
               dismissField.setAccessible(true);
               DialogInterface.OnDismissListener dismissListener = (DialogInterface.OnDismissListener) dismissField.get(this);
               DismissListenerWrapper wrapper = new DismissListenerWrapper(dismissListener);
               dismissField.set(this, wrapper);


               Field cancelListenerField = DialogFragment.class.getDeclaredField("mOnCancelListener");
               cancelListenerField.setAccessible(true);
               DialogInterface.OnCancelListener cancelListener = (DialogInterface.OnCancelListener) cancelListenerField.get(this);
               CancelListenerWrapper wrapper2 = new CancelListenerWrapper(cancelListener);
               cancelListenerField.set(this, wrapper2);

          } catch (Exception e) {
               e.printStackTrace();
          }
     }

     /**
      * 定义 dismiss 方法
      */
     @Override
     public void dismissAllowingStateLoss() {
          // getParentFragmentManager throws when the fragment has no manager; the dismissal is
          // then skipped without an error.
          try {
               getParentFragmentManager();
          } catch (Exception e) {
               return;
          }
          super.dismissAllowingStateLoss();
     }

     @Override
     public boolean isShow() {
          Dialog dialog = getDialog();
          if (dialog == null) {
               return false;
          }
          return dialog.isShowing();
     }

     public void setDataAndDismiss(T data) {
          setData(data);
          dismissAllowingStateLoss();
     }

     public T getData() {
          return data;
     }

     /**
      * Passed to setCancelable, which governs back-key cancel; touch-outside cancel is set
      * separately through shouldCancelOnTouchOutside.
      */
     public boolean isCancelableDialog() {
          return true;
     }

     public int getWidth() {
          // -2 is WindowManager.LayoutParams.WRAP_CONTENT; returning -1 (MATCH_PARENT) or a pixel
          // count changes the window size in onCreateDialog.
          return -2;
     }

     public int getHeight() {
          return -2;
     }

     public int getGravity() {
          return Gravity.CENTER;
     }

     @Override
     public void onCreate(@Nullable Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          if (usesEventBus()) {
               EventBus.getDefault().register(this);
          }
     }

     @NonNull
     @Override
     public Dialog onCreateDialog(Bundle savedInstanceState) {
          wrapDismissListeners();
          // Subclass hook that runs before the dialog and its content exist.
          onBeforeCreateDialog();
          // getActivity() must be non-null here, since it supplies both the dialog context and the
          // inflater.
          Dialog dialog = new ComponentDialog(getActivity(), R.style.DialogFloating);
          // Has to come before setContentView; Android throws if a window feature is requested
          // after content is set.
          dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
          View view = createView(getActivity().getLayoutInflater());
          dialog.setContentView(view);
          setCancelable(isCancelableDialog());
          dialog.setCanceledOnTouchOutside(shouldCancelOnTouchOutside());
          Window window = dialog.getWindow();
          Fragment parent = getParentFragment();
          // A dialog opened from inside another DialogFragment drops its own dim, so the screen is
          // not darkened a second time.
          if (parent instanceof DialogFragment) {
               window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
          }
          // Color 0 is fully transparent, so only the content view's background shows.
          window.setBackgroundDrawable(new ColorDrawable(0));

          WindowManager.LayoutParams layoutParams = window.getAttributes();
          layoutParams.gravity = getGravity();
          layoutParams.width = getWidth();
          layoutParams.height = getHeight();
          // With the default getters, this gives a wrap-content window centered on screen.
          window.setAttributes(layoutParams);
          // Binding runs last, after the window is configured, on the same view that was set as
          // content.
          initView(view);
          return dialog;
     }

     public boolean shouldCancelOnTouchOutside() {
          return false;
     }

     public void onBeforeCreateDialog() {
     }


     @Override
     public abstract View createView(LayoutInflater inflater);

     /**
      * 子视图的初始化
      *
      * @param rootView
      */
     @Override
     public abstract void initView(View rootView);


     @Override
     public void onDestroy() {
          super.onDestroy();
          if (usesEventBus()) {
               EventBus.getDefault().unregister(this);
          }
     }

     public boolean usesEventBus() {
          return false;
     }

     @Override
     public void onDismiss(@NonNull DialogInterface dialog) {
          super.onDismiss(dialog);
          // Fires on every dismissal, cancel included, and passes the last value given to setData,
          // or null.
          if (dismissListener != null) {
               T t = getData();
               dismissListener.onDismissed(t);
          }
     }


     public void setData(T data) {
          this.data = data;
     }

     public interface DialogDismissListener<T> {
          void onDismissed(@Nullable T data);
     }


     public BaseDialogFragment<T> setDismissListener(DialogDismissListener<T> dismissListener) {
          this.dismissListener = dismissListener;
          return this;
     }

     public BaseDialogFragment<T> showDialog(@NonNull FragmentManager fm) {
          try {
               // The tag is the concrete class name. Exceptions from show, such as those raised
               // after state is saved, go to Logger.error and are not thrown.
               this.show(fm, getClass().getName());
          } catch (Exception e) {
               Logger.error("DIALOG_ERROR", "", e);
          }
          return this;
     }

     public BaseDialogFragment<T> showDialogWithArgs(@NonNull FragmentManager fm, Bundle args) {
          try {
               // Arguments are attached before show; an exception from either call is logged
               // rather than thrown.
               this.setArguments(args);
               this.show(fm, getClass().getName());
          } catch (Exception e) {
               Logger.error("DIALOG_ERROR", "", e);
          }
          return this;
     }


}
