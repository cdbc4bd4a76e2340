/*
 * Holds every view that a 24-hour headline row can show so a binder can switch between its
 * layouts. These are a plain text item, a big-image item with pay button and duration, a
 * text-with-image block, a bottom ad strip, and a source, comment, share and delete footer.
 * initViews fills the public fields from the item view by id. Until it runs, every field is null.
 * A layout that lacks one of these ids leaves that field null, so a binder must null-check any
 * part the current layout may not include.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.news2.widget.AutoSplitTextView;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.ifext.newvideo.R;

/**
 * 24小时要闻
 */
public class Hours24ViewHolder extends BaseChannelViewHolder {
	public View normalSpace;
	public TextView topTime;
	public ImageView timeIcon;

	public AutoSplitTextView title;
	public TextView introduction;

	public RelativeLayout bigImageLayout;
	public TextView bigImageIntroduction;
	public GalleryListRecyclingImageView image;
	public ImageView payButton;

	/**
	 * Duration text shown over the big image, kept apart from videoDuration, which is looked up
	 * separately at the end of initViews.
	 */
	public TextView bigImageDuration;
	
	public LinearLayout timeLayout;
	public RelativeLayout bottomLayout;

	public RelativeLayout bottomAdLayout;
	public TextView adIcon;

	// 图说中图
	public RelativeLayout textImgLayout;
	public GalleryListRecyclingImageView textImg;
	public AutoSplitTextView textImgTitle;
	
	// 底部区域
	public LinearLayout srcLayout;
	public TextView srcName;
	
	public TextView commentNum;
	public ImageView transpondIcon;
	
	public View shareSpace;
	public ImageView deleteIcon;
	
	public TextView videoDuration;

	public Hours24ViewHolder(View itemView) {
		super(itemView);
	}

	/**
	 * Casts assume the layout's widget classes: title and textImgTitle must be AutoSplitTextView,
	 * and image and textImg must be GalleryListRecyclingImageView, or a ClassCastException is
	 * thrown. The base class's view setup is not called here. Only these lookups run.
	 */
	@Override
	public void initViews(View itemView) {
		normalSpace = itemView.findViewById(R.id.normal_space);

		topTime = (TextView) itemView.findViewById(R.id.top_time);
		timeIcon = (ImageView) itemView.findViewById(R.id.time_icon);

		title = (AutoSplitTextView) itemView.findViewById(R.id.item_title_24hours);
		introduction = (TextView) itemView.findViewById(R.id.item_introduction_24hours);

		bigImageLayout = (RelativeLayout) itemView.findViewById(R.id.item_bigimage_24hours_layout);
		bigImageIntroduction = (TextView) itemView.findViewById(R.id.item_introduction_24hours_for_bigimg);
		image = (GalleryListRecyclingImageView) itemView.findViewById(R.id.item_image_24hours);
		
		payButton = (ImageView) itemView.findViewById(R.id.iv_24hourvideo_pay_btn);
		bigImageDuration = (TextView) itemView.findViewById(R.id.tv_bigimagevideo_duration);

		timeLayout = (LinearLayout) itemView.findViewById(R.id.time_layout);
		
		// The ordinary bottom area and the ad bottom area are separate layouts, so a binder can
		// show one and hide the other.
		bottomLayout = (RelativeLayout) itemView.findViewById(R.id.hour24_bottom_layout);
		bottomAdLayout = (RelativeLayout) itemView.findViewById(R.id.hour24_bottom_adlayout);
		adIcon = (TextView) itemView.findViewById(R.id.tv_hour24_ad_icon);
		
		srcLayout = (LinearLayout) itemView.findViewById(R.id.layout_src);
		srcName = (TextView) itemView.findViewById(R.id.name_src);
		
		commentNum = (TextView) itemView.findViewById(R.id.comment_num);
		transpondIcon = (ImageView) itemView.findViewById(R.id.transpond_num);
		shareSpace = itemView.findViewById(R.id.space_share);
		deleteIcon = (ImageView) itemView.findViewById(R.id.del_click);
		
		// 图说中图
		textImgLayout = (RelativeLayout) itemView.findViewById(R.id.textimg_layout);
		textImg = (GalleryListRecyclingImageView) itemView.findViewById(R.id.textimg_img);
		textImgTitle = (AutoSplitTextView) itemView.findViewById(R.id.textimg_title);
		
		//时长
		videoDuration = (TextView)itemView.findViewById(R.id.tv_video_duration);
	}
}
