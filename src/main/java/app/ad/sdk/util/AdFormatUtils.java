package app.ad.sdk.util;

/** Names of ad styles and display modes for the pool logs. */
public class AdFormatUtils {

    public static String styleName(int style) {
        return "style_" + style;
    }

    /** Display mode 1 is full screen; otherwise the screen's own mode decides. */
    public static String displayName(int displayMode, int screenMode) {
        return displayMode == 1 ? "fullscreen" : screenMode == 1 ? "portrait" : "normal";
    }

    public static String formatAdType(int adType) {
        switch (adType) {
            case 10: return "splash";
            case 11: return "reward";
            case 13: return "insert";
            case 15: return "feed";
            default: return "type_" + adType;
        }
    }

    public static String getFormatName(int adType) {
        return formatAdType(adType);
    }

    public static String getBidLabel(int bidType, int price) {
        return (bidType == 1 ? "bidding " : "fixed ") + price;
    }

    public static String formatRequestMode(int requestMode, String tag) {
        return tag + " mode " + requestMode;
    }

    public static String formatStyle(int style) {
        return styleName(style);
    }

    public static String formatStyle(int style, Object options) {
        return styleName(style);
    }

    public static String formatRender(int renderMode, Object options) {
        return renderMode == 1 ? "template" : "native";
    }
}
