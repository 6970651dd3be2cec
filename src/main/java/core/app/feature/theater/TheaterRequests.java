package core.app.feature.theater;

import com.zenvorio.qingcheng.theater.bean.TheaterConfBean;
import com.zenvorio.qingcheng.theater.bean.TheaterTabInfoBean;
import com.zenvorio.qingcheng.theater.bean.TheaterTabItemBean;
import com.zenvorio.qingcheng.theater.bean.TheaterTabMoreBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.coroutine.promise.AdFlow;
import app.coroutine.promise.net.RequestBuilder;
import app.coroutine.promise.net.RequestFactory;
import app.coroutine.promise.request.AdRequestFlow;

/**
 * Static requests behind the theater services. The last tab config loaded is kept for
 * getTheaterMap and getTheaterList.
 */
public final class TheaterRequests {
    private static volatile List<TheaterTabInfoBean> theaters = new ArrayList<>();

    /**
     * The theater channel tabs.
     */
    public static AdFlow<TheaterConfBean> loadTheaterConf(TheaterService service) {
        return RequestFactory.create(new RequestBuilder<TheaterConfBean>() {
            {
                setUrl("https://api.example/app/theater/getConf");
            }
        }).then(conf -> {
            if (conf.getData() != null) {
                theaters = new ArrayList<>(conf.getData());
            }
        }).execute();
    }

    /**
     * The last loaded tabs by display name, in config order.
     */
    public static Map<String, TheaterTabInfoBean> getTheaterMap(TheaterService service) {
        Map<String, TheaterTabInfoBean> map = new LinkedHashMap<>();
        for (TheaterTabInfoBean bean : theaters) {
            map.put(bean.getDisplayName(), bean);
        }
        return map;
    }

    public static List<TheaterTabInfoBean> getTheaterList(TheaterService service) {
        return new ArrayList<>(theaters);
    }

    /**
     * The rows of one channel tab.
     */
    public static AdRequestFlow<TheaterTabItemBean> requestTabInfo(TheaterDataSource source, String tabId) {
        return RequestFactory.create(new RequestBuilder<TheaterTabItemBean>() {
            {
                setUrl("https://api.example/app/theater/getTabInfo");
                addParam("tabId", tabId);
            }
        });
    }

    /**
     * One further page of the items of a group (page from 1), already running: the caller only
     * attaches its handlers.
     */
    public static AdRequestFlow<TheaterTabMoreBean> requestItemsPage(TheaterDataSource source, int groupId, int page, int size) {
        return RequestFactory.create(new RequestBuilder<TheaterTabMoreBean>() {
            {
                setUrl("https://api.example/app/theater/getGroupItems");
                addParam("groupId", String.valueOf(groupId));
                addParam("page", String.valueOf(page));
                addParam("psize", String.valueOf(size));
            }
        }).execute();
    }
}
