/*
 * Shows a first-ad banner as a floating view through EasyFloatApi, using the tag "FOOT_AD_VIEW_H"
 * for a large variant in full-screen activities and "FOOT_AD_VIEW" for a small one otherwise.
 * Showing one variant hides the other, and each successful creation reports an impression. The
 * large view collapses its big image after 15 seconds or on the first close tap, and a later tap
 * hides it. Once the user closes either view, closedByUser blocks further shows until reset or
 * clear runs.
 */
package unnamed

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout

import com.tortemex.news2.advertise.video.bean.FootAdBean
import com.tortemex.news2.channel.util.ChannelItemRenderUtil
import com.tortemex.news2.widget.GalleryListRecyclingImageView
import com.tortemex.news2.widget.videofloat.easyfloat.enums.ShowPattern
import com.ifext.newvideo.R

class FootAdController {

    /**
     * Posted 15 s after the large view is created so its big image collapses on its own.
     */
    inner class HideRunnable : Runnable {
        override fun run() {
            collapseLargeImage()
        }
    }

    private val hideRunnable = HideRunnable()
    /**
     * Set by either close button; showLargeAd and showSmallAd return early while it is true, and
     * only reset clears it.
     */
    private var closedByUser = false
    /**
     * Set once a collapse starts, so a rebound large view shows only its small image and onCreated
     * does not schedule another collapse.
     */
    private var collapsing = false

    companion object {
        /**
         * Each animation frame writes the current width into the shared layout params and
         * reassigns them to the large image, forcing a relayout; the last frame (0) hides the
         * view.
         */
        private fun onCollapseUpdate(maxWidth: Int, lpImageView: ViewGroup.LayoutParams?, targetView: GalleryListRecyclingImageView, animator: ValueAnimator) {
            val value = animator.animatedValue as Int
            lpImageView?.width = value
            EasyFloatApi.getLayoutView("FOOT_AD_VIEW_H")?.findViewById<GalleryListRecyclingImageView>(R.id.large_iv)?.layoutParams = lpImageView
            if (value == 0) {
                targetView.visibility = View.GONE
            }
        }

        /**
         * Relies on isInvalidBean having passed, since data[0] and ads[0] are indexed directly.
         */
        private fun bindLargeAdView(bean: FootAdBean, controller: FootAdController, context: Context, view: View?) {
            val smallIv = view?.findViewById<GalleryListRecyclingImageView>(R.id.small_iv)
            val largeIv = view?.findViewById<GalleryListRecyclingImageView>(R.id.large_iv)
            val layout = view?.findViewById<LinearLayout>(R.id.ll_layout)
            largeIv?.setImageUrl(bean.data[0].ads[0]?.data?.imageURL)
            smallIv?.setImageUrl(bean.data[0].ads[0]?.data?.simageURL)
            // A view rebuilt after a collapse starts out in its collapsed form.
            if (!controller.collapsing) {
                largeIv?.visibility = View.VISIBLE
            } else {
                largeIv?.visibility = View.GONE
                layout?.background = null
            }
            // Two-step close: a tap while the big image is visible only collapses it; a tap after
            // that hides the view and blocks further shows.
            view?.findViewById<ImageView>(R.id.close_ad_iv_h)?.setOnClickListener { 
                if (largeIv != null && largeIv.visibility == View.VISIBLE) {
                    controller.collapseLargeImage()
                } else {
                    controller.closedByUser = true
                    EasyFloatApi.hide("FOOT_AD_VIEW_H")
                }
            }
            // Click is reported first, then the link is opened with its web URL and deep link.
            layout?.setOnClickListener { 
                ChannelItemRenderUtil.reportClick(bean.data[0].ads[0]?.data?.link?.async_click, bean.data[0].ads[0]?.data?.link, bean.data[0]?.adId, bean.data[0]?.adPositionId, "", "")
                ChannelItemRenderUtil.openLink(context, bean.data[0].ads[0]?.data?.link?.weburl, bean.data[0].ads[0]?.data?.link?.dplUrl)
            }
        }

        private fun bindSmallAdView(bean: FootAdBean, controller: FootAdController, context: Context, view: View?) {
            val smallIv = view?.findViewById<GalleryListRecyclingImageView>(R.id.small_iv)
            // Unlike the large view, the small view closes on the first tap.
            view?.findViewById<android.widget.ImageView>(R.id.close_ad_iv)?.setOnClickListener { 
                EasyFloatApi.hide("FOOT_AD_VIEW") 
                controller.closedByUser = true
            }
            smallIv?.setOnClickListener { 
                ChannelItemRenderUtil.reportClick(bean.data[0].ads[0]?.data?.link?.async_click, bean.data[0].ads[0]?.data?.link, bean.data[0]?.adId, bean.data[0]?.adPositionId, "", "")
                ChannelItemRenderUtil.openLink(context, bean.data[0].ads[0]?.data?.link?.weburl, bean.data[0].ads[0]?.data?.link?.dplUrl)
            }
            smallIv?.setImageUrl(bean.data[0].ads[0]?.data?.simageURL)
        }
    }

    /**
     * Pending collapses are cancelled on both tags before hiding, so the runnable cannot fire on a
     * hidden view; the result is that of hiding the large view.
     */
    fun hideAllAdViews(): Unit? {
        EasyFloatApi.getLayoutView("FOOT_AD_VIEW")?.removeCallbacks(hideRunnable)
        EasyFloatApi.getLayoutView("FOOT_AD_VIEW_H")?.removeCallbacks(hideRunnable)
        hideFootAdView()
        return hideFootAdViewH()
    }

    fun hideFootAdView() = EasyFloatApi.hide("FOOT_AD_VIEW")

    fun hideFootAdViewH() = EasyFloatApi.hide("FOOT_AD_VIEW_H")

    fun reset() {
        closedByUser = false
        collapsing = false
    }

    /**
     * The page plays something else: its foot ads are hidden and the closed state forgotten.
     */
    fun clear() {
        hideAllAdViews()
        reset()
    }

    fun isCollapsing(): Boolean = collapsing

    /**
     * Checks exactly what bind and report code index: a non-empty data list, a non-null first item
     * with a non-empty ads list and an adId.
     */
    fun isInvalidBean(bean: FootAdBean?): Boolean {
        return bean == null || EmptyUtils.isEmpty(bean.data) || bean.data[0] == null || EmptyUtils.isEmpty(bean.data[0].ads) || bean.data[0].adId == null
    }

    /**
     * Does nothing if no large view exists; otherwise it animates the image width from its current
     * size to 0 over 300 ms, e.g. 600px down to 0, then GONE.
     */
    fun collapseLargeImage() {
        EasyFloatApi.getLayoutView("FOOT_AD_VIEW_H")?.findViewById<GalleryListRecyclingImageView>(R.id.large_iv)?.let { largeIv ->
            val maxWidth = largeIv.width
            val lp = largeIv.layoutParams
            // The layout background is dropped at the start of the animation, not at its end.
            EasyFloatApi.getLayoutView("FOOT_AD_VIEW_H")?.findViewById<LinearLayout>(R.id.ll_layout)?.background = null
            ValueAnimator.ofInt(maxWidth, 0).apply {
                duration = 300
                addUpdateListener { 
                    onCollapseUpdate(maxWidth, lp, largeIv, it)
                }
                start()
            }
            collapsing = true
        }
    }

    /**
     * An empty ads list still reports, with a null pvUrl; the ad is removed from the cache before
     * tracking.
     */
    fun reportImpression(bean: FootAdBean?) {
        if (bean == null || EmptyUtils.isEmpty(bean.data)) return
        val pvUrl = bean.data[0]?.ads?.takeIf { EmptyUtils.isNotEmpty(it) }?.firstOrNull()?.data?.link?.pvurl
        val adId = bean.data[0]?.adId
        AdCacheManager.getInstance().remove(adId)
        AdClickTracker.track(adId, "", pvUrl, null, "")
    }

    fun show(context: Context, bean: FootAdBean) {
        // Only an Activity can be full screen here; any other Context always gets the small ad.
        val isFullScreen = context is Activity && (context.window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN
        if (isFullScreen) showLargeAd(context, bean) else showSmallAd(context, bean)
    }

    fun showLargeAd(context: Context?, bean: FootAdBean) {
        if (context == null || isInvalidBean(bean) || closedByUser) return
        // Only one variant is on screen at a time.
        hideFootAdView()
        val x = ScreenUtil.dpToPx(context, 15f)
        // Anchored 15 dp from the left and 115 dp above the screen bottom.
        val y = ScreenUtil.getScreenHeight(context) - ScreenUtil.dpToPx(context, 115f)
        EasyFloatApi.builder(context)
            .tag("FOOT_AD_VIEW_H")
            .showPattern(ShowPattern.CURRENT_ACTIVITY)
            .dragEnable(false)
            .filter(null)
            .location(x, y)
            .layout(R.layout.foot_ad_layout_h) {
                bindLargeAdView(bean, this@FootAdController, context, it)
            }
            .callback(object : FloatViewCallback {
                // Every successful creation reports an impression, even when the view is rebuilt
                // after a collapse.
                override fun onCreated(isCreated: Boolean, msg: String?, view: View?) {
                    if (!isCreated) return
                    reportImpression(bean)
                    if (isCollapsing()) return
                    // Removing before posting keeps a repeated creation from queuing two
                    // collapses.
                    EasyFloatApi.getLayoutView("FOOT_AD_VIEW_H")?.removeCallbacks(hideRunnable)
                    EasyFloatApi.getLayoutView("FOOT_AD_VIEW_H")?.postDelayed(hideRunnable, 15000L)
                }

                override fun onDragStart(view: View) {

                }

                override fun onTouchUp(view: View, event: MotionEvent) {

                }

                override fun onHide(view: View) {

                }

                override fun onShow(view: View) {

                }

                // Stops a pending collapse from running after the view is gone.
                override fun dismiss() {
                    EasyFloatApi.getLayoutView("FOOT_AD_VIEW_H")?.removeCallbacks(hideRunnable)
                }

                override fun onTouchDown(view: View, event: MotionEvent) {

                }

            })
            .showIfReady()
    }

    fun showSmallAd(context: Context, bean: FootAdBean) {
        if (isInvalidBean(bean) || closedByUser) return
        // Repeats the full-screen check because callers may call showSmallAd directly instead of
        // going through show.
        if (context is Activity && (context.window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN) return
        // Cancels the large view's collapse timer before hiding it.
        EasyFloatApi.getLayoutView("FOOT_AD_VIEW_H")?.removeCallbacks(hideRunnable)
        hideFootAdViewH()
        val x = ScreenUtil.dpToPx(context, 6f)
        // With a notch and an Activity context, the offset is 70 dp plus the status bar height.
        // Otherwise, the offset is a fixed 149 dp.
        val y = ScreenUtil.getScreenHeight(context) - if (NotchUtils.hasNotch() && context is Activity) ScreenUtil.dpToPx(context, 70f) + ScreenUtil.getStatusBarHeight(context) else ScreenUtil.dpToPx(context, 149f)
        EasyFloatApi.builder(context)
            .tag("FOOT_AD_VIEW")
            .showPattern(ShowPattern.CURRENT_ACTIVITY)
            .dragEnable(false)
            .filter(null)
            .location(x, y)
            .layout(R.layout.foot_ad_layout) {
                bindSmallAdView(bean, this@FootAdController, context, it)
            }
            .callback(object : FloatViewCallback {
                override fun onCreated(isCreated: Boolean, msg: String?, view: View?) {
                    Logger.log("FootAd", "isCreated:$isCreated  msg :$msg")
                    if (!isCreated) return
                    reportImpression(bean)
                }

                override fun onDragStart(view: View) {

                }

                override fun onTouchUp(view: View, event: MotionEvent) {

                }

                override fun onHide(view: View) {

                }

                override fun onShow(view: View) {

                }

                override fun dismiss() {

                }

                override fun onTouchDown(view: View, event: MotionEvent) {

                }


            })
            .showIfReady()
    }
}
