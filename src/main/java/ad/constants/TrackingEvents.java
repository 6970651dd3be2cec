/*
 * Collects the string keys used when events are tracked: hyphen-separated three-part event ids,
 * two action words, four reader names and a custom-scheme URI. Being interface fields, they are
 * public, static and final, and they are compared as strings, so equals is what matches them.
 */
package ad.constants;

/**
 * TrackingEvents
 */
public interface TrackingEvents {
    /**
     * Each eventA_B_C constant holds the string "A-B-C", with the name swapping the hyphens for
     * underscores, so the value can be read straight from the name.
     */
    String event12_3_14 = "12-3-14";
    String event12_3_17 = "12-3-17";
    String event12_3_18 = "12-3-18";
    String event12_3_19 = "12-3-19";
    String event12_3_20 = "12-3-20";
    String event12_3_21 = "12-3-21";
    String event12_27_1 = "12-27-1";
    String event12_27_2 = "12-27-2";
    String event12_27_3 = "12-27-3";
    String event12_27_4 = "12-27-4";
    String event12_27_5 = "12-27-5";
    String event12_23_3 = "12-23-3";
    String event12_23_4 = "12-23-4";
    String event12_23_8 = "12-23-8";
    String event12_23_6 = "12-23-6";
    String event12_16_1 = "12-16-1";
    String event12_3_15 = "12-3-15";
    String event12_3_16 = "12-3-16";
    String event12_3_22 = "12-3-22";
    String event12_3_23 = "12-3-23";
    String event12_3_24 = "12-3-24";
    String event12_3_25 = "12-3-25";
    String event30_3_1 = "30-3-1";
    String event30_3_2 = "30-3-2";
    String event30_3_3 = "30-3-3";
    String event66_1_1 = "66-1-1";
    String event46_1_1 = "46-1-1";
    String event66_1_2 = "66-1-2";
    String event46_1_2 = "46-1-2";
    String event12_52_1 = "12-52-1";
    String event46_2_1 = "46-2-1";
    String event12_62_1 = "12-62-1";
    String event4_2_1 = "4-2-1";
    String event12_62_2 = "12-62-2";
    /**
     * showAction and clickAction are plain lowercase words rather than numbered ids; they sit
     * among the ids, and their place in the list has no effect on their values.
     */
    String showAction = "show";
    String event12_62_3 = "12-62-3";
    String clickAction = "click";
    String event12_62_4 = "12-62-4";
    String event12_28_5 = "12-28-5";
    String event12_66_1 = "12-66-1";
    String event12_28_6 = "12-28-6";
    String event12_74_1 = "12-74-1";
    String event12_28_8 = "12-28-8";
    String event12_74_2 = "12-74-2";
    String event12_28_9 = "12-28-9";
    String event12_74_3 = "12-74-3";
    String event12_28_10 = "12-28-10";
    String event12_77_1 = "12-77-1";
    String event12_28_7 = "12-28-7";
    String event12_77_2 = "12-77-2";
    /**
     * A custom-scheme URI, not an event id; String.equals compares it case-sensitively, so its
     * path parts must match exactly.
     */
    String bookReadUri = "readerapp://bookStore/bookRead";
    String event12_77_3 = "12-77-3";
    /**
     * The four reader names are lowercase words joined by underscores, a different format from the
     * hyphenated ids around them.
     */
    String readerScreenName = "reader_screen";
    String event12_77_4 = "12-77-4";
    String readerOpenName = "reader_open";
    String event12_77_5 = "12-77-5";
    String readerBannerName = "reader_banner";
    String event77_1_1 = "77-1-1";
    String readerChapterName = "reader_chapter";
    String event77_1_2 = "77-1-2";
    String event12_3_1 = "12-3-1";
    String event84_1_1 = "84-1-1";
    String event12_3_2 = "12-3-2";
    String event84_1_2 = "84-1-2";
    String event12_3_3 = "12-3-3";
    String event84_1_3 = "84-1-3";
    String event12_3_4 = "12-3-4";
    String event84_1_4 = "84-1-4";
    String event12_3_13 = "12-3-13";
    String event84_1_5 = "84-1-5";
    String event12_3_5 = "12-3-5";
    String event12_3_6 = "12-3-6";
    String event12_3_7 = "12-3-7";
    String event12_3_8 = "12-3-8";
}
