// Stand-in for the Pangle short-drama (DP) SDK's DPDrama: one drama as the SDK describes it.
package com.bytedance.sdk.dp;

public class DPDrama {
    public long id;
    public int index = 1;
    public String title = "";
    public String coverImage = "";
    public String desc = "";
    public int total;
    public int status;
    public String type = "";

    /** A drama made from its id alone, as the stand-in has no catalogue. */
    static DPDrama of(long id, String type) {
        DPDrama d = new DPDrama();
        d.id = id;
        d.title = "短剧" + id;
        d.desc = d.title;
        d.type = type;
        d.total = 20;
        d.status = 1;
        return d;
    }
}
