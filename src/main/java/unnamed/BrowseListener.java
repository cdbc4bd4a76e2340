/*
 * Callbacks for a device search: each device found, whole-list updates, search start, finish and
 * searching-state changes, plus a stopBrowse method.
 */
package unnamed;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.List;

public interface BrowseListener {

    //在搜索过程中设备列表
    void onServiceFound(LelinkServiceInfo info);

    //搜索的设备列表整体更新时回调
    void onServiceListUpdated(List<LelinkServiceInfo> serviceInfoList);

    //开始搜索
    void onBrowseStarted();

    //搜索结束
    void onBrowseFinished();

    //搜索状态改变
    void onSearchingChanged(boolean searching);

    //停止设备搜索
    void stopBrowse();
}
