/*
 * Mutable holder for one variant stream's width, height and playlist URL, filled in by the
 * playlist loader. The width lives in the field with. Values stay 0, 0 and an empty URL until set.
 */
package app.hls;

public class ResolutionInfo {
    public int with = 0;
    public int height = 0;

    public String url = "";

    public int getHeight() {
        return height;
    }

    public String   getUrl() {
        return url;
    }

    public int getWidth() {
        return with;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWidth(int with) {
        this.with = with;
    }

    @Override
    public String toString() {
        return "ResolutionInfo{" +
                "with=" + with +
                ", height=" + height +
                ", url='" + url + '\'' +
                '}';
    }
}
