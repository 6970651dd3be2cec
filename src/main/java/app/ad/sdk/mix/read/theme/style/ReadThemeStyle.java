package app.ad.sdk.mix.read.theme.style;

/** The colours an ad card takes in one reader theme. */
public class ReadThemeStyle {
    public final int backgroundColor;
    public final int primaryTextColor;
    public final int secondaryTextColor;
    public final int buttonTextColor;
    public final int buttonColor;
    /** The same colours under the names the mix cards use. */
    public final int titleColor, descColor, subColor;

    public ReadThemeStyle(int backgroundColor, int primaryTextColor, int secondaryTextColor, int buttonTextColor,
                          int buttonColor) {
        this.backgroundColor = backgroundColor;
        this.primaryTextColor = titleColor = descColor = primaryTextColor;
        this.secondaryTextColor = subColor = secondaryTextColor;
        this.buttonTextColor = buttonTextColor;
        this.buttonColor = buttonColor;
    }
}
