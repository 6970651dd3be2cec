package app.core.ad.util;

import java.util.HashMap;
import java.util.Map;

import com.evveza.common.util.Util;

import app.core.ad.data.api.reward.RewardBid;

/** Builds the "extra" text a reward notice carries to the server. */
public class ContentUtils {

    /** The reward's book, chapter, reward type, scene and the time its entry was shown. */
    public static String buildExtra(int bookId, int chapterId, int rewardType, int scene, long showTime) {
        Map<String, Object> extra = new HashMap<>();
        extra.put("bookId", bookId);
        extra.put("chapterId", chapterId);
        extra.put("rewardType", rewardType);
        extra.put("scene", scene);
        extra.put("showTime", showTime);
        return Util.Gson.toJson(extra);
    }

    /** A price-following reward: its task and the price of the ad that was shown. */
    public static String buildEcpmExtra(RewardBid bid, int ecpm) {
        Map<String, Object> extra = new HashMap<>();
        extra.put("type", bid.type);
        extra.put("taskId", bid.taskId);
        extra.put("ecpm", ecpm);
        return Util.Gson.toJson(extra);
    }
}
