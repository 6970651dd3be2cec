/*
 * Source-retained string constants naming ad channels; AdViewHelper compares cp against the
 * CHANNEL_GDT text.
 */
package ad.core.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)

public @interface ChannelName {
    String CHANNEL_GDT = "guangdiantong";
    String CHANNEL_TOUTIAO = "toutiao";
    String CHANNEL_BAIDU = "baidu";
    String CHANNEL_KUAISHOU = "kuaishou";
}
