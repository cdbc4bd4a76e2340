package com.tortemex.news2.widget.videofloat.easyfloat.enums

/**
 * Where a float window shows: over the activity that made it only, or while the app is in front.
 */
enum class ShowPattern {
    CURRENT_ACTIVITY,
    FOREGROUND
}
