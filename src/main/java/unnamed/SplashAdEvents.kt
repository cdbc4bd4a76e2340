package unnamed

/**
 * The events of a splash ad loaded and shown through SplashAdPreloader.
 */
object SplashAdEvents {

    /**
     * What a splash ad tells the page that asked for it: loaded (ready to show), shown,
     * clicked, dismissed, or failed. The pages name these events in their own words; each
     * method a page does not override hands the event on to the other names of the same event,
     * so the page's own method runs once, whichever name the ad called.
     */
    abstract class GroMoreSplashCallback {
        private var inLoaded = false
        private var inShown = false
        private var inClicked = false
        private var inDismissed = false
        private var inFailed = false

        private fun loaded(): Unit = once({ inLoaded }, { inLoaded = it }) { onAdLoaded(); onAdReady() }

        private fun shown(): Unit = once({ inShown }, { inShown = it }) { onAdShown(); onReward() }

        private fun clicked(): Unit = once({ inClicked }, { inClicked = it }) { onAdClicked(); onClick() }

        private fun dismissed(): Unit = once({ inDismissed }, { inDismissed = it }) {
            onAdDismissed(); onAdClosed(); onClose()
        }

        private fun failed(): Unit = once({ inFailed }, { inFailed = it }) { onAdFailed(); onLoadFailed(); onError() }

        private fun once(busy: () -> Boolean, setBusy: (Boolean) -> Unit, block: () -> Unit) {
            if (busy()) return
            setBusy(true)
            try {
                block()
            } finally {
                setBusy(false)
            }
        }

        open fun onAdLoaded() { loaded() }
        open fun onAdReady() { loaded() }

        open fun onAdShown() { shown() }
        /** The ad was seen through, which is what a splash ad rewards. */
        open fun onReward() { shown() }

        open fun onAdClicked() { clicked() }
        open fun onClick() { clicked() }

        open fun onAdDismissed() { dismissed() }
        open fun onAdClosed() { dismissed() }
        open fun onClose() { dismissed() }

        open fun onAdFailed() { failed() }
        open fun onLoadFailed() { failed() }
        open fun onError() { failed() }
    }
}
