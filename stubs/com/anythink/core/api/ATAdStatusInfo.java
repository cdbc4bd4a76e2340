// Stand-in for the ad mediation SDK's cache status (com.anythink): nothing is ever cached.
package com.anythink.core.api;

public class ATAdStatusInfo {
    public boolean isReady() {
        return false;
    }
}
