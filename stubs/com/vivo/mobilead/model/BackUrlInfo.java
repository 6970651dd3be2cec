// Stand-in for the vivo ad SDK's BackUrlInfo: where a deep-linked app should return to (no deep links here).
package com.vivo.mobilead.model;

public class BackUrlInfo {
    public BackUrlInfo(String backUrl, String btnName) {
    }
}
