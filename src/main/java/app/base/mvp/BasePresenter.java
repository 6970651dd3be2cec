/*
 * Links a view to a model. attachView stores the view and builds the model reflectively from the
 * second type argument, then hands itself to the model. executeTask and executeRequest wrap work
 * in a ChainedTask, register it with the model and pass a release callback that unregisters it, so
 * onDestroy's closeAll closes whatever is still registered. runWhenShown defers runnables while
 * the view is not shown, and the host drains them with runPending on resume.
 */
package app.base.mvp;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;

import com.zenvorio.common.Util;

import app.task.chain.ChainedTask;
import app.coroutine.promise.AdFlow;
import app.coroutine.promise.Task;
import app.coroutine.promise.request.RequestBuilder2;
import app.coroutine.promise.request.RequestMode;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.LinkedList;

public abstract class BasePresenter<U extends BaseView, M extends BaseModel> {
    public M model;
    public U view;
    /**
     * Created on first deferral; by equals, each runnable is queued at most once.
     */
    private LinkedList<Runnable> pendingTasks;

    private void releaseTask(AdFlow flow) {
        if (model != null) {
            model.removeCloseable(flow);
        }
    }

    private void releaseRequest(AdFlow flow) {
        if (model != null) {
            model.removeCloseable(flow);
        }
    }

    public final <T> ChainedTask<T> executeTask(Task<T> task) {
        // The model must already exist, so these work only after attachView; the task is linked to
        // its promise before it is registered.
        ChainedTask<T> chainedTask = new ChainedTask<>(task, this::releaseTask);
        task.setPromise(chainedTask);
        model.addCloseable(chainedTask);
        return chainedTask;
    }

    public final <T> ChainedTask<T> executeRequest(RequestBuilder2<T> builder) {
        // Marks the request as presenter-scoped before it is wrapped.
        builder.setMode(RequestMode.PRESENTER);
        ChainedTask<T> chainedTask = new ChainedTask<>(builder, this::releaseRequest);
        builder.setPromise(chainedTask);
        model.addCloseable(chainedTask);
        return chainedTask;
    }

    public void runIfAttached(Runnable runnable) {
        if (view != null) {
            runnable.run();
        }
    }

    /**
     * Does nothing once onDestroy has cleared view; runs on the caller's thread when shown.
     */
    public final <R extends Runnable> void runWhenShown(R runnable) {
        if (view != null) {
            if (view.isShow()) {
                runnable.run();
            } else {
                if (pendingTasks == null) {
                    pendingTasks = new LinkedList<>();
                }
                if (!pendingTasks.contains(runnable)) {
                    pendingTasks.add(runnable);
                }
            }
        }
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public void attachView(U u) {
        this.view = u;
        try {
            Type superClass = getClass().getGenericSuperclass();
            // Index 1 is the model type, so subclasses must extend BasePresenter<View, Model>
            // directly; setAccessible lets the no-arg constructor be private.
            Class modelClass = (Class<M>) ((ParameterizedType) superClass).getActualTypeArguments()[1];
            Constructor<M> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            model = constructor.newInstance();
            model.setPresenter(this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Context getContext() {
        // Falls back to an application-wide context once the view is detached.
        return view == null ? Util.getContext() : view.getContext();
    }

    /**
     * 初始化参数之后执行
     */
    public void onArgumentsReady(@Nullable Bundle arguments, @Nullable Bundle savedInstanceState) {

    }

    public void onViewReady() {

    }

    @CallSuper
    public void onDestroy() {
        if (model != null) {
            model.closeAll();
        }
        if (pendingTasks != null) {
            pendingTasks.clear();
        }

        view = null;
    }

    @CallSuper
    public void onPause() {

    }

    @CallSuper
    public void runPending() {
        if (pendingTasks != null) {
            // Each runnable is removed only after it runs, so one that throws stays queued for the
            // next drain.
            for (Iterator<Runnable> iterator = pendingTasks.iterator(); iterator.hasNext(); ) {
                iterator.next().run();
                iterator.remove();
            }
        }
    }
}
