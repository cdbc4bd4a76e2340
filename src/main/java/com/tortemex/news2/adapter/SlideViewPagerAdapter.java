/*
 * Builds each gallery page in code in instantiateItem: a FingerDragHelper holding a full-size
 * PhotoView and a centred 48dp Lottie view. It then calls loadImage, which starts a Glide request
 * into the photo. The request's listener hides the animation and, on success, reports 100 through
 * sendProgress. Each page is handed the drag listener when it is built, while a tap on the photo
 * reads both click listeners at tap time. release() clears the handler and these listeners.
 * getItemPosition makes every setData rebuild all pages.
 */
package com.tortemex.news2.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.SlideItem;
import com.tortemex.news2.localalbum.ui.photo_view.PhotoView;
import com.tortemex.news2.view.FingerDragHelper;
import com.ifext.newvideo.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.SlideListener;

/**
 * The pages of a picture gallery (SlideActivity, DetailPopupLightbox): one zoomable picture
 * (slide_image) a page, held in a FingerDragHelper so that dragging it up or down closes the
 * gallery, with a loading animation (progress_lottie). Each page is tagged with its position
 * (slide_photo_progress_tag_key); the handler is sent the load progress of a page (arg1 0..100,
 * obj the position). A tap on a picture goes to the image click listener, else to the slide
 * listener (onViewTap).
 */
public class SlideViewPagerAdapter extends PagerAdapter {

    public final Activity activity;
    /**
     * Not final because release() clears it; sendProgress checks it for null.
     */
    public Handler handler;
    public List<SlideItem> data = new ArrayList<>();
    public String documentId;
    public Channel channel;
    public boolean gif;
    public SlideListener slideListener;
    public FingerDragHelper.OnDragListener dragListener;
    public View.OnClickListener imageClickListener;

    public SlideViewPagerAdapter(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    public void setData(List<SlideItem> data) {
        // A null list becomes empty; the notify rebuilds every page, since getItemPosition never
        // keeps one.
        this.data = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    /** The pictures are animated gifs. */
    public void setGif(boolean gif) {
        // Read when a page loads: true requests the picture through asGif, false as a plain
        // drawable.
        this.gif = gif;
    }

    public void setSlideListener(SlideListener slideListener) {
        this.slideListener = slideListener;
    }

    public void setDragListener(FingerDragHelper.OnDragListener dragListener) {
        this.dragListener = dragListener;
    }

    /**
     * Same as setDragListener.
     */
    public void setImageDragListener(FingerDragHelper.OnDragListener dragListener) {
        setDragListener(dragListener);
    }

    public void setImageClickListener(View.OnClickListener imageClickListener) {
        this.imageClickListener = imageClickListener;
    }

    /** The gallery is closing: no more progress is sent, and the listeners are dropped. */
    public void release() {
        // After this sendProgress sends nothing and a tap finds both click listeners null, but
        // pages built earlier keep the drag listener they were given.
        handler = null;
        slideListener = null;
        dragListener = null;
        imageClickListener = null;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The key object instantiateItem returns is the page view itself.
        return view == object;
    }

    /** Pages are rebuilt when the data changes. */
    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the ViewPager destroy and re-instantiate each page after
        // notifyDataSetChanged, so no page keeps a picture from an older list.
        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        FingerDragHelper page = new FingerDragHelper(activity);
        // The page carries its position under this key, the same number sent as obj in progress
        // messages.
        page.setTag(R.id.slide_photo_progress_tag_key, position);
        // Read now, so a later setDragListener reaches only pages built afterwards.
        page.setOnDragListener(dragListener);

        PhotoView photo = new PhotoView(activity);
        photo.setId(R.id.slide_image);
        page.addView(photo, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The image click listener wins when set; otherwise the slide listener gets the tap with
        // zero coordinates.
        photo.setOnClickListener(v -> {
            if (imageClickListener != null) {
                imageClickListener.onClick(v);
            } else if (slideListener != null) {
                slideListener.onViewTap(v, 0, 0);
            }
        });

        LottieAnimationView progress = new LottieAnimationView(activity);
        progress.setId(R.id.progress_lottie);
        // 48dp in pixels: on a screen of density 3.0 this is 144px.
        int size = (int) (48 * activity.getResources().getDisplayMetrics().density);
        page.addView(progress, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));

        // A PagerAdapter must add its page to the container itself before returning it.
        container.addView(page);
        loadImage(photo, progress, position);
        return page;
    }

    public final void loadImage(PhotoView photo, LottieAnimationView progress, int position) {
        // position must lie inside data; the URL is read when the page is built.
        String url = data.get(position).getImage();
        // 0 is sent when a load starts and 100 only on success; a failed load sends nothing more
        // and only hides the animation.
        sendProgress(position, 0);
        // asGif yields a RequestBuilder of GifDrawable; the unchecked cast lets one Drawable
        // listener serve both kinds, which works because generic types are erased at run time.
        RequestBuilder<? extends Drawable> request = gif
                ? Glide.with(activity).asGif().load(url)
                : Glide.with(activity).load(url);
        ((RequestBuilder<Drawable>) request).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                progress.setVisibility(View.GONE);
                // Returning false lets Glide go on with its own handling of the target, here the
                // PhotoView.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource,
                                           boolean isFirstResource) {
                // Returning false below lets Glide put the drawable into the PhotoView itself.
                sendProgress(position, 100);
                progress.setVisibility(View.GONE);
                return false;
            }
        }).into(photo);
    }

    public final void sendProgress(int position, int percentage) {
        if (handler != null) {
            // obtainMessage takes a message from the shared pool; the position is boxed into obj.
            Message message = handler.obtainMessage();
            message.arg1 = percentage;
            message.obj = position;
            handler.sendMessage(message);
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
