package com.tortemex.news2.channel.holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base holder of every channel list row. The constructor binds the row's views through
 * bindViews, which by default hands on to initViews, initView and findViews, so a holder
 * overrides whichever of them it names.
 * <p>
 * The adapters report the row's life through onAttachedToWindow / onViewAttached (row shown),
 * onDetachedFromWindow / onViewDetached (row hidden) and onRecycled / onViewRecycled (row reused).
 * Each hands on to the next hook of the same kind, so a holder overrides any one of them and calls
 * super to keep the rest running.
 */
public class BaseChannelViewHolder extends RecyclerView.ViewHolder {

    /**
     * The lifecycle of the screen that shows the list; null until the adapter sets it.
     */
    public Lifecycle lifecycle;

    public BaseChannelViewHolder(@NonNull View itemView) {
        super(itemView);
        bindViews(itemView);
    }

    public void bindViews(View itemView) {
        initViews(itemView);
    }

    public void initViews(View itemView) {
        initView(itemView);
    }

    public void initView(View itemView) {
        findViews(itemView);
    }

    public void findViews(View itemView) {
    }

    public void setLifecycle(Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
    }

    // ---- the row is shown

    public void onAttachedToWindow() {
        onViewAttached();
    }

    public void onViewAttached() {
        onAttached();
    }

    public void onAttached() {
        onAttach();
    }

    public void onAttach() {
        onShow();
    }

    public void onShow() {
        onShown();
    }

    public void onShown() {
        startMarquee();
    }

    public void startMarquee() {
    }

    // ---- the row is hidden

    public void onDetachedFromWindow() {
        onViewDetached();
    }

    public void onViewDetached() {
        onDetached();
    }

    public void onDetached() {
        onDetach();
    }

    public void onDetach() {
        onHide();
    }

    public void onHide() {
        onHidden();
    }

    public void onHidden() {
    }

    // ---- the row is reused for another item

    public void onRecycled() {
        onViewRecycled();
    }

    public void onViewRecycled() {
        recycle();
    }

    public void recycle() {
        onRecycle();
    }

    public void onRecycle() {
    }
}
