package app.ui.drawable;

import android.graphics.drawable.GradientDrawable;

/**
 * Builds a solid rounded-rectangle background: builder().radius(px).color(argb).build().
 */
public class GradientBuilder {
    private float radius;
    private int color;

    public static GradientBuilder builder() {
        return new GradientBuilder();
    }

    public GradientBuilder radius(int radiusPx) {
        radius = radiusPx;
        return this;
    }

    public GradientBuilder color(int color) {
        this.color = color;
        return this;
    }

    public GradientDrawable build() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        return drawable;
    }
}
