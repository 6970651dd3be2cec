/*
 * FrameLayout base for a presenter-driven custom view. Each constructor builds the presenter from
 * the class's first type argument and inflates rootView through createView. The presenter's
 * lifecycle follows window attachment: the first attach after construction or detach runs setup
 * once, passing in the Bundle from setArguments, and every detach calls presenter.onDestroy.
 */
package app.base.mvp;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class BaseViewGroup<P extends BasePresenter> extends FrameLayout implements BaseView {
    public View rootView;
    /**
     * Should be set before attach; onArgumentsReady receives it with a null saved state.
     */
    private Bundle arguments;
    public P presenter;

    public BaseViewGroup(@NonNull Context context) {
        super(context);
        setup(context);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private void setup(Context context) {
        try {
            Type superClass = getClass().getGenericSuperclass();
            // Type argument 0 of the direct superclass must be a presenter class with a public
            // no-arg constructor.
            Class modelClass = (Class<P>) ((ParameterizedType) superClass).getActualTypeArguments()[0];
            presenter = (P) modelClass.newInstance();
            presenter.attachView(this);

        } catch (Exception e) {
            e.printStackTrace();
        }

        rootView = createView(LayoutInflater.from(context));

    }

    public BaseViewGroup(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    public BaseViewGroup(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(context);
    }

    public Bundle getArguments() {
        return arguments;
    }

    public View getView() {
        return rootView;
    }

    @Override
    public boolean isShow() {
        // True only while rootView is in a window and it and all its ancestors are visible.
        return rootView.isAttachedToWindow() && rootView.isShown();
    }

    /**
     * Makes setup happen once per attach; a detach clears it so the next attach runs setup again.
     */
    public boolean initialized = false;
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!initialized) {
            // attachView runs again on each setup, so an attach after a detach builds a fresh
            // model to replace the one closed by onDestroy.
            presenter.attachView(this);
            presenter.onArgumentsReady(getArguments(), null);
            initView(rootView);
            presenter.onViewReady();
            initialized = true;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Runs on every detach; clearing initialized lets a later attach run setup again.
        presenter.onDestroy();
        initialized = false;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setArguments(Bundle arguments) {
        this.arguments = arguments;
    }
}
