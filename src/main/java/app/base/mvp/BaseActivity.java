/*
 * Base activity for the presenter pattern. onCreate builds the presenter from the subclass's first
 * type argument and attaches itself as its view. It then inflates the layout through createView
 * and calls onArgumentsReady, initView and onViewReady in that order. Resume, pause and destroy
 * are forwarded to the presenter. showMask and removeMask share maskView to lay a full-screen view
 * over the window through the WindowManager, and switch the navigation bar color to match.
 */
package app.base.mvp;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import org.greenrobot.eventbus.EventBus;

public abstract class BaseActivity<P extends BasePresenter> extends app.base.util.BaseActivity implements BaseView {
    public P presenter;
    /**
     * Set by onResume and cleared by onPause; BasePresenter.runWhenShown reads it through isShow
     * to choose between running a task now and queueing it.
     */
    private boolean shown = false;
    /**
     * The overlay view last created by showMask, or null when no mask is set up.
     */
    private View maskView;

    public BaseActivity() {
    }

    public void removeMask() {
        if (maskView != null) {
            if (maskView.getParent() != null) {
                // Only a view with a parent is in the window manager, and removeView on a view
                // that is not attached throws IllegalArgumentException.
                getWindowManager().removeView(maskView);
            }
            maskView = null;
        }

        Window window = getWindow();
        if (window != null) {
            // setNavigationBarColor takes effect only with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set;
            // this restores the non-mask color.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setNavigationBarColor(navigationBarColor(false));
        }

    }

    public void showMask() {
        WindowManager.LayoutParams param = new WindowManager.LayoutParams();
        param.format = PixelFormat.TRANSPARENT;
        // The overlay neither takes focus nor receives touches, so input still reaches the
        // activity underneath while the overlay spans the whole screen.
        param.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        param.width = WindowManager.LayoutParams.MATCH_PARENT;
        param.height = WindowManager.LayoutParams.MATCH_PARENT;
        param.gravity = Gravity.TOP | Gravity.LEFT; // 位置从左上开始
        param.y = 0;
        param.x = 0;

        // A detached mask view is reused; an attached one is removed and replaced, so addView is
        // never given a view that is already in the window.
        if (maskView == null) {
            maskView = new View(this);
        } else if (maskView.getParent() != null) {
            getWindowManager().removeView(maskView);
            maskView = new View(this);
        }
        maskView.setBackgroundColor(0x90000000);

        // 将View添加到WindowManager中
        try {
            // Any exception from addView is printed and swallowed, so the navigation bar below is
            // switched to the mask color even when the overlay was not added.
            getWindowManager().addView(maskView, param);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Window window = getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setNavigationBarColor(navigationBarColor(true));
        }

    }

    /**
     * onResume之后为true，onPause之后为false
     *
     * @return true 正在显示false页面切换或隐藏时
     */
    @Override
    public boolean isShow() {
        return shown;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            //得到泛型中的presenter
            Type superClass = getClass().getGenericSuperclass();
            // Reads type argument 0 of the direct superclass, so a concrete activity must extend
            // BaseActivity<SomePresenter> directly, and that presenter class needs a public no-arg
            // constructor.
            Class modelClass = (Class<P>) ((ParameterizedType) superClass).getActualTypeArguments()[0];
            presenter = (P) modelClass.newInstance();
            presenter.attachView(this);

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (needsEventBus()) {
            EventBus.getDefault().register(this);
        }

        // The layout is set first, then the presenter gets the intent extras and saved state, then
        // the subclass binds its views, then onViewReady fires.
        View v = createView(LayoutInflater.from(this));
        setContentView(v);
        presenter.onArgumentsReady(getIntent().getExtras(), savedInstanceState);
        initView(v);
        presenter.onViewReady();
    }

    @Override
    public void onDestroy() {
        if (maskView != null) {
            if (maskView.getParent() != null) {
                // removeViewImmediate detaches the overlay synchronously, before the activity is
                // torn down.
                getWindowManager().removeViewImmediate(maskView);
            }
            maskView = null;
        }
        super.onDestroy();
        presenter.onDestroy();
        if (needsEventBus()) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        shown = false;
        presenter.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        shown = true;
        // shown is set first, so a queued task that calls runWhenShown again runs at once instead
        // of re-queueing.
        presenter.runPending();
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Subclasses override this to choose colors; showMask passes true and removeMask passes false.
     */
    public int navigationBarColor(boolean isMask) {
        if (isMask) {
            return Color.BLACK;
        } else {
            return Color.WHITE;
        }
    }

    /**
     * Override to return true, so that onCreate registers this activity with the default EventBus
     * and onDestroy unregisters it.
     */
    public boolean needsEventBus() {
        return false;
    }
}
