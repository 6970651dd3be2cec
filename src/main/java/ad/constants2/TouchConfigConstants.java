/*
 * Integer source codes for touch configs; the values skip 1 through 3.
 */
package ad.constants2;

public interface TouchConfigConstants {

    int SOURCE_POP = 0;
    int SOURCE_VIDEO_APP = 4;
    int SOURCE_NOVEL_SITE = 5;
    int SOURCE_NOVEL_LIBRARY = 6;
}
