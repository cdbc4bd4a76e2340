/*
 * Plain holder of the channel bar theme values the server sends, five per mode, read through
 * getters. Nothing here parses a colour or fills a default, so any field may be null and readers
 * must handle that themselves.
 */
package unnamed;

/**
 * Colours ("#RRGGBB") and star icon addresses of the channel bar, for day and night, as the
 * server sends them.
 */
public class ThemeConfig {

    public String daySelectedColor;
    public String dayUnselectedColor;
    public String dayLineColor;
    public String dayShadowColor;
    public String dayStarIcon;
    /**
     * The night fields mirror the day fields one for one; callers choose the set that matches the
     * current mode.
     */
    public String nightSelectedColor;
    public String nightUnselectedColor;
    public String nightLineColor;
    public String nightShadowColor;
    public String nightStarIcon;

    public String getDaySelectedColor() {
        return daySelectedColor;
    }

    public String getDayUnselectedColor() {
        return dayUnselectedColor;
    }

    public String getDayLineColor() {
        return dayLineColor;
    }

    public String getDayShadowColor() {
        return dayShadowColor;
    }

    public String getDayStarIcon() {
        return dayStarIcon;
    }

    public String getNightSelectedColor() {
        return nightSelectedColor;
    }

    public String getNightUnselectedColor() {
        return nightUnselectedColor;
    }

    public String getNightLineColor() {
        return nightLineColor;
    }

    public String getNightShadowColor() {
        return nightShadowColor;
    }

    public String getNightStarIcon() {
        return nightStarIcon;
    }
}
