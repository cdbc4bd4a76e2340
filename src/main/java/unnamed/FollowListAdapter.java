package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortemex.news2.bean.FollowItemBean;
import com.tortemex.news2.bean.SubscribeBean;
import com.tortemex.news2.channel.FollowStateChangedHelper;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.holder.IfengFansHolder;
import com.tortemex.news2.channel.holder.IfengFollowHolder;
import com.jaltavia.view.PageListView;
import com.ifext.newvideo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a follow list or a fans list: the name and the description of each user or source
 * (FollowItemBean), and the follow mark (the holder's checkBox) in the reader's follow state
 * (FollowUtil): followed, a tap asks through the cancel-follow dialog; else a tap follows
 * (FollowBinder). The rows redraw when that state changes. The list opens the tapped one itself.
 */
public class FollowListAdapter extends BaseAdapter implements PageListView.PageDataReceiver<List<FollowItemBean>>,
        FollowStateChangedHelper.OnFollowStateChangedListener {

    public final Context context;
    public ArrayList<FollowItemBean> items;

    public FollowListAdapter(Context context) {
        this.context = context;
    }

    /** The list is kept, not copied: rows the page adds to it show after notifyDataSetChanged. */
    public void setItems(ArrayList<FollowItemBean> items) {
        this.items = items;
    }

    /** Each page the list loads is added to the rows. */
    @Override
    public void appendItems(List<FollowItemBean> page) {
        if (page != null && items != null) {
            items.addAll(page);
            notifyDataSetChanged();
        }
    }

    public ArrayList<FollowItemBean> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public FollowItemBean getItem(int position) {
        return items == null || position < 0 || position >= items.size() ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FollowItemBean item = getItem(position);
        boolean fans = item != null && "fans".equals(item.getAdapterType());
        Object tag = convertView == null ? null : convertView.getTag();
        if (fans ? !(tag instanceof IfengFansHolder) : !(tag instanceof IfengFollowHolder)) {
            View row = LayoutInflater.from(context).inflate(R.layout.ifeng_fans_layout, parent, false);
            tag = fans ? new IfengFansHolder(row) : new IfengFollowHolder(row);
            row.setTag(tag);
            // the list carries no head picture: every row shows the default head
            (fans ? ((IfengFansHolder) tag).headLayout : ((IfengFollowHolder) tag).headLayout).showDefaultHead();
        }
        BaseChannelViewHolder holder = (BaseChannelViewHolder) tag;
        TextView name = fans ? ((IfengFansHolder) tag).nameView : ((IfengFollowHolder) tag).nameView;
        TextView desc = fans ? ((IfengFansHolder) tag).descView : ((IfengFollowHolder) tag).descView;
        name.setText(item == null ? "" : item.getName());
        String text = item == null ? null : item.getDesc();
        desc.setText(text);
        desc.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        ImageView mark = fans ? ((IfengFansHolder) tag).checkBox : ((IfengFollowHolder) tag).checkBox;
        SubscribeBean author = new SubscribeBean();
        if (item != null) {
            author.setId(item.getId());
            author.setType(item.getType());
            author.setFollowId(item.getFollowid());
            author.setCatename(item.getName());
        }
        boolean followed = FollowUtil.isFollowed(author.getFollowId());
        mark.setImageResource(followed ? R.drawable.icon_followed_normal : R.drawable.icon_follow_normal);
        // one view for both states: FollowBinder's own rebind after a follow hides it, and the
        // redraw that the change brings (onFollowStateChanged) shows it followed
        if (followed) {
            FollowBinder.bindFollowed(context, mark, null, null, author, null);
        } else {
            FollowBinder.bindUnfollowed(context, null, mark, null, null, position, null, author, null, null);
        }
        FollowStateChangedHelper.register(author.getFollowId(), this, null);
        return holder.itemView;
    }

    @Override
    public void onFollowStateChanged() {
        notifyDataSetChanged();
    }
}
