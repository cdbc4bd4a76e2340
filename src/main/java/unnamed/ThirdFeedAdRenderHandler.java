/*
 * Presents a feed list item that hosts a third-party SDK ad. renderItem first collapses and hides
 * the item view. For SDK-ad items, renderAd then clears the ad container, restores wrap-content
 * height, shows the view, and either reuses a cached GroMoreFlowAdRender or starts a load.
 * Renderers are cached in adManagers under the string form of the item bean's hashCode: they are
 * created on the first native load, then destroyed and removed when the holder is recycled. Items
 * of type douyinADMarquee load through DouyinAdLoader instead.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.module_list.data.ItemData;
import com.tortemex.news2.third_ad.feed.ThirdFeedAdHolder;
import com.ifext.newvideo.R;

import java.util.concurrent.ConcurrentHashMap;

public class ThirdFeedAdRenderHandler extends BaseChannelPresenter<ThirdFeedAdHolder, ItemData<ChannelItemBean>> implements FragmentVisibilityListener {

    /**
     * 第三方广告管理
     */
    public ConcurrentHashMap<String, GroMoreFlowAdRender> adManagers = new ConcurrentHashMap<>();
    /**
     * 广告组件
     */
    public ThirdFeedAdHolder holder;

    @Override
    public ThirdFeedAdHolder createHolder(View view) {
        // Only one holder is created per handler; later calls return it whatever view is passed.
        if (holder == null) {
            holder = new ThirdFeedAdHolder(view) {
                @Override
                public void recycleViewItem() {
                    super.recycleViewItem();
                    /** 回收的时候销毁广告 **/
                    ChannelItemBean itemBean = ThirdFeedAdRenderHandler.this.itemData.getData();
                    Logger.debug("ThirdFeedAdRenderHandler", "thirdFeedAdHolder recycleViewItem() called");
                    if (itemBean != null) {
                        // Recycling reads the bean from the handler's current itemData and looks
                        // up its renderer by hashCode string. On a hit, it destroys the renderer
                        // and clears the bean's had-ad flag, so the next render dispatches a fresh
                        // load.
                        GroMoreFlowAdRender groMoreFlowAdRender = adManagers.remove(String.valueOf(itemBean.hashCode()));
                        if (groMoreFlowAdRender != null) {
                            groMoreFlowAdRender.onDestroy();
                            itemBean.setHadNativeAd(false);
                            Logger.info("ThirdFeedAdRenderHandler", "thirdFeedAdHolder recycleViewItem() called ###" + "adManager.onDestroy()");
                        }
                    }
                }
            };
        }
        return holder;
    }

    /**
     * 列表页SDK广告渲染
     */
    public final void renderAd(ThirdFeedAdHolder holder, View container, int position, ChannelItemBean itemBean,
                          Channel channel, boolean hasBreakLine) {
        // Nothing is rendered unless container, holder and bean are all present; in that case the
        // view stays collapsed and hidden from renderItem.
        if (container != null && holder != null && itemBean != null) {
            String adPid = itemBean.getPid();
            ViewGroup adContainer = container.findViewById(R.id.ll_adview_container);
            if (adContainer == null) return;
            // 添加视图前移除其他子视图
            adContainer.removeAllViews();
            // 恢复容器高度为 WRAP_CONTENT
            ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
            // renderItem set the height to 0 and hid the view; this and the next steps undo both
            // before the ad is shown.
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            container.setLayoutParams(layoutParams);

            container.setVisibility(View.VISIBLE);

            boolean isHadNativeAd = itemBean.isHadNativeAd();

            Logger.debug("ThirdFeedAdRenderHandler", "列表位置=" + position + "，是否存在广告=" + isHadNativeAd + "，广告位=" + adPid);
            // A bean already marked as having an ad reuses its cached renderer through showAd. If
            // that renderer is gone, a new load is dispatched. Either way a successful exposure is
            // reported.
            if (isHadNativeAd) {
                GroMoreFlowAdRender adManager = adManagers.get(String.valueOf(itemBean.hashCode()));
                if (adManager != null) {
                    adManager.showAd(holder, position, itemBean, channel);
                } else {
                    dispatchAdLoad(holder, position, itemBean, channel);
                }
                String thirdPid ="";
                Logger.debug("ThirdFeedAdRenderHandler", String.format("renderThirdAd 广告曝光 position=%s, adPid=%s, thirdPid=%s", position, adPid, thirdPid));
                AdReportUtil.reportPvExposure(channel, itemBean, true, false);
            }else {
                // Without an ad, a load starts only when the bean's loading flag is not set, so
                // rebinding the item while that flag is set does not start a second load.
                if(!itemBean.getFFAdIsLoadIng()){
                    dispatchAdLoad(holder, position, itemBean, channel);
                }
            }
        }
    }

    public final void dispatchAdLoad(ThirdFeedAdHolder holder, int position, ChannelItemBean itemBean, Channel channel) {
        // Constant-first equals accepts a null type, which goes to the native loader.
        if ("douyinADMarquee".equals(itemBean.getType())) {
            loadDouyinAd(holder, position, itemBean, channel);
        } else {
            loadNativeAd(holder, position, itemBean, channel);
        }
    }

    /**
     * 加载抖音广告
     */
    public final void loadDouyinAd(ThirdFeedAdHolder holder, int position, ChannelItemBean itemBean, Channel channel) {
        String adPid = itemBean.getPid();
        // Only load failure is handled here: it reports a failed exposure and clears the loading
        // flag so a later render can try again.
        new DouyinAdLoader(context).loadAd(adPid, new DouyinAdListener() {
            @Override
            public void onAdLoadFailed() {
                String thirdPid ="";
                Logger.info("ThirdFeedAdRenderHandler", String.format("douyin onAdLoadFailed, position=%s, pid=%s, thirdPid=%s", position, itemBean.getPid(), thirdPid));
                AdReportUtil.reportPvExposure(channel, itemBean, false, true);
                itemBean.setFFAdIsLoadIng(false);
            }
        });
    }

    /**
     * 加载信息流广告, 每条数据复用同一个渲染器
     */
    public final void loadNativeAd(ThirdFeedAdHolder holder, int position, ChannelItemBean itemBean, Channel channel) {
        // Keyed by the bean's hashCode as a string, so rebinding the same bean finds the same
        // renderer instead of creating another.
        GroMoreFlowAdRender adRender = adManagers.get(String.valueOf(itemBean.hashCode()));
        if (adRender == null) {
            adRender = new GroMoreFlowAdRender(context);
            adManagers.put(String.valueOf(itemBean.hashCode()), adRender);
        }
        adRender.loadAd(holder, position, itemBean, channel);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_item_channel_list_fengfei_ad;
    }

    @Override
    public void onFragmentUserVisible() {
        Logger.debug("ThirdFeedAdRenderHandler", "onFragmentUserVisible() called");
    }

    @Override
    public void onFragmentUserInvisible() {
        Logger.debug("ThirdFeedAdRenderHandler", "onFragmentUserVisible() called");
    }


    @Override
    public void renderItem() {
        // The view is collapsed to zero height and hidden first, so non-SDK items, a null bean, or
        // a render that returns early leave no blank gap in the list.
        if (this.itemView != null) {
            ViewGroup.LayoutParams layoutParams = null;

            layoutParams = this.itemView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = 0;
                this.itemView.setLayoutParams(layoutParams);
            }
            this.itemView.setVisibility(View.GONE);
        }
        ChannelItemBean itemBean = itemData.getData();
        // A null bean leaves the item collapsed and hidden.
        if (itemBean != null) {
            if (itemBean.isSDKAd()) {
                /** 渲染广告样式 **/
                renderAd(viewHolder, itemView, position, itemBean, channel, true);
            } else {
                /** 不支持的广告版位 **/
                if (this.itemView != null) {
                    this.itemView.setVisibility(View.GONE);
                }
            }
        }
    }
}
