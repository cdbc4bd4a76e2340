/*
 * Small View helpers for visibility, and for click listeners that drop clicks ClickGuard reports
 * as too fast.
 */
package com.tortemex.news2.widget

import android.view.View

import com.tortemex.news2.channel.util.ChannelItemRenderUtil

import unnamed.ClickGuard

internal fun View.hideView() {
    visibility = View.GONE
}

/**
 * Optionally adds the press effect first. After that, each click is dropped while
 * ClickGuard.isFastClick returns true for the interval.
 */
internal fun View.setDebouncedClickListener(renderClick: Boolean = true, debounceInterval: Int = 400, onClick: ((View) -> Unit)) {
    if (renderClick)
        ChannelItemRenderUtil.applyClickEffect(this, 5)
    setOnClickListener set@{
        if (ClickGuard.isFastClick(debounceInterval)) return@set
        onClick(it)
    }
}

internal fun setViewsOnClickListener(debounceInterval: Int, views: Array<View?>, onClick: ((View) -> Unit)) {
    for (view in views) {
        view?.run { setDebouncedClickListener(debounceInterval = debounceInterval) { onClick(it) } }
    }
}

internal fun View.showView() {
    visibility = View.VISIBLE
}
