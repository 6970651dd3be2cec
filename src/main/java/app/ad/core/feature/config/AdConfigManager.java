package app.ad.core.feature.config;

import java.util.ArrayList;
import java.util.List;

/**
 * The blocked-words config: ads whose title, description or app name contain one of these words
 * are kept out of the pools. The words come with the app's ad config.
 */
public class AdConfigManager {
    private static final AdConfigManager INSTANCE = new AdConfigManager();
    public List<String> blockedWords = new ArrayList<>();

    /** The app's blocked-words config (empty until the app config sets its words). */
    public static AdConfigManager getInstance() {
        return INSTANCE;
    }

    /** Whether the text contains a blocked word. */
    public boolean isBlocked(String text) {
        if (text == null || blockedWords == null) return false;
        for (String word : blockedWords) {
            if (word != null && !word.isEmpty() && text.contains(word)) return true;
        }
        return false;
    }
}
