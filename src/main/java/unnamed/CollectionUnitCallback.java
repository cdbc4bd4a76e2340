/*
 * Adapts UserDataManager load results to a Flutter MethodChannel reply: a loaded CollectionUnit is
 * serialized to JSON and sent as the success value, while failures become error replies chosen by
 * network state.
 */
package unnamed;

import com.tortemex.news2.activity.CollectionActivity;
import com.tortemex.news2.bean.CollectionUnit;

import io.flutter.plugin.common.MethodChannel;

public class CollectionUnitCallback implements UserDataManager.Listener {
    public final MethodChannel.Result result;
    public CollectionUnitCallback(CollectionActivity activity, MethodChannel.Result result) {
        this.result = result;
    }

    @Override
    public void onLoaded(CollectionUnit data) {
        if (data != null) {
            // Serialization goes through ExposureReportJsonUtil, so the Flutter side receives a
            // JSON string rather than a structured map.
            String itemListJson = ExposureReportJsonUtil.toJson(data);
            Logger.log(CollectionActivity.TAG, "itemListJson:" + itemListJson);
            result.success(itemListJson);
        }
    }

    @Override
    public void onError(CollectionUnit data) {
        // Replies with error code "100" on a network error; any other failure is reported
        // with a generic error.
        if (UserManager.getInstance().isNetworkError()) {
            result.error("100", "网络异常，请检查网络设置", null);
        } else {
            result.error("error", "加载失败", null);
        }
    }
}
