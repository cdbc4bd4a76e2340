/*
 * Holds the content area, the "more" text and the right-side area of the must-see block, filled by
 * id in initViews; they are null until it runs.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ifext.newvideo.R;

/**
 * 不看后悔ViewHolder
 */
public class IfengMustSeeViewHolder extends BaseChannelViewHolder {
	public LinearLayout contentLayout;
	public  TextView moreText;
	public LinearLayout rightLayout;

	public IfengMustSeeViewHolder(View itemView) {
		super(itemView);
	}

	@Override
	public void initViews(View itemView) {
		contentLayout = (LinearLayout) itemView.findViewById(R.id.ll_content);
		moreText = (TextView) itemView.findViewById(R.id.txt_more);
		rightLayout = (LinearLayout) itemView.findViewById(R.id.ll_right);
	}

}
