/*
 * Holds the views of one row in a fans list, so a binder can fill in avatar, name, description and
 * selection state. It also covers the big-account and VIP markers. initViews must run before these
 * fields are used; until then they are null.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortemex.news2.widget.UserHeadLayout;
import com.ifext.newvideo.R;

/**
 * 关注与粉丝holder
 */
public class IfengFansHolder extends BaseChannelViewHolder {

    public UserHeadLayout headLayout;
    public ImageView checkBox;
    public TextView nameView;
    public TextView descView;
    public TextView daFenghaoTag;// 大风号标签
    public ImageView vipImage;   // VIP 标签

    public IfengFansHolder(View itemView) {
        super(itemView);
    }

    /**
     * Each id is cast to the field's type, so the layout must place a UserHeadLayout at fans_head
     * and ImageView and TextView widgets at the other ids. A missing id leaves its field null.
     */
    @Override
    public void initViews(View itemView) {
        headLayout = (UserHeadLayout) itemView.findViewById(R.id.fans_head);
        nameView = (TextView) itemView.findViewById(R.id.fans_name);
        descView = (TextView) itemView.findViewById(R.id.fans_desc);
        checkBox = (ImageView) itemView.findViewById(R.id.check_box_content);
        daFenghaoTag = (TextView) itemView.findViewById(R.id.tv_we_media_dafenghao_tag);
        vipImage = (ImageView) itemView.findViewById(R.id.user_vip_img);
    }
}
