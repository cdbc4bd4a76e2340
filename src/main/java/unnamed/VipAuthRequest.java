package unnamed;

import android.text.TextUtils;

import com.tortemex.news2.bean.ResultCodeUtil;
import com.tortemex.news2.vip.VipAuthResultBean;

/**
 * Asks the VIP server whether the logged-in user may use a VIP feature (the address says which),
 * with the user's token; only the server's success code grants it.
 */
public class VipAuthRequest {

    public void request(String url, final VipAuthCallback callback) {
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onFailed();
            }
            return;
        }
        HttpClient2.getInstance().request(HttpClient2.GET, UrlUtil.buildLoginUrl(url), new RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                if (callback == null) {
                    return;
                }
                if (result instanceof VipAuthResultBean && ResultCodeUtil.isSuccess(((VipAuthResultBean) result).code)) {
                    callback.onSuccess((VipAuthResultBean) result);
                } else {
                    callback.onFailed();
                }
            }

            @Override
            public void onFail(Object error) {
                if (callback != null) {
                    callback.onFailed();
                }
            }
        }, VipAuthResultBean.class);
    }
}
