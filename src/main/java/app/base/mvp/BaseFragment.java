package app.base.mvp;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;

import app.core.util.VisibilityFragment;

/**
 * Fragment counterpart of BaseActivity: builds its presenter from the first type argument of the
 * concrete subclass, inflates with createView, then hands the presenter its arguments, runs
 * initView and onViewReady. Queued presenter work runs when the fragment becomes visible.
 */
public abstract class BaseFragment<P extends BasePresenter> extends VisibilityFragment implements BaseView {
    public P presenter;
    public View rootView;
    /** Whether the fragment is hidden (FragmentTransaction.hide), kept by onHiddenChanged. */
    public boolean hidden;
    private boolean viewKept;

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            ParameterizedType superClass = (ParameterizedType) getClass().getGenericSuperclass();
            Constructor<P> constructor = ((Class<P>) superClass.getActualTypeArguments()[0]).getDeclaredConstructor();
            constructor.setAccessible(true);
            presenter = constructor.newInstance();
            presenter.attachView(this);
        } catch (Exception e) {
            // Same as BaseActivity: the error is logged and presenter stays null.
            e.printStackTrace();
        }
        if (useEventBus()) {
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        viewKept = rootView != null && isOverlayEnabled();
        if (viewKept) {
            // A kept view comes back as it was left, without a new inflate or initView.
            if (rootView.getParent() instanceof ViewGroup) ((ViewGroup) rootView.getParent()).removeView(rootView);
            return rootView;
        }
        rootView = createView(inflater);
        return rootView;
    }

    /**
     * Whether the view outlives onDestroyView and is shown again when the fragment's view is made
     * again; subclasses override it under any of these names.
     */
    public boolean keepAlive() {
        return false;
    }

    public boolean isCacheEnabled() {
        return keepAlive();
    }

    public boolean isCacheable() {
        return isCacheEnabled();
    }

    public boolean isOverlayEnabled() {
        return isCacheable();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (viewKept) return;
        if (presenter != null) presenter.onArgumentsReady(getArguments(), savedInstanceState);
        initView(view);
        if (presenter != null) presenter.onViewReady();
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        if (presenter != null) {
            if (visible) {
                presenter.runPending();
            } else {
                presenter.onPause();
            }
        }
        onShowChanged(visible);
    }

    /** Called with each change of onVisibilityChanged; override whichever name suits. */
    public void onShowChanged(boolean show) {
        onVisibleChanged(show);
    }

    public void onVisibleChanged(boolean visible) {
        onUserVisibleChanged(visible);
    }

    public void onUserVisibleChanged(boolean visible) {
    }

    /** The host calls this on back; true means the fragment consumed it. */
    public boolean onBackPressed() {
        return false;
    }

    /** Hosts ask their showing fragments on back (MainActivity, BaseActivity): children first, then this page. */
    @Override
    public boolean hasShowingChild() {
        return super.hasShowingChild() || onBackPressed();
    }

    /** Whether a host may close this page with a swipe from the edge. */
    public boolean isSwipeBackEnabled() {
        return false;
    }

    /** Whether this fragment receives EventBus events; must not change over its life. */
    public boolean useEventBus() {
        return needEventBus();
    }

    public boolean needEventBus() {
        return false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        this.hidden = hidden;
        super.onHiddenChanged(hidden);
    }

    /** A key for this fragment: its showing children get it first; override to consume keys. */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.dispatchKeyToChildren(keyCode, event);
    }

    @Override
    public boolean dispatchKeyToChildren(int keyCode, KeyEvent event) {
        return onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
        if (useEventBus()) {
            EventBus.getDefault().unregister(this);
        }
    }
}
