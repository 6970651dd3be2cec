package app.sdk.ad.data.cpc;

import java.util.List;

/**
 * Ad placement values (place_value_list): which code ids rank first, which are excluded, their
 * average cpm, the budget order of sources, and how a bid is decided.
 */
public class CpcConfigResponse {
    public int type;
    public int priorityTrigger;
    /** 1 highest price wins, 2 earliest wins. */
    public int bidLogic;
    public List<CpcConfigItem> whitelist;
    public List<CpcConfigItem> blacklist;
    public List<CpcConfigItem> cpmAverages;
    public List<String> priorityOrder;

    /** One code id of one ad network. */
    public static class CpcConfigItem {
        public String cpName;
        public String codeId;
        public int cpm;
    }
}
