/*
 * Builds a checkable list row from the ifeng_columnsubscription_detail_checkable_item layout. The
 * checked state lives in the checked field, and setChecked mirrors it by swapping the checkbox
 * image between the followed and follow icons. toggle goes through setChecked, so the field and
 * the icon stay in step.
 */
package com.tortemex.news2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ifext.newvideo.R;

import unnamed.FollowUtil;

public class IfengColumnCheckedItem extends RelativeLayout implements Checkable {

    public boolean checked = false;
    public ImageView checkBox;
    public View dividerLine;

    public IfengColumnCheckedItem(Context context) {
        super(context);
        inflateLayout();
    }

    public IfengColumnCheckedItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    public final void bindViews() {
        checkBox = findViewById(R.id.channel_checkbox);
        dividerLine = findViewById(R.id.divider_line);
    }

    /**
     * Both constructors inflate into this view and then look up the checkbox and divider, so those
     * fields are set before any other method runs.
     */
    public final void inflateLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.ifeng_columnsubscription_detail_checkable_item, this);
        bindViews();
    }

    /**
     * Only shows the divider; nothing here hides it again.
     */
    public void showDivider() {
        dividerLine.setVisibility(VISIBLE);
    }

    /**
     * Shows or hides the checkbox icon only, leaving the checked state unchanged.
     */
    public void setCheckIcon(boolean show) {
        FollowUtil.setVisible(checkBox, show);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        if (checked) {
            checkBox.setImageResource(R.drawable.icon_followed_normal);
        } else {
            checkBox.setImageResource(R.drawable.icon_follow_normal);
        }
        this.checked = checked;
    }

    @Override
    public void toggle() {
        if (checked) {
            setChecked(false);
        } else {
            setChecked(true);
        }
    }

}
