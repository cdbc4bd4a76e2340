/*
 * Shows a set of images in a pager that repeats them endlessly. It reports Integer.MAX_VALUE items
 * and maps each position onto the URL list by modulo. The constructor starts an ImageLoader2 load
 * for each non-empty URL and stores the string each load returns in resolvedUrls, keyed by the
 * original URL. bindImage uses that stored string when one exists and the original URL otherwise.
 * hasMultipleImages counts only loads that have reported success.
 */
package com.tortemex.news2.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.channel.util.ChannelItemRenderUtil;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.EmptyUtils;
import unnamed.ImageLoadCallback;
import unnamed.ImageLoader2;

@NBSInstrumented
public class BigImgPagerAnimAdapter extends RecyclerView.Adapter {

    /**
     * Maps an original URL to the string returned by its load. An entry exists only after onLoaded
     * has run for that URL; failed loads add nothing.
     */
    public final HashMap<String, String> resolvedUrls = new HashMap<>();

    public ArrayList<String> imageUrls;

    public BigImgPagerAnimAdapter(ArrayList<String> imageUrls) {
        this.imageUrls = imageUrls;
        if (EmptyUtils.isEmpty(imageUrls)) {
            return;
        }
        // Load every image up front; bindImage prefers the loaded result over the original URL.
        for (final String url : imageUrls) {
            if (EmptyUtils.isEmpty(url)) {
                continue;
            }
            ImageLoader2.load(url, new ImageLoadCallback() {
                @Override
                public void onFailed() {

                }

                @Override
                public void onLoaded(String s) {
                    resolvedUrls.put(url, s);
                }
            });
        }
    }

    /**
     * Counts successful loads, not list entries. For example, three URLs with one failed load give
     * 2 and return true. Two identical URLs share a single key, so they count once.
     */
    public boolean hasMultipleImages() {
        return resolvedUrls.size() >= 2;
    }

    public void bindImage(@NonNull ViewHolder holder, int position) {
        if (EmptyUtils.isEmpty(imageUrls)) {
            return;
        }
        // Wraps the endless position onto the list. For example, with three URLs, position 7 gives
        // index 1.
        int index = position % imageUrls.size();
        if (index >= imageUrls.size()) {
            return;
        }
        ChannelItemRenderUtil.prepareImageViewWithContext(holder.imageView.getContext(), holder.imageView);
        String url = imageUrls.get(index);
        // An empty URL clears the image instead of loading anything.
        if (EmptyUtils.isEmpty(url)) {
            holder.imageView.setImageUrl(null);
            return;
        }
        String resolvedUrl = resolvedUrls.get(url);
        // Before its load has finished, or after it has failed, a URL is shown directly; once
        // loaded, the stored result is used.
        if (TextUtils.isEmpty(resolvedUrl)) {
            holder.imageView.setImageUrl(url);
        } else {
            holder.imageView.setImageUrl(resolvedUrl);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_big_img_page_anim, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        NBSActionInstrumentation.setRowTagForList(holder, position);
        bindImage((ViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // The very large count lets the pager keep scrolling, and bindImage's modulo turns each
        // position back into a real index. With an empty list every bind returns early, so rows
        // stay blank.
        return Integer.MAX_VALUE;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public GalleryListRecyclingImageView imageView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.big_img_ad_thumb);
        }
    }

}
