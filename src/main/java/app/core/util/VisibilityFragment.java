/*
 * Fragment that derives one shown state from three inputs: resumed, its own visibility and every
 * ancestor's visibility. Changes to that state are reported through onVisibilityChanged. Lifecycle
 * callbacks, hidden changes, visible-hint changes and every global layout pass of the activity's
 * decor view all call dispatchVisibilityChange. That method fires the callback only on a
 * transition and then re-evaluates child VisibilityFragments. Key events can be routed down
 * through showing children, and an init task passed in the arguments runs on the new view.
 */
package app.core.util;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.AnimRes;
import androidx.annotation.AnimatorRes;
import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zenvorio.common.lambda.Function1;

import java.util.List;

public class VisibilityFragment
        extends Fragment
        implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * resumed, viewVisible and userVisible are inputs; shown is the last state reported to
     * onVisibilityChanged, and transitions are detected against it.
     */
    public boolean resumed = false;
    public boolean viewVisible = true;
    public boolean userVisible = true;
    public boolean shown = false;

    /**
     * Arguments key whose value, cast to Function1, is called with the root view in onViewCreated;
     * a value of any other type throws ClassCastException there.
     */
    public static String INIT_TASK_KEY = "initTask";

    @CallSuper
    public void dispatchVisibilityChange() {
        viewVisible = isUserVisibleNow();
        userVisible = isParentVisible();
        // XOR is true only when the new state differs from shown. For example, with shown false
        // and all three inputs true, onVisibilityChanged(true) fires once, and later layout passes
        // do nothing.
        if (shown ^ (resumed && viewVisible && userVisible)) {
            shown = resumed && viewVisible && userVisible;
            onVisibilityChanged(shown);
            // 分发给子 Fragment
            List<Fragment> fragments = getChildFragmentManager().getFragments();
            if (!fragments.isEmpty()) {
                // Children are re-evaluated from the last in the list to the first, and only when
                // this fragment's own state changed.
                for (int i = fragments.size() - 1; i >= 0; i--) {
                    Fragment f = fragments.get(i);
                    if (f instanceof VisibilityFragment) {
                        ((VisibilityFragment) f).dispatchVisibilityChange();
                    }
                }
            }
        }
    }


    /**
     * Fragment现在是否是显示的
     * 显示状态下才能处理返回键事件
     */
    public boolean isShow() {
        return resumed && viewVisible && userVisible;
    }

    public boolean isUserVisibleNow() {
        // isVisible is true only when the fragment is added, not hidden, and its view is attached
        // to a window and visible.
        return getUserVisibleHint() && isVisible();
    }

    public boolean isParentVisible() {
        Fragment parent = getParentFragment();
        boolean visible = true;
        // Walks up the ancestors and stops at the first one that is hidden or has a false hint;
        // with no parent, the result is true.
        while (parent != null && visible) {
            visible = parent.getUserVisibleHint() && parent.isVisible();
            parent = parent.getParentFragment();
        }
        return visible;
    }

    public void onVisibilityChanged(boolean visible) {
    }

    public boolean hasShowingChild() {
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (!fragments.isEmpty()) {
            for (int i = fragments.size() - 1; i >= 0; i--) {
                Fragment fragment = fragments.get(i);
                if (fragment instanceof VisibilityFragment) {
                    VisibilityFragment visibilityFragment = (VisibilityFragment) fragment;
                    if (visibilityFragment.isShow()) {
                        if (visibilityFragment.hasShowingChild()) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    public boolean dispatchKeyToChildren(int keyCode, KeyEvent event) {
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (!fragments.isEmpty()) {
            // Showing children are tried from last to first, and the walk stops at the first whose
            // dispatchKeyToChildren returns true; otherwise the result is false.
            for (int i = fragments.size() - 1; i >= 0; i--) {
                Fragment fragment = fragments.get(i);
                if (fragment instanceof VisibilityFragment) {
                    VisibilityFragment visibilityFragment = (VisibilityFragment) fragment;
                    if (visibilityFragment.isShow()) {
                        if (visibilityFragment.dispatchKeyToChildren(keyCode, event)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    public void dismiss() {
        if (isAdded() && getFragmentManager() != null) {
            // Uses commitAllowingStateLoss, so the removal also goes through after state is saved;
            // a fragment that is not added is left alone.
            getFragmentManager()
                    .beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
                    .remove(this)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    @CallSuper
    public void onDestroyView() {
        // Cleared directly without a dispatch, so this step does not produce
        // onVisibilityChanged(false).
        resumed = false;
        viewVisible = false;
        if (getActivity() != null) {
            // Removes the listener added in onViewCreated; otherwise the decor view would keep
            // calling this fragment after its view is gone.
            getActivity().getWindow().getDecorView().getViewTreeObserver().
                    removeOnGlobalLayoutListener(this);
        }
        super.onDestroyView();
    }

    @Override
    public void onGlobalLayout() {
        dispatchVisibilityChange();
    }

    @Override
    @CallSuper
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        dispatchVisibilityChange();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The guard dispatches only on a real change of resumed, so repeated lifecycle calls
        // report nothing new.
        if (resumed) {
            resumed = false;
            dispatchVisibilityChange();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!resumed) {
            resumed = true;
            dispatchVisibilityChange();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getActivity() != null) {
            getActivity().getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
        if (getArguments() != null) {
            Function1 task = (Function1) getArguments().get(INIT_TASK_KEY);
            if (task != null) {
                task.call(view);
            }

        }
    }


    public void dismissWithAnimation(@AnimRes @AnimatorRes int animRes) {
        if (isAdded() && getFragmentManager() != null) {
            // Enter animation 0 means none; animRes plays as the exit animation of the removed
            // fragment.
            getFragmentManager()
                    .beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
                    .setCustomAnimations(0, animRes)
                    .remove(this)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    @CallSuper
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        dispatchVisibilityChange();
    }


}
