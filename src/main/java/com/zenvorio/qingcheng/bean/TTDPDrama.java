package com.zenvorio.qingcheng.bean;

import com.bytedance.sdk.dp.DPDrama;

import java.io.Serializable;

/** A Serializable copy of the drama SDK's DPDrama, so it can travel as an Intent extra. */
public class TTDPDrama implements Serializable {
    public long id;
    public int index;
    public String title;
    public String coverImage;
    public String desc;
    public int total;
    public int status;

    public static TTDPDrama copy(DPDrama drama) {
        TTDPDrama d = new TTDPDrama();
        d.id = drama.id;
        d.index = drama.index;
        d.title = drama.title;
        d.coverImage = drama.coverImage;
        d.desc = drama.desc;
        d.total = drama.total;
        d.status = drama.status;
        return d;
    }
}
