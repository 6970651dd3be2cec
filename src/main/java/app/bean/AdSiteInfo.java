/*
 * Mutable holder for one integer ad site value, set at construction and replaceable later.
 */
package app.bean;

/**
 * 广告点的定义
 */
public class AdSiteInfo {
    private int adSite;

    public AdSiteInfo(int adSite){
        this.adSite = adSite;
    }

    public int getAdSite(){
        return adSite;
    }

    public void setAdSite(int adSite) {
        this.adSite = adSite;
    }
}
