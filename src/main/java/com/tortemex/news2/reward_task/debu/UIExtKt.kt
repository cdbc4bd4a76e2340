/*
 * Helpers for views, built on these parts: click throttling that keeps each view's interval and
 * last click time in view tags, and a once-per-second countdown built on a coroutine flow. There
 * is also color parsing with two fallbacks. Finally there is an instant horizontal shift whose
 * starting translationX is kept in one file-level variable, shared by translateByDp and
 * restoreTranslationX.
 */
package com.tortemex.news2.reward_task.debu

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import com.ifext.newvideo.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import unnamed.DensityUtil

private val getDefaultOptions: (Context) -> Nothing? = { null }

//平移前保存的 translationX，-1 表示尚未保存
private var savedTranslationX = -1f

/**
 * 判断是否快速点击
 * @return true为可以点击，false为快速点击
 */
fun <T : View> T.isClickAllowed(): Boolean {
    val currentTime = System.currentTimeMillis()
    // The last click time is updated even when a click is rejected. With a 500 ms interval, taps
    // at 1000 and 1400 mean the second is refused, and the next allowed tap is at 1900 or later.
    // The defaults of -601 and 600 make a first click always pass.
    val isClickAllowed = (currentTime - getLastClickTime()) >= getClickInterval()
    this.setLastClickTime(currentTime)
    return isClickAllowed
}

/**
 * 防止连续点击扩展方法，默认延时500ms
 */
fun <T : View> T?.clickWithTrigger(v: Long = 500L, block: (T) -> Unit) {
    if (this == null) return
    this.setClickInterval(v)
    this.setOnClickListener {
        if (this.isClickAllowed()) block(it as T)
    }
}

/** 倒计时：从[total]开始每秒递减一次直到 0，每次回调[onTick] */
fun countDownCoroutines(
    total: Int,
    onTick: (Int) -> Unit,
    onFinish: () -> Unit,
    scope: CoroutineScope
): Job = flow {
    // With total 3, this emits 3, 2, 1 and 0, about one second apart. A negative total emits
    // nothing and finishes at once.
    for (i in total downTo 0) {
        emit(i)
        delay(1000)
    }
}.flowOn(Dispatchers.IO)
    .onCompletion { if (it == null) onFinish() }
    .catch { onFinish() }
    .onEach {
        onTick(it)
    }
    .flowOn(Dispatchers.Main)
    .launchIn(scope)

//点击间隔
private fun <T : View> T.getClickInterval(): Long =
    if (this.getTag(R.id.click_interval) != null) this.getTag(R.id.click_interval) as Long else 600L
//最后点击时间
private fun <T : View> T.getLastClickTime(): Long =
    if (this.getTag(R.id.view_last_click_time) != null) this.getTag(R.id.view_last_click_time) as Long else -601L

//点击间隔
private fun <T : View> T.setClickInterval(interval: Long) {
    setTag(R.id.click_interval, interval)
}
//最后点击时间
private fun <T : View> T.setLastClickTime(time: Long) {
    setTag(R.id.view_last_click_time, time)
}

fun parseColorOrDefault(colorString: String?, defaultColor: String? = "#7D4A33"): Int {
    return try {
        // A null colorString falls back to the default. An unparsable string throws and is retried
        // with the default, then with the built-in color.
        Color.parseColor(colorString ?: defaultColor)
    } catch (e: Exception) {
        try {
            Color.parseColor(defaultColor)
        } catch (e1: Exception) {
            Color.parseColor("#7D4A33")
        }
    }
}

/** 将[view]向左平移[distanceInDp]个 dp 单位 */
fun translateByDp(view: View?, context: Context, distanceInDp: Float) {
    if (view == null) {
        return
    }
    val translatePx =  DensityUtil.dpToPx(distanceInDp)
    // The value is saved only while unset, so repeated shifts keep the first original position.
    if (savedTranslationX == -1f) {
        savedTranslationX = view.translationX
    }
    // This always starts from 0, not the current position. A duration of 0 makes the view jump
    // straight to -px.
    val animator = ObjectAnimator.ofFloat(view, "translationX", 0f, -translatePx.toFloat()).apply {

        duration = 0 // 动画持续时间
        interpolator = AccelerateDecelerateInterpolator()
    }
    animator.start()
}

/** 将[view]恢复到其原来的平移位置 */
fun restoreTranslationX(view: View?) {

    if (view == null) {
        return
    }
    val animator = ObjectAnimator.ofFloat(view, "translationX", view.translationX, savedTranslationX).apply {
        duration = 0
        interpolator = AccelerateDecelerateInterpolator()
    }
    animator.start()
    // Resetting to -1 lets the next translateByDp capture a fresh starting position.
    savedTranslationX = -1f
}
