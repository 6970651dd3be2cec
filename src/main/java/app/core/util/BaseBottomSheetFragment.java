/*
 * Base for Material bottom-sheet dialogs that hand a result value of type T to a listener when
 * dismissed. Inside onCreateView, subclasses build content through createView, then onPrepareView,
 * then initView, and onStart makes the sheet container transparent. Callers chain
 * setDismissListener and showDialog. setDataAndDismiss stores the result before dismissing, so
 * onDismiss can pass it on. Optional EventBus registration is tied to onCreate and onDestroy.
 */
package app.core.util;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.zenvorio.common.R;

import java.lang.reflect.Field;

import app.base.mvp.BaseView;
import app.coroutine.Logger;
import org.greenrobot.eventbus.EventBus;

public abstract class BaseBottomSheetFragment<T> extends BottomSheetDialogFragment implements BaseView {

     private BottomDismissListener<T> dismissListener;
     private T data;

     /**
      * Applied through setStyle in onCreate, which runs before the dialog is created, so an
      * override affects the whole dialog.
      */
     public int getThemeResId() {
          return R.style.Dialog;
     }

     /**
      * Skips the fragment-manager probe below and dismisses unconditionally.
      */
     public void dismissDirectly() {
          super.dismissAllowingStateLoss();
     }

     /**
      * 定义 dismiss 方法
      */
     @Override
     public void dismissAllowingStateLoss() {
          // getParentFragmentManager throws IllegalStateException when the fragment is not
          // attached to a manager; the call then returns without dismissing.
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

     @Override
     public void onCreate(@Nullable Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          setStyle(BottomSheetDialogFragment.STYLE_NORMAL, getThemeResId());
          // Registration here and unregistration in onDestroy are both gated by usesEventBus, so
          // its result has to stay the same for the fragment's whole life.
          if (usesEventBus()) {
               EventBus.getDefault().register(this);
          }
     }

     @NonNull
     @Override
     public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
          try {
               // Replaces DialogFragment's private dismiss and cancel listener fields, read by
               // reflection, with wrappers that forward one callback and then drop the reference.
               // If a field is missing or inaccessible, the exception is printed and super still
               // creates the dialog.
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
          return super.onCreateDialog(savedInstanceState);
     }


     @Nullable
     @Override
     public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
          // Content is inflated first, onPrepareView runs between inflation and binding, and
          // initView receives the same root that is returned.
          View parentView = createView(inflater);
          onPrepareView();
          initView(parentView);
          Dialog dialog = getDialog();

          if (dialog != null) {
               Window window = dialog.getWindow();
               // A color of 0, such as Color.TRANSPARENT, leaves the navigation bar untouched; the
               // default Color.WHITE is nonzero, so it is applied.
               if (window != null && getNavigationBarColor() != 0) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setNavigationBarColor(getNavigationBarColor());
               }
          }

          return parentView;
     }

     public void onPrepareView() {

     }

     public int getNavigationBarColor() {
          return Color.WHITE;
     }


     @Override
     public abstract View createView(LayoutInflater inflater);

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
          // The listener receives whatever setData last stored, or null if nothing was set, on
          // every dismissal including a cancel.
          if (dismissListener != null) {
               T t = getData();
               dismissListener.onDismissed(t);
          }
     }

     @Override
     public void onStart() {
          super.onStart();
          Dialog d = getDialog();
          if (d != null) {
               // The cast assumes onCreateDialog returns a BottomSheetDialog, as the superclass
               // does; any other dialog type throws ClassCastException here.
               BottomSheetDialog dialog = (BottomSheetDialog) d;
               View bottomSheet = dialog.getDelegate().findViewById(com.google.android.material.R.id.design_bottom_sheet);
               if (bottomSheet != null) {
                    // Clears the sheet container's background, so only the content view's own
                    // background is drawn.
                    bottomSheet.setBackgroundColor(Color.TRANSPARENT);
               }
          }
     }


     public void setData(T data) {
          this.data = data;
     }

     public interface BottomDismissListener<T> {
          void onDismissed(T data);
     }


     public BaseBottomSheetFragment<T> setDismissListener(BottomDismissListener<T> dismissListener) {
          this.dismissListener = dismissListener;
          return this;
     }

     public BaseBottomSheetFragment<T> showDialog(@NonNull FragmentManager fm) {
          try {
               // The tag is the concrete class name. Exceptions from show go to Logger.error and are not
               // thrown.
               this.show(fm, getClass().getName());
          } catch (Exception e) {
               Logger.error("DIALOG_ERROR", "", e);
          }
          return this;
     }

     public BaseBottomSheetFragment<T> showDialogWithArgs(@NonNull FragmentManager fm, Bundle args) {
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
