// Stand-in for the ad mediation SDK's native-ad binding details (com.anythink).
package com.anythink.nativead.api;

public class ATNativePrepareExInfo {
}
