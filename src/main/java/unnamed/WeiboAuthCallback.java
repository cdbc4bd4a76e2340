/*
 * A single-method callback that receives the Weibo SSO SDK's authorization result object.
 */
package unnamed;

import com.weibo.ssosdk.WeiboSsoSdk;

public interface WeiboAuthCallback {

    /**
     * 处理微博授权回调
     */
    void onAuthResult(WeiboSsoSdk.d result);
}
