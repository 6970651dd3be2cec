/*
 * Adapts a parsed S360Response to JsonResponse, exposing its status code, message and at most one
 * ad.
 */
package app.ads.s360.response;

import app.ads.core.JsonResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * hasMore means code 0. getItems yields null when there is no ad.
 */
public class S360ResponseProcessor extends JsonResponse<S360Response, S360Response.AdItem> {


    @Override
    public Class<S360Response> getDataClass() {
        return S360Response.class;
    }

    @Override
    public int getTotalCount() {
        // Returns the status code, not a number of ads.
        return data.code;
    }

    @Override
    public List<S360Response.AdItem> getItems() {
        // Each link is checked in order, so a missing data, groups, first group or ads list yields
        // null. Two groups of three ads still give a one-element list.
        if (data.data == null
                || data.data.groups == null
                || data.data.groups.size() <= 0
                || data.data.groups.get(0) == null
                || data.data.groups.get(0).ads == null
                || data.data.groups.get(0).ads.size() <= 0) {
            return null;
        }

        // 只取第一组的第一条广告
        List<S360Response.AdItem> ads = new ArrayList<>();
        ads.add(data.data.groups.get(0).ads.get(0));

        return ads;
    }

    @Override
    public String getRequestUrl() {
        return data.message;
    }

    @Override
    public boolean hasMore() {
        return data.code == 0;
    }
}
