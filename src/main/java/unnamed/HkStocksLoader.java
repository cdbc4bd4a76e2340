/*
 * Requests stock data (HKBean) over the network for the hkstocks channel and writes it into a list
 * item. Every public entry point delegates to loadHkStocks. That method returns early unless the
 * target, channel id and item are present and the channel matches. The request callbacks share the
 * target and item. postExecut nulls a result that lacks a stock list. loadComplete skips the
 * update when the hosting screen has gone, and otherwise hands the stocks to the item and
 * refreshes it. Failures are ignored.
 */
package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.text.TextUtils;

import com.tortemex.news2.Config;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.HKBean;
import com.tortemex.news2.channel.manager.ChannelId;

public class HkStocksLoader {


    public static <T extends ItemModel> void loadHkStocks(final Object target, String chId, final T item) {
        if(target == null || TextUtils.isEmpty(chId)) {
            return;
        }
        if(item == null) {
            return;
        }
        // Only the hkstocks channel triggers a request; comparing from the constant side means the
        // id string is compared by value.
        if (!ChannelId.hkstocks.toString().equals(chId)) {
            return;
        }

        // The URL comes from Config.HK_STOCKS_URL passed through UrlUtil.buildUrl, the response is
        // parsed into HKBean by BeanParsers.hkParser, and the request is made with LOAD_NETWORK.
        IfengNewsApp.getNetworkClient().submit(new DataRequest<>(UrlUtil.buildUrl(Config.HK_STOCKS_URL),
                new RequestCallback<HKBean>() {
                    @Override
                    public void loadComplete(DataRequest<?, ?, HKBean> request) {
                        Logger.debug("loadComplete", "HKBean");
                        // The target is held as Object so this one check can cover a platform
                        // Activity, a platform Fragment or an AndroidX Fragment; any other type
                        // goes straight on to the update.
                        if(target instanceof Activity) {
                            if(((Activity)target).isFinishing()) {
                                return;
                            }
                        } else if(target instanceof Fragment) {
                            if(((Fragment)target).isDetached()) {
                                return;
                            }
                        } else if(target instanceof androidx.fragment.app.Fragment) {
                            if(((androidx.fragment.app.Fragment)target).isDetached()) {
                                return;
                            }
                        }

                        // The item must also be a StockPlaceholderAdapter, or the cast below
                        // throws ClassCastException; refresh then redraws it with the new stocks.
                        HKBean hkBean = request.getResult();
                        ((StockPlaceholderAdapter)item).setStocks(hkBean.getStocks());
                        item.refresh();
                    }

                    @Override
                    public void loadFail(DataRequest<?, ?, HKBean> request) {
                    }


                    @Override
                    public void postExecut(DataRequest<?, ?, HKBean> request) {
                        Logger.debug("postExecut", "HKBean");
                        HKBean hkBean = request.getResult();
                        // A missing bean or missing stock list is turned into a null result.
                        if(hkBean == null || hkBean.getStocks() == null) {
                            request.setResult(null);
                        }
                    }
                }, HKBean.class, BeanParsers.hkParser(), false, DataRequest.LOAD_NETWORK));
    }

    public static <T extends ItemModel, R extends androidx.fragment.app.Fragment> void loadHkStocksForFragment(final R target, String chId, final T item) {
        loadHkStocks(target, chId, item);
    }

    public static <T extends ItemModel> void load(Object target, String chId, T item) {
        loadHkStocks(target, chId, item);
    }

    /**
     * Same as load; a call with an AndroidX Fragment picks the more specific generic overload
     * above instead, and both paths end in loadHkStocks.
     */
    public static <T extends ItemModel> void loadHkStocksForFragment(Object target, String chId, T item) {
        loadHkStocks(target, chId, item);
    }
}
