// Stand-in for the ad mediation SDK's rewarded-video auto-loading (com.anythink): nothing is
// auto-loaded here, so there is no placement to drop.
package com.anythink.rewardvideo.api;

public final class ATRewardVideoAutoAd {

    private ATRewardVideoAutoAd() {
    }

    public static void removePlacementId(String placementId) {
    }
}
