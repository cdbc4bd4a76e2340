/*
 * Renders subscription categories as list rows built on IfengColumnCheckedItem. A recycled row is
 * reused together with the ViewHolder stored in its tag. Each row shows the item's name and
 * description, or the last document name for type "zhibo". It also shows a round logo, or a letter
 * avatar when the logo URL is empty, and a checkbox whose state comes from FollowUtil.isFollowed.
 * Clicking the checkbox area calls FollowUtil with a SubscribeCallback built from this adapter,
 * the row view and its index. The static accessors expose the callback and context to other code.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortemex.news2.bean.SubParamsBean;
import com.tortemex.news2.bean.SubscriptionCategoryInfo;
import com.tortemex.news2.channel.util.ChannelItemRenderUtil;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.tortemex.news2.widget.IfengColumnCheckedItem;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 订阅分类
 */
@NBSInstrumented
public class SubscriptionAdapter extends ListPageAdapter<SubscriptionCategoryInfo> {
    /**
     * Public and also reachable through getCallback, so other code can fire the onResult
     * notification.
     */
    public Callback2 callback;

    /**
     * 构造函数
     * @param context Context
     * @param callback 回调
     */
    public SubscriptionAdapter(Context context, Callback2 callback) {
        super(context);
        this.callback = callback;
    }

    public static Callback2 getCallback(SubscriptionAdapter adapter) {
        return adapter.callback;
    }

    public static Context getContext(SubscriptionAdapter adapter) {
        return adapter.context;
    }

    @Override
    public int getItemLayout(int index) {
        return 0;
    }

    @Override
    public long getItemId(int index) {
        // Row ids are positions, so they change when items shift.
        return index;
    }

    @Override
    public void bindItemView(int index, View view) {

    }

    /**
     * 构建列表项
     * @param index 位置
     * @param child View
     * @param paramViewGroup 父组件
     * @return View
     */
    @Override
    public View getView(final int index, View child, ViewGroup paramViewGroup) {
        final IfengColumnCheckedItem view;
        final ViewHolder holder;
        // A recycled row must be an IfengColumnCheckedItem whose tag is a ViewHolder; the
        // constructor below sets that tag.
        if (child != null) {
            view = (IfengColumnCheckedItem) child;
            holder = (ViewHolder) child.getTag();
        } else {
            view = new IfengColumnCheckedItem(context);
            holder = new ViewHolder(view);
        }
        view.setClickable(false);
        view.showDivider();
        holder.dividerView.setVisibility(View.VISIBLE);
        // When the item is null, the recycled row keeps whatever content it showed before.
        if (getItem(index) != null) {
            holder.nameView.setText(getItem(index).getName());
            holder.descView.setText(getItem(index).getDesc());
            holder.checkBoxView.setVisibility(View.VISIBLE);
            holder.nameView.setTextColor(context.getResources().getColor(R.color.day_212223_night_CFCFD1));
            holder.descView.setTextColor(context.getResources().getColor(R.color.day_9E9E9E_night_626266));
            //直播类型时描述显示最后一条
            if ("zhibo".equals(getItem(index).getType())) {
                holder.descView.setText(getItem(index).getLastDocName());
            }
            final String type = getItem(index).getType();
            final String followid = getItem(index).getFollowid();
            // The checked state is recomputed on every bind, because recycled rows carry their old
            // state.
            view.setChecked(FollowUtil.isFollowed(getItem(index).getFollowid()));
            // A new listener replaces the one from the row's previous use, so index always refers
            // to the current item.
            holder.checkBoxContent.setOnClickListener(v -> {
                NBSActionInstrumentation.onClickEventEnter(v);
                view.setCheckIcon(true);
                SubscribeCallback subscribeCallback = new SubscribeCallback(this, view, index);
                // A checked row calls FollowUtil.subscribe with just the follow id. An unchecked
                // row builds a SubParamsBean with context, follow id, type and statistic id and
                // calls FollowUtil.subscribeBean.
                if (view.isChecked()) {
                    // The list may have shrunk since binding, so the click is dropped if index is
                    // past the end. The exit call keeps the instrumentation enter and exit calls
                    // paired.
                    if (index >= getCount()) {
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    FollowUtil.subscribe(getItem(index).getFollowid(), subscribeCallback);
                } else {
                    SubParamsBean subParamsBean = new SubParamsBean();
                    subParamsBean.setContext(context);
                    subParamsBean.setFollowId(followid);
                    subParamsBean.setType(type);
                    subParamsBean.setStatisticId(StatisticUtil.StatisticPageType.originallist.toString());
                    subParamsBean.setCallback(subscribeCallback);
                    FollowUtil.subscribeBean(subParamsBean);
                }
                NBSActionInstrumentation.onClickEventExit();
            });
            ChannelItemRenderUtil.setThumbnailStyle(context, holder.thumbnailView);
            String logoSrc = getItem(index).getLogo();
            holder.thumbnailView.setIsCircle(true);
            // With no logo URL, the empty URL is still set before a bitmap avatar made from the
            // name is shown.
            if (TextUtils.isEmpty(logoSrc)) {
                holder.thumbnailView.setVisibility(View.VISIBLE);
                holder.thumbnailView.setImageUrl(logoSrc);
                holder.thumbnailView.setImageBitmap((LetterAvatarProvider.getInstance().createAvatar(getItem(index).getName())));
            } else {
                holder.thumbnailView.setImageUrl(logoSrc);
            }
        }
        return view;
    }

    /**
     * 列表项视图缓存
     */
    public class ViewHolder {
        public TextView nameView;
        public TextView descView;
        public GalleryListRecyclingImageView thumbnailView;
        public ImageView checkBoxView;
        public View checkBoxContent;
        public ImageView dividerView;
        public ViewHolder(View view) {
            nameView = (TextView) view.findViewById(R.id.channel_name);
            descView = (TextView) view.findViewById(R.id.channel_desc);
            thumbnailView = (GalleryListRecyclingImageView) view.findViewById(R.id.thumbnail);
            checkBoxView = (ImageView) view.findViewById(R.id.channel_checkbox);
            checkBoxContent = view.findViewById(R.id.check_box_content);
            dividerView = (ImageView) view.findViewById(R.id.divider_line);
            // The holder stores itself as the view's tag; getView reads it back when the row is
            // recycled.
            view.setTag(this);
        }
    }

    /**
     * 回调
     */
    public interface Callback2 {
        /**
         * 结果回调
         */
        void onResult();
    }
}
