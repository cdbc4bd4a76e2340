// Stand-in for the ad mediation SDK's download-confirmation details (com.anythink).
package com.anythink.core.api;

public class ATNetworkConfirmInfo {
}
