// Stand-in for the ad mediation SDK's revenue listener (com.anythink).
package com.anythink.core.api;

public interface ATAdRevenueListener {
    void onAdRevenuePaid(ATAdInfo adInfo);
}
