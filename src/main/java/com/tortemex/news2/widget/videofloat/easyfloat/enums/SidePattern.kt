package com.tortemex.news2.widget.videofloat.easyfloat.enums

/**
 * Where a float window goes when a drag ends: where it was let go, to the left edge, or to the
 * nearer side edge.
 */
enum class SidePattern {
    DEFAULT,
    RESULT_LEFT,
    RESULT_HORIZONTAL
}
