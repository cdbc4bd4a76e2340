// Stand-in for the Weibo single-sign-on SDK: only its result type, which WeiboAuthCallback takes.
// No sign-in happens here, so no result is ever made.
package com.weibo.ssosdk;

public final class WeiboSsoSdk {

    private WeiboSsoSdk() {
    }

    public static final class d {
        private d() {
        }
    }
}
