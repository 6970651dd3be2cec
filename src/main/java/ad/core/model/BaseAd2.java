/*
 * Base for one ad holding typed data T and its AdSiteConfig. render clears the container,
 * delegates to onRender and reports code 4 on success or 128 on failure through the AdDataSource;
 * release runs an optional hook, logs, calls onDestroy and drops the container, data and emitter.
 * State is kept as bit flags, and freshness counts from construction on the elapsed-realtime
 * clock.
 */
package ad.core.model;

import android.os.SystemClock;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.evveza.ad.R;

import ad.core.model.response.AdDataSource;
import ad.core.model.response.AdResponse;
import app.ads.sitecfg.AdSiteConfig;
import app.coroutine.Logger;

public abstract class BaseAd2<T> implements AdBaseListener {
    public final long createTime;
    public AdRequest request;
    public FrameLayout container;
    public AdDataSource emitter;
    private TouchInfo touchInfo;
    private String materialId = "";
    private int stateFlags;
    private String requestId;
    private final AdSiteConfig content;
    private T data;

    public BaseAd2(T data, AdSiteConfig content) {
        this.data = data;
        this.content = content;
        // Elapsed realtime does not follow changes to the wall clock and keeps counting in deep
        // sleep, so isFresh is unaffected by either.
        this.createTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    public abstract boolean onRender(FrameLayout container, T data);

    public boolean shouldRender() {
        return true;
    }

    public void onBeforeRender() {

    }

    public final void render(FrameLayout container, AdDataSource emitter) {
        this.emitter = emitter;
        this.container = container;
        // onBeforeRender runs only when the config priority is 0 to 9, and it runs before the old
        // views are removed.
        if (isRenderable()) onBeforeRender();
        container.removeAllViewsInLayout();
        // Null data, including data cleared by release, completes with code 128 without calling
        // onRender.
        if (data == null) {
            emitter.complete(new AdResponse(this, 128, "code=null,msg=data is null"));
            return;
        }
        if (onRender(container, data)) {
            emitter.complete(new AdResponse(this, 4));
            // The container is tagged with this ad's hash only on success, after the emitter has
            // been completed.
            container.setTag(R.id.ad_response_hash, hashCode());
        } else
            emitter.complete(new AdResponse(this, 128, "code=null,msg=onRender false"));
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public void setRequest(AdRequest request) {
        this.request = request;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void addState(int state) {
        // Any state above 1 also sets bit 1: addState(4) leaves the flags at 5, so hasState(1)
        // becomes true; 1 alone sets only itself, and zero or negative states skip the extra bit.
        if (state > 1) {
            stateFlags |= 1;
        }
        stateFlags |= state;
    }

    public void setTouchInfo(TouchInfo touchInfo) {
        this.touchInfo = touchInfo;
    }

    public AdDataSource getEmitter() {
        return emitter;
    }

    public void release(int releaseCode, float price, AdSiteConfig content) {
        // The hook runs only for release codes 3 and above on a renderable ad; the logging and
        // cleanup follow whatever the code.
        if (releaseCode >= 3 && isRenderable()) {
            onReleaseHook(releaseCode, price, content);
        }
        // configId comes from the content argument, while placeId comes from the content given at
        // construction.
        String configId = content.getRealSiteId() + "";
        String cp = getCp();
        String placeId = getContent() == null ? null : getContent().getPlaceId();
        Logger.info("AD_MANAGER_" + configId, "广告销毁,cp=" + cp + ",placeId=" + placeId + ",releaseCode=" + releaseCode);
        onDestroy();
        if (container != null) {
            container.removeAllViewsInLayout();
            container = null;
        }
        // With data and emitter cleared, a later render completes its new emitter with code 128.
        data = null;
        emitter = null;
    }

    public void onReleaseHook(int releaseCode, float price, AdSiteConfig content) {

    }

    public AdSiteConfig getContent() {
        return content;
    }

    @Nullable
    public T getData() {
        return data;
    }

    public String getMaterialId() {
        return materialId;
    }

    public AdRequest getRequest() {
        return request;
    }

    public String getRequestId() {
        return requestId;
    }

    public int getStateFlags() {
        return stateFlags;
    }

    public TouchInfo getTouchInfo() {
        return touchInfo;
    }

    public abstract int getPriority();

    public abstract float getPrice();

    public abstract String getCp();

    public boolean isRenderable() {
        return content != null && content.getPriority() >= 0 && content.getPriority() < 10;
    }

    public boolean hasState(int state) {
        // Every bit of state must be set: with flags 5, hasState(4) and hasState(1) are true,
        // while hasState(6) is false.
        return (stateFlags & state) == state;
    }

    public boolean isFresh() {
        // Fresh for 1797000 ms, that is 29 minutes 57 seconds, after construction.
        return SystemClock.elapsedRealtime() - createTime < 1797000L;
    }
}
