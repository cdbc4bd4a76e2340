/*
 * Extension that puts one drawable resource on any chosen sides of a TextView and sets the
 * text-to-drawable gap, given in dp and converted to pixels.
 */
package unnamed

import android.annotation.SuppressLint
import android.widget.TextView

@SuppressLint("UseCompatLoadingForDrawables")
fun TextView.setDrawables(
    drawableRes: Int = 0,
    left: Boolean = false, top: Boolean = false,
    right: Boolean = false, bottom: Boolean = false, padding: Float = 4F
) {
    // Passing 0 for a side clears any drawable there.
    this.setCompoundDrawablesWithIntrinsicBounds( // 使用该方法能保证图片大小不被拉伸
        if (left) drawableRes else 0,
        if (top) drawableRes else 0,
        if (right) drawableRes else 0,
        if (bottom) drawableRes else 0
    );
    // 四个方向都未设置时不留间距
    if (!left && !top && !right && !bottom) {
        this.compoundDrawablePadding = DensityUtil.dp2px(0F)
    } else {
        this.compoundDrawablePadding = DensityUtil.dp2px(padding)
    }
}
