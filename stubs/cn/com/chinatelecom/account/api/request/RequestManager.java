// Stand-in for the carrier one-tap login SDK's request registry (cn.com.chinatelecom). No login
// request is ever started here, so finishing one has nothing to remove.
package cn.com.chinatelecom.account.api.request;

public final class RequestManager {

    private RequestManager() {
    }

    public static void finishRequest(String reqId) {
    }
}
