/*
 * Publisher block naming the host app; the name is read from the SDK context.
 */
package ad.request.app;

import com.google.gson.annotations.SerializedName;
import com.evveza.common.util.YYAppUtil;

import app.sdk.AdSdk;

/**
 * 应用信息
 */
public class Publisher {
    @SerializedName("name")
    public String name;

    public Publisher() {
        name = YYAppUtil.getAppName(AdSdk.getContext());
    }
}
