// Stand-in for the ad mediation SDK's splash dismiss details (com.anythink).
package com.anythink.splashad.api;

public class ATSplashAdExtraInfo {
}
