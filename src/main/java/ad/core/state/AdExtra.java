/*
 * Mutable per-ad state shared by the ad info, presenters, pools and loaders, mostly as public
 * fields that callers read and write directly. A few helpers read the status and video codes. A
 * small countdown state keeps its flags private behind accessors, where turning on the display
 * flag also latches the started flag.
 */
package ad.core.state;

public class AdExtra {
    /**
     * Starts at the largest int, so no priority compares above it until a caller lowers it.
     */
    public int maxPriority = Integer.MAX_VALUE;
    public boolean isMuted;
    /**
     * 0 by default; 1 means showing (BaseAdInfo.isAdShowing) and 2 means closed (AdInfo.isClosed,
     * markClosed).
     */
    public int showState = 0;
    public int layoutType;
    public boolean isClicked = false;

    public int videoWidth;
    public int videoHeight;
    public int videoDuration;
    /**
     * Text fields start as empty strings rather than null, so readers such as AdInfo.getAdTitle
     * return an empty value for ads that never set them.
     */
    public String videoUrl = "";
    /**
     * Any nonzero value makes hasVideo true.
     */
    public int videoFlag;
    public int playedTime;
    public int totalTime;


    public int adType;
    public String titleText = "";
    public String cpName = "";
    public String descText = "";
    public String landingUrl = "";
    public String iconUrl = "";
    public String extraInfo = "";
    public int clickCount;
    public int skipDelay;
    public int closeDelay;

    public float scale;
    public float ratio;
    public int formatCode = 0;
    public int adStyle;


    /**
     * Load status code read by the helpers below: 0 idle, 1 loading, 2 or 3 download state; other
     * values match none of them.
     */
    public int status = 0;
    public boolean showCloseButton;
    public int rewardType = 0;
    public int materialType = 0;
    public int duration = 0;

    public int winPrice;
    public int loseReason;
    public int reportStatus;
    public int hidden;

    // Set by the pools and loaders as they handle the ad.
    public String category;
    public int poolTag;
    public int useSiteId;
    public int siteId;
    public int actualPosition;
    public int refreshTime;
    public int customRefreshTime;
    public int secondaryRefreshTime;
    public int sortIndex;
    public int priority;
    public int mode;
    public int type;
    public int price;
    public int floorPrice;
    public int nextPrice;
    /**
     * When above 0, AdInfo.calcFinalPrice bills this instead of the ad's own ecpm.
     */
    public int secondPrice;
    public int adjustedEcpm;
    /**
     * 1 marks the bid winner for AdViewPresenter.isBidWinner.
     */
    public int winnerStatus;
    /**
     * A value above 0 makes the ad a book ad for AdViewPresenter.isBookAd.
     */
    public int bookId;
    public int playPriority;
    public boolean hover;
    public boolean used;
    public boolean exposureLimited;
    public boolean fromAppInfo;
    /** The full-screen view draws its mask layer over this ad. */
    public boolean maskEnabled;
    public String matchedKeyword;
    public String cacheKey;
    public String cacheInfo;
    public String reportInfo;
    public String sourceName;
    public String templateId;
    public String clickId;
    public int token;
    public String groupKey;
    public String mixKey;
    public Object clickData;
    public Object clickInfo;
    public Object apiExtra;
    // Kept here for AdInfo, which as an interface holds no state of its own.
    public int fullScreenType;
    public int originPrice;
    public int renderType;
    public int reportPrice;
    public int bidWinPrice;
    public int filterState;
    public int showWeight;
    /** The level (waiting request key) a splash was delivered for. */
    public int levelIndex;
    /** The network's price level text, when it gives one instead of a price. */
    public String ecpmLevel;
    public int finalPrice;
    /** A template (express) ad. */
    public boolean isExpress;
    public int bidPrice;
    /** The creative ids a click limit counts by (per network, fixed, or the material itself). */
    public String materialId, cpMaterialId, fixedMaterialId;

    public void setHover(boolean hover) {
        this.hover = hover;
    }

    public void markUsed() {
        used = true;
    }

    public void setPlayPriority(int playPriority) {
        this.playPriority = playPriority;
    }

    public void setExposureLimited(boolean exposureLimited) {
        this.exposureLimited = exposureLimited;
    }

    public boolean hasVideo() {
        return videoFlag != 0;
    }

    /**
     * Countdown state is private, so it changes only through the methods below; once started it
     * stays started, because nothing here clears it.
     */
    private boolean shouldShowCountDown;
    private boolean countDownStarted;
    private int countDownTime;

    public int getCountDownTime() {
        return countDownTime;
    }

    public boolean isCountDownStarted() {
        return countDownStarted;
    }

    public boolean isDownloadState() {
        return status == 2 || status == 3;
    }

    public boolean isIdle() {
        return status == 0;
    }

    public boolean isLoading() {
        return status == 1;
    }

    public boolean isShouldShowCountDown() {
        return shouldShowCountDown;
    }

    public void startCountDown() {
        countDownStarted = true;
    }

    public void setCountDownTime(int countDownTime) {
        this.countDownTime = countDownTime;
    }

    /**
     * Turning the flag on also starts the countdown. Turning it off leaves countDownStarted as it
     * was, so isCountDownStarted can stay true while isShouldShowCountDown is false.
     */
    public void setShouldShowCountDown(boolean shouldShowCountDown) {
        this.shouldShowCountDown = shouldShowCountDown;
        if (this.shouldShowCountDown) {
            startCountDown();
        }
    }


    /**
     * Two constants, 0 and 1, grouped for callers; nothing in this class reads them.
     */
    public interface AdExtraConstants {
        int FIRST = 0;
        int SECOND = 1;

    }

}
