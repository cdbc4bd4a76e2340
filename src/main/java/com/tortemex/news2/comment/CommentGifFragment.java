/*
 * Builds the GIF panel as a four-column grid over the keys that GifUtil.getGifs() returns, loading
 * each key's file with Glide as an animated image. A tapped key, and the fragment's start and
 * stop, go to the panel listener. The keys are copied into a list once per view creation, so the
 * adapter and the click handler share one fixed order until the view is rebuilt.
 */
package com.tortemex.news2.comment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import unnamed.EmojiPanelListener;
import unnamed.GifUtil;

/**
 * The GIF panel of the comment writer: the GIFs the comment config offers (GifUtil), a tap
 * picks one.
 */
public class CommentGifFragment extends Fragment {
    public EmojiPanelListener panelListener;

    public void setPanelListener(EmojiPanelListener listener) {
        this.panelListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The ArrayList copy gives the indexed access that getItem and the click handler need, and
        // keeps this view's order fixed.
        final List<String> keys = new ArrayList<>(GifUtil.getGifs());
        GridView grid = new GridView(inflater.getContext());
        grid.setNumColumns(4);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return keys.size();
            }

            @Override
            public Object getItem(int position) {
                return keys.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses the ImageView the grid hands back when it recycles a cell, and otherwise
                // makes a new one.
                ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(parent.getContext());
                // Each cell is a square a quarter of the grid's width; for example, a grid 720 px
                // wide gives 180 px cells. Before layout the width is 0, so the cell falls back to
                // wrap_content.
                int size = parent.getWidth() / 4;
                image.setLayoutParams(new GridView.LayoutParams(size > 0 ? size : ViewGroup.LayoutParams.WRAP_CONTENT,
                        size > 0 ? size : ViewGroup.LayoutParams.WRAP_CONTENT));
                image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                // Glide.with(image) ties the load to the view, so loading into a recycled view
                // replaces the request it had before.
                Glide.with(image).asGif().load(GifUtil.getGifPath(keys.get(position))).into(image);
                return image;
            }
        });
        grid.setOnItemClickListener((parent, view, position, id) -> {
            if (panelListener != null) {
                // Sends the key itself, not the file path from GifUtil.getGifPath.
                panelListener.onGifSelected(keys.get(position));
            }
        });
        return grid;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (panelListener != null) {
            panelListener.onPanelShown();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (panelListener != null) {
            panelListener.onPanelClosed();
        }
    }
}
