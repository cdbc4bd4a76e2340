/*
 * Builds a card that recommends channels to follow: it inflates a layout with a title, a grid, a
 * refresh button and a one-key-follow button, and shows up to six channel items at a time. The
 * constructor runs initViews and then bindContent; both stop early when isListEmpty, which leaves
 * rootView null. The refresh button pages through listUnit's items in batches of six through
 * pageIndex, wrapping to the start. The follow button passes the adapter's selected items to
 * followChannels, which either opens a login dialog or subscribes them, then reports statistics
 * and broadcasts a follow-count update.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.AddSubscribeBean;
import com.tortemex.news2.bean.StringUtil;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.ChannelListUnit;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.util.StatisticUtil;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统关注推荐
 */
@NBSInstrumented
public final class FollowRecommendCard implements RecommendCardView {

    /**
     * 下一批订阅源的起始索引
     */
    public int pageIndex = 0;

    /**
     * Null until initViews inflates the layout, and set back to null by bindContent when the first
     * batch is empty; callers read it through getRootView.
     */
    public View rootView;
    public TextView titleView;
    public GridView gridView;
    public View oneKeyFollowBtn;
    public View refreshBtn;
    public Context context;
    public String pageType;
    public ChannelListUnit listUnit;
    public String ref;
    /**
     * May be null; followChannels then skips both the completion callback and the success toast.
     */
    public FollowCompleteListener callback;

    /**
     * The order matters: initViews must create the views before bindContent binds them, and
     * bindContent returns at once if rootView is still null.
     */
    public FollowRecommendCard(Context context, String ptype, String ref, ChannelListUnit listUnit, FollowCompleteListener callback) {
        this.context = context;
        this.pageType = ptype;
        this.ref = ref;
        this.listUnit = listUnit;
        this.callback = callback;
        initViews();
        bindContent();
    }

    @Override
    public void setFollowButtonEnabled(boolean enabled) {
        // Skipped when there are no items, because initViews then never looked up the button.
        if (!isListEmpty() && oneKeyFollowBtn != null) {
            oneKeyFollowBtn.setEnabled(enabled);
        }
    }

    public final boolean hasMoreThanSix(List<ChannelItemBean> alist) {
        // True only above six items, the batch size, so the refresh button does nothing when a
        // single batch already shows all of them.
        return alist != null && alist.size() > 6;
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * Returns up to six items starting at pageIndex and moves pageIndex past them, wrapping to 0
     * once it reaches the end. With 14 items the calls return 0-5 (pageIndex 6), then 6-11 (12),
     * then 12-13 (14); the next call resets to 0 and returns 0-5 again.
     */
    @NonNull
    public final ArrayList<ChannelItemBean> takeNextBatch(@NonNull ArrayList<ChannelItemBean> totalList) {
        int size = totalList.size();
        // This also covers a list that shrank since the last call, so get never reads past the
        // end.
        if (pageIndex >= size) {
            pageIndex = 0;
        }
        int end = Math.min(pageIndex + 6, size);
        ArrayList<ChannelItemBean> result = new ArrayList<>();
        for (int loop = pageIndex; loop < end; loop++) {
            result.add(totalList.get(loop));
            pageIndex++;
        }
        return result;
    }

    public final void bindContent() {
        if (rootView == null || isListEmpty()) {
            return;
        }
        ArrayList<ChannelItemBean> firstList = takeNextBatch(listUnit.getItem());//第一次加载取6个
        if (firstList.isEmpty()) {
            // Clearing rootView marks the card as having nothing to show.
            rootView = null;
            return;
        }

        titleView.setText(listUnit.getTitle());
        final FollowRecommendAdapter recommendItemAdapter = new FollowRecommendAdapter(ref, firstList, this);
        gridView.setAdapter(recommendItemAdapter);

        //换一换
        refreshBtn.setOnClickListener((v) -> {
            // Every return path below calls onClickEventExit to pair with this enter call.
            NBSActionInstrumentation.onClickEventEnter(v);
            if (ClickGuard.isFastClick()) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            if (!hasMoreThanSix(listUnit.getItem())) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            // Shares pageIndex with the first load. With seven items, the first refresh shows only
            // item 6 and the next one wraps back to items 0-5.
            ArrayList<ChannelItemBean> nextList = takeNextBatch(listUnit.getItem());
            if (nextList.isEmpty()) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            recommendItemAdapter.updateItems(nextList);
            NBSActionInstrumentation.onClickEventExit();
        });

        //关注
        oneKeyFollowBtn.setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            List<ChannelItemBean> selectedList = recommendItemAdapter.getSelectedItems();
            if (selectedList == null || selectedList.isEmpty()) {
                // With nothing selected, the button is disabled instead of following anything.
                oneKeyFollowBtn.setEnabled(false);
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            // The empty-selection check runs before this one-second guard, so disabling the button
            // is never throttled.
            if (ClickGuard.isFastClickWithin(1000)) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            followChannels(selectedList);
            NBSActionInstrumentation.onClickEventExit();
        });

    }

    public final void initViews() {
        if (isListEmpty()) {
            return;
        }
        final LayoutInflater inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(R.layout.follow_recommend_list_item, null);
        refreshBtn = rootView.findViewById(R.id.follow_list_refresh_btn);
        gridView = (GridView) rootView.findViewById(R.id.follow_recommend_gv);
        oneKeyFollowBtn = rootView.findViewById(R.id.one_key_follow_btn);
        titleView = (TextView) rootView.findViewById(R.id.module_title_tv);
    }

    public final boolean isListEmpty() {
        // A null context also counts as empty, since initViews needs it to inflate the layout.
        if (context == null || listUnit == null || listUnit.getItem() == null || listUnit.getItem().isEmpty()) {
            return true;
        } else {
            return false;
        }
    }

    public final void followChannels(@NonNull List<ChannelItemBean> followList) {
        String type;
        // Logged-out users get an Extension of type login_dialog carrying ref, opened through
        // IntentRouter; followList is not used in this branch.
        if (!UserManager.getInstance().isLoggedIn()) {
            Extension extension = new Extension();
            type = "login_dialog";
            extension.setType(type);
            extension.getPageStatisticBean().setRef(ref);

            IntentRouter.openExtension(context, extension, 1, null, 1000);
        } else {
            // Each selected channel becomes an AddSubscribeBean with its title, id, follow id,
            // type and static id; the static id is what sendFollowStatistics reports.
            ArrayList<AddSubscribeBean> list = new ArrayList<>();
            for (ChannelItemBean bean : followList) {
                AddSubscribeBean addSubscribeBean = new AddSubscribeBean(bean.getTitle(), bean.getId(),
                        bean.getFollowid(), bean.getType());
                addSubscribeBean.setStaticId(bean.getStaticId());
                list.add(addSubscribeBean);
            }
            FollowUtil.followAll(context, list, (success_follow_list, faild_follow_list) -> {
                // Any non-empty success list counts as success, even when some items failed.
                if (success_follow_list != null && !success_follow_list.isEmpty()) {
                    if (callback != null) {
                        callback.onFollowComplete();
                        ToastManager.getInstance(context).showMessage("\u5173\u6ce8\u6210\u529f");
                    }
                    // Statistics are sent only for the followed items, whether or not callback is
                    // set.
                    sendFollowStatistics(success_follow_list);

                    //刷新未读数
                    Intent intent = new Intent("android.intent.action.UPDATE_FOLLOWNUM");
                    // The broadcast is local, so only receivers registered with
                    // LocalBroadcastManager in this process see the follow-count update.
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                } else {
                    ToastHelper.showToast(IfengNewsApp.getInstance().getApplicationContext(), "\u5173\u6ce8\u5931\u8d25");
                }
            });
        }
    }

    /**
     * Sends one ActionStatistic per bean with its static id, the btnsub action, the card's
     * pageType and the category name URL-encoded as UTF-8.
     */
    public final void sendFollowStatistics(ArrayList<AddSubscribeBean> beans) {
        if (beans == null) {
            return;
        }
        for (AddSubscribeBean bean : beans) {
            new ActionStatistic.Builder()
                    .addId(bean.getStaticId())
                    .addType(StatisticUtil.StatisticRecordAction.btnsub)
                    .addPty(pageType)
                    .addSrc(StringUtil.encodeGetParamsByUTF_8(bean.getCateName()))
                    .builder().runStatistics();
        }
    }
}
