package com.zenvorio.player.ylplayer.engine;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Makes players and keeps the shared ones by tag, so pages that use the same tag share one
 * engine.
 */
public class YLPlayerFactory {
    private static final Map<String, IYLPlayer> singles = new HashMap<>();
    private static final List<WeakReference<IYLPlayer>> engines = new ArrayList<>();

    public static IYLPlayer createEngine(Context context) {
        IYLPlayer player = new YLPlayerEngine(context);
        engines.add(new WeakReference<>(player));
        return player;
    }

    /**
     * Registers the player as the shared one for the tag, replacing any earlier one.
     */
    public static IYLPlayer makeSingleEngine(IYLPlayer player, String tag) {
        singles.put(tag, player);
        return player;
    }

    public static IYLPlayer findSingleEngineByTag(String tag) {
        return singles.get(tag);
    }

    /**
     * The player whose current task is this video, or null.
     */
    public static IYLPlayer findEngineByID(String videoID) {
        Iterator<WeakReference<IYLPlayer>> it = engines.iterator();
        while (it.hasNext()) {
            IYLPlayer player = it.next().get();
            if (player == null) {
                it.remove();
            } else if (player.isCurrent(videoID)) {
                return player;
            }
        }
        return null;
    }
}
