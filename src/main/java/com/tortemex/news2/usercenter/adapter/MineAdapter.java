/*
 * A RecyclerView adapter for the user-center function entries. Each row shows an icon, a title,
 * and either a numeric badge or a red dot, and a tap notifies the listener and clears the row's
 * dot state. The icon comes from a local drawable resource or, for remote entries, from a day or
 * night URL chosen by the current mode. Which indicator shows depends on the entry's name:
 * "message" shows an unread count, "setting" reads the "setting_remind" preference, "feedback"
 * asks ImageUrlChecker, and every other name uses the "red_dot_record" SharedPreferences through
 * isRedDotShowed, updateRedDotRecord and setRedDotShowed. Binding a row can therefore write
 * preferences.
 */
package com.tortemex.news2.usercenter.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.Config;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.usercenter.bean.AdDataBean;
import com.tortemex.news2.usercenter.bean.IconBean;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

import unnamed.DayNightModeHelper;
import unnamed.ImageUrlChecker;
import unnamed.SharedPrefs;

@NBSInstrumented
public class MineAdapter extends RecyclerView.Adapter {
    public Context context;
    public List<AdDataBean> beans;
    public OnItemClickListener itemClickListener;

    public MineAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A list that was never set counts as zero rows.
        return beans == null ? 0 : beans.size();
    }

    @NonNull
    @Override
    public MineViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.itme_mine_fun, parent, false);
        return new MineViewHolder(view);
    }

    public void bindItem(@NonNull MineViewHolder holder, int position) {
        final AdDataBean bean = beans.get(position);
        // A null entry returns early, so a recycled holder keeps the previous row's views and
        // listener.
        if (bean == null) return;
        String name = bean.getName();
        String title = bean.getTitle();
        String notice = bean.getNotice();
        int redDot = bean.getRed_dot();

        holder.getTitle().setText(title);
        if (bean.isLocal()) {
            holder.getImage().setImageDrawable(ContextCompat.getDrawable(context, bean.getIcon_drawable()));
        } else {
            IconBean iconBean = bean.getIcon_img();
            // If a remote entry has no IconBean, no image is set, so a reused holder keeps
            // whatever icon it showed before.
            if (null != iconBean) {
                holder.getImage().setImageUrl(DayNightModeHelper.isNightMode() ? iconBean.getNight_icon() : iconBean.getDay_icon());
            }
        }
        // Message rows never use the red dot; they show the count in a text badge instead.
        if ("message".equals(name)) {
            holder.getRedDot().setVisibility(View.GONE);
            int count = bean.getRed_dot();
            if (count > 0) {
                holder.getNewMsgText().setVisibility(View.VISIBLE);
                // A count of two or more digits gets a rectangular background, and one digit gets
                // an oval. For example, 7 shows "7" on an oval, 42 shows "42" on a rectangle, and
                // 150 shows "99+" on a rectangle.
                if (count >= 10) {
                    holder.getNewMsgText().setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rectangle_stroke));
                } else {
                    holder.getNewMsgText().setBackground(ContextCompat.getDrawable(context, R.drawable.bg_oval_stroke));
                }
                if (count > 99) {
                    holder.getNewMsgText().setText("99+");
                } else {
                    holder.getNewMsgText().setText(String.valueOf(count));
                }
            } else {
                holder.getNewMsgText().setVisibility(View.GONE);
            }
            // This runs on every bind of the message row, so the flag ImageUrlChecker holds
            // follows the latest count, including when it drops to zero.
            ImageUrlChecker.setHasNewMessage(count > 0);
        } else if ("setting".equals(name)) {
            holder.getNewMsgText().setVisibility(View.GONE);
            holder.getRedDot().setVisibility(View.GONE);
            // The stored value is expected to have three colon-separated parts. The dot shows only
            // when the middle part equals Config.SETTING_REMIND_VERSION and the last part is "1".
            // The empty default splits into a single element, so no dot appears.
            String strSettingRemind = SharedPrefs.getStringPref(context, "setting_remind", "");
            String[] arr = strSettingRemind.split(":");
            if (arr.length == 3 && Config.SETTING_REMIND_VERSION.equals(arr[1]) && "1".equals(arr[2])) {
                holder.getRedDot().setVisibility(View.VISIBLE);
            }
        } else if ("feedback".equals(name)) {
            holder.getNewMsgText().setVisibility(View.GONE);
            if (ImageUrlChecker.hasNewFeedback()) {
                holder.getRedDot().setVisibility(View.VISIBLE);
            } else {
                holder.getRedDot().setVisibility(View.GONE);
            }
        } else {
            holder.getNewMsgText().setVisibility(View.GONE);
            // The dot shows if it is already marked as shown, or if the notice differs from the
            // stored one and red_dot is 1. Because of short-circuiting, updateRedDotRecord runs,
            // and saves the notice, only when the shown flag is false, and it saves even when
            // red_dot is not 1. For example, the first bind with notice "n1" and red_dot 1 stores
            // "n1" and shows the dot. A rebind keeps it through the flag. After a tap, a rebind
            // with "n1" hides it.
            if (!isRedDotShowed(name) && !(updateRedDotRecord(name, notice, true) && redDot == 1)) {
                holder.getRedDot().setVisibility(View.GONE);
            } else {
                holder.getRedDot().setVisibility(View.VISIBLE);
                // Marking the dot as shown keeps it visible on later binds until a tap, even
                // though the stored notice now matches.
                setRedDotShowed(name, true);
            }
        }
        // The tap handler captures this bind's name and holder. For the setting row, it hides the
        // dot at once and stores "0" as the remind flag, so the next bind finds a last part other
        // than "1".
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view);
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(bean);
                }
                if ("setting".equals(name)) {
                    holder.getRedDot().setVisibility(View.GONE);
                    SharedPrefs.setSettingRemind("0");
                }
                // The flag is cleared for every name, including ones that never read it, so the
                // next bind of an ordinary row falls back to comparing notices.
                setRedDotShowed(name, false);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public void setBeans(List<AdDataBean> beans) {
        this.beans = beans;
    }


    public class MineViewHolder extends RecyclerView.ViewHolder {
        public GalleryListRecyclingImageView image;
        public TextView title;
        public TextView newMsgText;
        public ImageView redDot;

        public MineViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.img_mine_fun);
            title = itemView.findViewById(R.id.txt_mine_fun);
            newMsgText = itemView.findViewById(R.id.txt_user_new_msg);
            redDot = itemView.findViewById(R.id.red_dot);
        }

        TextView getTitle() {
            return title;
        }

        GalleryListRecyclingImageView getImage() {
            return image;
        }

        ImageView getRedDot() {
            return redDot;
        }

        TextView getNewMsgText() {
            return newMsgText;
        }
    }


    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(AdDataBean bean);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        NBSActionInstrumentation.setRowTagForList(holder, position);
        // The cast holds because onCreateViewHolder only ever returns MineViewHolder.
        bindItem((MineViewHolder) holder, position);
    }

    /**
     * Flags are stored under the entry name plus "_showed", in the same file as the notice values
     * that updateRedDotRecord keys by the bare name; a missing flag reads as false.
     */
    public static boolean isRedDotShowed(String name) {
        SharedPreferences preferences = IfengNewsApp.requireInstance().getSharedPreferences("red_dot_record", Context.MODE_PRIVATE);
        return preferences.getBoolean(name + "_showed", false);
    }

    /**
     * commit writes synchronously on the calling thread, so the flag is on disk before the tap
     * handler returns.
     */
    public static void setRedDotShowed(String name, boolean b) {
        IfengNewsApp.requireInstance()
                .getSharedPreferences("red_dot_record", Context.MODE_PRIVATE)
                .edit()
                .putBoolean(name + "_showed", b)
                .commit();
    }

    /**
     * Returns true when the stored value for name differs from value, storing the new value if requested.
     */
    public static boolean updateRedDotRecord(String name, String value, boolean isNeedUpdate) {
        boolean isUpdated = false;
        try {
            SharedPreferences preferences2 = IfengNewsApp.requireInstance().getSharedPreferences("red_dot_record", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences2.edit();

            // A missing key reads as "default", so a row's first notice counts as changed unless
            // it is literally "default". Any exception is caught and reported as unchanged.
            String getValue = preferences2.getString(name, "default");
            if (!getValue.equals(value)) {
                if (isNeedUpdate) {
                    editor.putString(name, value).apply();
                }
                isUpdated = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isUpdated;
    }


}
