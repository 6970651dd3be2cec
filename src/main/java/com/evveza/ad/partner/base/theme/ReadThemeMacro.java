package com.evveza.ad.partner.base.theme;

import java.util.HashMap;
import java.util.Map;

import app.ad.sdk.mix.read.theme.style.ReadThemeStyle;

/** The reader themes by index (0 day, 1 night, 2 brown) and the ad card colours of each. */
public class ReadThemeMacro {
    public static final Map<Integer, ReadThemeStyle> themeStyles = new HashMap<>();
    public static final Map<Integer, ReadThemeStyle> b = themeStyles;

    static {
        themeStyles.put(0, new ReadThemeStyle(0xFFFFFFFF, 0xFF222222, 0xFF999999, 0xFFFFFFFF, 0xFFFF5A3C));
        themeStyles.put(1, new ReadThemeStyle(0xFF1E1E1E, 0xFF8A8A8A, 0xFF5C5C5C, 0xFFB0B0B0, 0xFF7A2E22));
        themeStyles.put(2, new ReadThemeStyle(0xFFE8DCC0, 0xFF4A3A22, 0xFF8C7A5E, 0xFFFFFFFF, 0xFFB5713B));
    }
}
