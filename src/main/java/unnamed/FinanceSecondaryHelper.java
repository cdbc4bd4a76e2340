/*
 * Picks the loader for a finance channel's header by channel id first and by adapter type second,
 * and submits a network-only DataRequest whose callback fills the adapter and refreshes it. Each
 * callback checks isGone on the target before touching the adapter, so a finishing activity or a
 * detached fragment gets no update. The target is used only for that check and for the two channel
 * loaders.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.tortemex.news2.Config;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.FinanceMarketBean;
import com.tortemex.news2.bean.HKBean;
import com.tortemex.news2.channel.manager.ChannelId;

import java.util.List;

/**
 * Loads the market header of a finance channel into its adapter: the market overview
 * (Config.marketMainUrl) for a FinanceHeaderAdapter, the stock quotes (Config.stockUrl) for a
 * StockPlaceholderAdapter; the Hong Kong stocks and block chain channels load through their own
 * loaders.
 */
public final class FinanceSecondaryHelper {

    private FinanceSecondaryHelper() {
    }

    /**
     * Returns without loading on a null target or adapter or an empty channel id. The channel id
     * wins over the adapter type: a hkstocks channel goes to HkStocksLoader whatever its adapter
     * is. An adapter of neither header type, or an empty URL in Config, loads nothing.
     */
    public static <T extends ItemModel> void load(final Object target, String channelId, final T adapter) {
        if (target == null || adapter == null || TextUtils.isEmpty(channelId)) {
            return;
        }
        if (ChannelId.hkstocks.toString().equals(channelId)) {
            HkStocksLoader.loadHkStocks(target, channelId, adapter);
        } else if (ChannelId.block.toString().equals(channelId)) {
            BlockChainLoader.loadBlockChain(target, channelId, adapter);
        } else if (adapter instanceof FinanceHeaderAdapter && !TextUtils.isEmpty(Config.marketMainUrl)) {
            IfengNewsApp.getNetworkClient().submit(new DataRequest<>(UrlUtil.buildUrl(Config.marketMainUrl),
                    new RequestCallback<List<FinanceMarketBean>>() {
                        @Override
                        public void loadComplete(DataRequest<?, ?, List<FinanceMarketBean>> request) {
                            // A null result is dropped, so the adapter keeps the items it had.
                            if (isGone(target) || request.getResult() == null) {
                                return;
                            }
                            ((FinanceHeaderAdapter) adapter).setItems(request.getResult());
                            adapter.refresh();
                        }
                    }, List.class, BeanParsers.financeMarketParser(), DataRequest.LOAD_NETWORK));
        } else if (adapter instanceof StockPlaceholderAdapter && !TextUtils.isEmpty(Config.stockUrl)) {
            // Only the stocks list of the HKBean reaches the adapter; the rest of the bean is not
            // used here.
            IfengNewsApp.getNetworkClient().submit(new DataRequest<>(UrlUtil.buildUrl(Config.stockUrl),
                    new RequestCallback<HKBean>() {
                        @Override
                        public void loadComplete(DataRequest<?, ?, HKBean> request) {
                            if (isGone(target) || request.getResult() == null) {
                                return;
                            }
                            ((StockPlaceholderAdapter) adapter).setStocks(request.getResult().getStocks());
                            adapter.refresh();
                        }
                    }, HKBean.class, DataRequest.LOAD_NETWORK));
        }
    }

    /**
     * True when an Activity target is finishing or a Fragment target is detached or not added. Any
     * other object is never gone, so its callbacks always update the adapter.
     */
    private static boolean isGone(Object target) {
        return (target instanceof Activity && ((Activity) target).isFinishing())
                || (target instanceof Fragment && (((Fragment) target).isDetached() || !((Fragment) target).isAdded()));
    }
}
