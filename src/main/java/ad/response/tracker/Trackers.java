/*
 * Groups the response's tracking URL lists by event, each list parsed from its own JSON key. There
 * are the ledp lists, download start and completion, install start, completion, error and action,
 * and ready. Video events cover load error, start, the three quartiles, end, mute, unmute, skip,
 * replay and pause. A key absent from the JSON leaves its list null, so readers must check for
 * null before iterating.
 */
package ad.response.tracker;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Trackers {
    @SerializedName("ledp")
    public List<TrackerUrl> ledpTrackers;

    @SerializedName("ledpfailtrs")
    public List<TrackerUrl> ledpFailTrackers;

    /**
     * ledpReadyTrackers comes from "ledpreadytrs", a different key from the "leready" list held in
     * readyTrackers.
     */
    @SerializedName("ledpreadytrs")
    public List<TrackerUrl> ledpReadyTrackers;

    /**
     * Download lists use the "ledown…trs" keys and install lists the "leinstall…trs" keys; the
     * suffix names the stage.
     */
    @SerializedName("ledownstarttrs")
    public List<TrackerUrl> downloadStartTrackers;

    @SerializedName("ledowncomptrs")
    public List<TrackerUrl> downloadCompleteTrackers;

    @SerializedName("leinstallstarttrs")
    public List<TrackerUrl> installStartTrackers;

    @SerializedName("leinstallcomptrs")
    public List<TrackerUrl> installCompleteTrackers;

    @SerializedName("leinstallerrortrs")
    public List<TrackerUrl> installErrorTrackers;

    @SerializedName("leinstallactiontrs")
    public List<TrackerUrl> installActionTrackers;

    /**
     * readyTrackers is filled only from "leready" and is independent of ledpReadyTrackers.
     */
    @SerializedName("leready")
    public List<TrackerUrl> readyTrackers;

    @SerializedName("levideoloaderror")
    public List<TrackerUrl> videoLoadErrorTrackers;

    @SerializedName("levideostart")
    public List<TrackerUrl> videoStartTrackers;

    /**
     * The video event keys drop the "trs" suffix the download and install keys use, e.g.
     * "lefirstquartile" rather than "lefirstquartiletrs".
     */
    @SerializedName("lefirstquartile")
    public List<TrackerUrl> firstQuartileTrackers;

    @SerializedName("lemidpoint")
    public List<TrackerUrl> midpointTrackers;

    @SerializedName("lethirdquartile")
    public List<TrackerUrl> thirdQuartileTrackers;

    @SerializedName("levideoend")
    public List<TrackerUrl> videoEndTrackers;

    @SerializedName("lemute")
    public List<TrackerUrl> muteTrackers;

    @SerializedName("leunmute")
    public List<TrackerUrl> unmuteTrackers;

    @SerializedName("leskip")
    public List<TrackerUrl> skipTrackers;

    @SerializedName("lereplay")
    public List<TrackerUrl> replayTrackers;

    @SerializedName("lepause")
    public List<TrackerUrl> pauseTrackers;
}
