package com.tortemex.news2.widget.videofloat.easyfloat.data

import android.view.View
import com.tortemex.news2.widget.videofloat.easyfloat.enums.ShowPattern
import com.tortemex.news2.widget.videofloat.easyfloat.enums.SidePattern
import unnamed.FloatAnimator
import unnamed.FloatViewCallback
import unnamed.ViewInvoker

/**
 * The settings of one float window, filled by EasyFloatApi's builder and read by the window.
 */
data class FloatConfig(
    /** The layout of the window's content, or the view itself. */
    var layoutId: Int? = null,
    var layoutView: View? = null,
    /** Names the window among the open ones. */
    var floatTag: String? = null,
    var dragEnable: Boolean = true,
    var isShow: Boolean = false,
    /** Whether the window comes back with the app (EasyFloatApi.hide clears it). */
    var needShow: Boolean = true,
    /** What the maker of the window keeps with it. */
    var extras: android.os.Bundle? = null,
    var sidePattern: SidePattern = SidePattern.DEFAULT,
    var showPattern: ShowPattern = ShowPattern.CURRENT_ACTIVITY,
    /** Whether the window may lie under the status bar. */
    var immersionStatusBar: Boolean = false,
    /** Where the window first shows. */
    var locationPair: Pair<Int, Int> = Pair(0, 0),
    /** How near the screen edges the window may be dragged. */
    var leftBorder: Int = 0,
    var topBorder: Int = 0,
    var rightBorder: Int = Int.MAX_VALUE,
    var bottomBorder: Int = Int.MAX_VALUE,
    /** Called with the content view once it is made. */
    var invokeView: ViewInvoker? = null,
    var callbacks: FloatViewCallback? = null,
    var floatCallbacks: FloatCallbacks? = null,
    var floatAnimator: FloatAnimator? = null,
    /** Names of the activities the window does not show over. */
    val filterSet: MutableSet<String> = mutableSetOf(),
    /** Whether the activity that made the window is one of them. */
    var filterSelf: Boolean = false
) {
    /**
     * Told that the window could not be made, and when it goes away.
     */
    interface FloatCallbacks {
        fun onCreateFailed()

        fun onDismiss()
    }
}
