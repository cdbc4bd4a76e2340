/*
 * Binds a module header that shows an optional remote icon and an optional title. bindView clears
 * the row background first, then shows and fills each view that has a value and hides it when the
 * value is empty. A missing header bean returns after the background is cleared, leaving icon and
 * title as last bound. The holder finds its two views in initViews, after the base holder's own
 * setup.
 */
package com.tortemex.news2.channel.handler;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tortemex.news2.bean.module_list.HeaderBean;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.module_list.data.ItemData;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.ifext.newvideo.R;

import unnamed.BaseChannelPresenter;

public class IconTitleHeaderHandler extends BaseChannelPresenter<IconTitleHeaderHandler.IconTitleHeaderHolder, ItemData<HeaderBean>> {

    @Override
    public IconTitleHeaderHolder createViewHolder(View view) {
        return new IconTitleHeaderHolder(view);
    }

    @Override
    public void bindView() {
        if (isInvalid()) return;

        // Cleared before the data check, so the background is removed even when the header bean is
        // missing.
        holder.itemView.setBackground(null);
        HeaderBean headerBean = itemData.getData();
        if (null == headerBean) return;

        String icon = headerBean.getIcon();
        // Empty icon URLs hide the icon rather than loading nothing into a visible view.
        if (TextUtils.isEmpty(icon)) {
            holder.iconView.setVisibility(View.GONE);
        } else {
            holder.iconView.setVisibility(View.VISIBLE);
            holder.iconView.setImageUrl(icon);
        }

        String title = headerBean.getTitle();
        if (TextUtils.isEmpty(title)) {
            holder.titleView.setVisibility(View.GONE);
        } else {
            holder.titleView.setVisibility(View.VISIBLE);
            holder.titleView.setText(title);
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.item_icon_title_header;
    }

    public static class IconTitleHeaderHolder extends BaseChannelViewHolder {

        public GalleryListRecyclingImageView iconView;
        public TextView titleView;

        public IconTitleHeaderHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initViews(View itemView) {
            super.initViews(itemView);
            iconView = (GalleryListRecyclingImageView) itemView.findViewById(R.id.header_icon);
            titleView = (TextView) itemView.findViewById(R.id.header_title);
        }
    }
}
