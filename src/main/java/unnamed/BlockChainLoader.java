/*
 * Fetches a block-chain quote list from the network and pushes it into a list item model as stock
 * rows. Callers pass a host (an activity or either kind of fragment), a channel id and a model,
 * and a request is built only for the block channel. The request callbacks reject unusable
 * responses in postExecut. On completion, loadComplete checks that the host is still alive, stores
 * the returned page URL in the shared Config, converts each entry into a Stock and refreshes the
 * model.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.tortemex.news2.Config;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.BlockChainBean;
import com.tortemex.news2.bean.Stock;
import com.tortemex.news2.channel.manager.ChannelId;

import java.util.ArrayList;

public class BlockChainLoader {

    /**
     * Fragment-typed entry point; it behaves exactly like loadBlockChain with the fragment as the
     * host.
     */
    public static <T extends ItemModel, R extends androidx.fragment.app.Fragment> void loadBlockChainFromFragment(R fragment, String channelID, final T model) {
        loadBlockChain(fragment, channelID, model);
    }

    public static <T extends ItemModel> void loadBlockChain(final Object context, String channelID, final T model) {
        // A missing host, channel id or model ends the call silently, with no request and no
        // callback.
        if (context == null || TextUtils.isEmpty(channelID) || model == null) {
            return;
        }
        // Only the block channel id triggers a request; any other channel id does nothing.
        if (ChannelId.block.toString().equals(channelID)) {
            DataRequest<?, ?, BlockChainBean> request = new DataRequest<>(UrlUtil.buildUrl(Config.blockChainApiUrl),
                    new RequestCallback<BlockChainBean>() {
                        @Override
                        public void loadComplete(DataRequest<?, ?, BlockChainBean> request) {
                            // Drops the result when the host has gone: a finishing activity or a
                            // detached fragment of either fragment class. A host of any other type
                            // is not checked and always receives the data.
                            if (context instanceof Activity) {
                                if (((Activity) context).isFinishing()) {
                                    return;
                                }
                            } else if (context instanceof android.app.Fragment) {
                                if (((android.app.Fragment) context).isDetached()) {
                                    return;
                                }
                            } else if (context instanceof androidx.fragment.app.Fragment) {
                                if (((androidx.fragment.app.Fragment) context).isDetached()) {
                                    return;
                                }
                            }
                            BlockChainBean.BlockChainData data = request.getResult().getData();
                            // Overwrites a static field shared across the app on every successful
                            // load.
                            Config.blockChainUrl = data.getUrl();
                            ArrayList<BlockChainBean.BlockChain> list = data.getList();
                            ArrayList<Stock> stockList = new ArrayList<>();
                            // Each entry is first normalised by handleBlockChainData, then mapped:
                            // its title, its price value as the index, and its change value as the
                            // percent.
                            for (int i = 0; i < list.size(); i++) {
                                BlockChainBean.BlockChain bean = list.get(i);
                                // 各种数据处理
                                bean.handleBlockChainData();
                                Stock stock = new Stock();
                                stock.setTitle(bean.getTitle());
                                stock.setIndex(bean.getPriceValue());
                                stock.setPrecent(bean.getChangeValue());
                                stockList.add(stock);
                            }
                            // Only a StockPlaceholderAdapter model receives the rows and is
                            // refreshed; for any other ItemModel the built list is discarded.
                            if (model instanceof StockPlaceholderAdapter) {
                                ((StockPlaceholderAdapter) model).setStocks(stockList);
                                model.refresh();
                            }
                        }

                        @Override
                        public void loadFail(DataRequest<?, ?, BlockChainBean> request) {

                        }

                        @Override
                        public void postExecut(DataRequest<?, ?, BlockChainBean> request) {
                            // Clears the result when the code is not "0", or when the data or its
                            // list is missing or empty. A rejected response therefore leaves the
                            // request without a result.
                            BlockChainBean blockChainBean = request.getResult();
                            if (blockChainBean == null || !blockChainBean.getCode().equals("0")
                                    || blockChainBean.getData() == null || blockChainBean.getData().getList() == null
                                    || blockChainBean.getData().getList().size() == 0) {
                                request.setResult(null);
                            }
                        }
                    },
                    BlockChainBean.class, BeanParsers.blockChainParser(), false, DataRequest.LOAD_NETWORK);
            IfengNewsApp.getNetworkClient().execute(request);
        }
    }

    /**
     * Alias of loadBlockChain with the same checks and behaviour.
     */
    public static <T extends ItemModel> void load(Object context, String channelID, T model) {
        loadBlockChain(context, channelID, model);
    }
}
