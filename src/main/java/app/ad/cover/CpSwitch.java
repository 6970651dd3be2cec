package app.ad.cover;

import java.util.HashSet;
import java.util.Set;

/**
 * Networks whose ads may not be mixed into a splash-style cover ad. The set starts empty, so every
 * network is allowed until one is switched off.
 */
public class CpSwitch {
    private static final CpSwitch INSTANCE = new CpSwitch();
    private final Set<String> disabled = new HashSet<>();

    public static CpSwitch getInstance() {
        return INSTANCE;
    }

    public synchronized boolean isDisabled(String cp) {
        return cp != null && disabled.contains(cp);
    }
}
