package com.evveza.ad.bean.pendant;

/**
 * The promotional pendant (widget) a GDT native ad may carry in its extra info; only its text is
 * read.
 */
public class PendantBean {
    public WidgetInfo widget_info;

    public static class WidgetInfo {
        public String text;
    }
}
