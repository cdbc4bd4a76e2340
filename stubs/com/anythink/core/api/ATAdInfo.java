// Stand-in for the ad mediation SDK's description of a shown ad (com.anythink). No ad fills in
// this stand-in, so an instance only ever carries these empty values.
package com.anythink.core.api;

import java.util.HashMap;
import java.util.Map;

/**
 * Every getter returns a fixed zero or empty string here, while the real SDK's ATAdInfo reports
 * the values of the ad that was shown.
 */
public class ATAdInfo {
    private final Map<String, Object> localExtra = new HashMap<>();
    private final Map<String, Object> extInfoMap = new HashMap<>();

    public double getEcpm() {
        return 0;
    }

    public double getBidFloor() {
        return 0;
    }

    public String getChannel() {
        return "";
    }

    public String getSubChannel() {
        return "";
    }

    public String getNetworkPlacementId() {
        return "";
    }

    public String getShowCustomExt() {
        return "";
    }

    public String getNetworkName() {
        return "";
    }

    public int getAbTestId() {
        return 0;
    }

    public String getRequestId() {
        return "";
    }

    public String getScenarioId() {
        return "";
    }

    public int getSegmentId() {
        return 0;
    }

    public int getPlacementType() {
        return 0;
    }

    public int getAdSourceAdType() {
        return 0;
    }

    public String getCurrency() {
        return "";
    }

    public String getShowId() {
        return "";
    }

    public String getCountry() {
        return "";
    }

    public Map<String, Object> getLocalExtra() {
        return localExtra;
    }

    public Map<String, Object> getExtInfoMap() {
        return extInfoMap;
    }
}
