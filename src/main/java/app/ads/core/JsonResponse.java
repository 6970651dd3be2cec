package app.ads.core;

import android.text.TextUtils;

import com.evveza.common.util.Util;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * 广告响应的基类
 * @param <B> 广告数据类型，必须继承自BaseAdData
 * @param <T> 广告项类型
 */
public abstract class JsonResponse<B extends BaseAdData, T> {
    
    public B data;

    /**
     * 获取广告请求的URL
     * @return 广告请求URL
     */
    public abstract String getRequestUrl();

    /**
     * 获取广告项列表
     * @return 广告项列表
     */
    public abstract List<T> getItems();
    
    /**
     * 是否有更多数据
     * @return true表示有更多数据，false表示没有
     */
    public abstract boolean hasMore();
    

    /**
     * 获取数据类型的Class对象
     * @return 数据类型的Class
     */
    public abstract Class<B> getDataClass();
    
    /**
     * 获取广告总数
     * @return 广告总数
     */
    public abstract int getTotalCount();


    /**
     * 获取广告数据
     * @return 广告数据
     */
    public B getData() {
        return data;
    }
    
    /**
     * 判断响应是否为空
     * @return true表示为空，false表示不为空
     */
    public boolean isEmpty() {
        // Only checks data, not getItems(); an empty or unreadable body leaves data as it was.
        return data == null;
    }

    /**
     * 解析响应体，将其转换为对应的数据对象
     * @param responseBody 响应体
     */
    public void parseBody(ResponseBody responseBody) {
        try {
            // OkHttp's string() reads the whole body at once; a ResponseBody can be consumed only
            // once.
            String responseStr = responseBody.string();
            if (TextUtils.isEmpty(responseStr)) {
                return;
            }
            // Gson parse errors are unchecked and are not caught here, so they reach the caller.
            data = Util.Gson.fromJson(responseStr, getDataClass());
        } catch (IOException e) {
            // A failed read is only printed; data keeps its previous value.
            e.printStackTrace();
        }
    }
    
}
