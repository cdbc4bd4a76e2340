/*
 * Stateless helpers for ad and reward dialogs. The is/can checks look at a given activity, usually
 * the top one from getActivity, to tell which screen or tab fragment is showing and whether a
 * portrait ad may cover it. openWebPage and openHotArticle each build an Extension that carries
 * the ref and hand it to ChannelNavigator. openWebPage also appends the newest reading-history
 * title and the user id to the URL. buildRewardText joins colored text segments into one
 * spannable.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.text.Spanned
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan

import com.tortemex.news2.activity.ChannelListDetailActivity
import com.tortemex.news2.activity.DocDetailActivity
import com.tortemex.news2.activity.IfengTabMainActivity
import com.tortemex.news2.activity.IfengTvDetailActivity
import com.tortemex.news2.bean.StringUtil
import com.tortemex.news2.channel.entity.Extension
import com.tortemex.news2.db.manager.ReadingHistoryDBManagerKt
import com.tortemex.news2.fragment.IfengNewsFragment
import com.tortemex.news2.reward_task.RewardTaskFragment
import com.tortemex.news2.reward_task.bean.RewardTextData

object AdvertDialogUtils {

    /** The object itself, for Java callers that reach it as AdvertDialogUtils.instance. */
    @JvmField
    val instance: AdvertDialogUtils = this

    /**
     * Any non-Activity context, including null, gives an empty string, as does any exception while
     * reading the class name.
     */
    fun getActivityName(context: Context?): String = try {
        if (context is Activity) {
            context.javaClass.simpleName ?: ""
        } else {
            ""
        }
    } catch (e: Exception) {
        ""
    }

    /**
     * 当前 Fragment 的类名
     */
    fun getCurrentFragmentName(context: Context?): String = try {
        // Only IfengTabMainActivity exposes a current fragment; any other context, or an exception
        // while reading it, gives an empty string.
        if (context is IfengTabMainActivity) {
            context.getCurrentFragment().javaClass.simpleName
        } else {
            ""
        }
    } catch (e: Exception) {
        ""
    }


    /**
     * 获取阅读历史中第一条新闻的标题
     */
    fun getLastReadingTitle(): String? {
        val read =
            ReadingHistoryDBManagerKt.getInstance().readingHistory
        var lastReadTitle: String? = null
        // Index 0 is read only when the list is non-empty; a null list, an empty list or a null
        // first entry leaves the title null.
        if (ListUtils.isNotEmpty(read) && read != null) {
            val readingHist = read[0]
            if (readingHist != null) {
                lastReadTitle = readingHist.getmTitle()
            }
        }
        return lastReadTitle
    }

    fun openWebPage(context: Context?, url: String?, ref: String?) {
        // Returns without navigating when ContextPermissionUtils rejects this context and ref.
        if (!ContextPermissionUtils.canOpen(context, ref)) {
            return
        }
        var redirectUrl = url
        // Parameters are appended only to a non-empty URL; an empty one goes to the web route
        // unchanged.
        if (ListUtils.isNotEmpty(redirectUrl)) {
            // 链接附带阅读历史标题和用户 id
            val lastReadingTitle = getLastReadingTitle()
            val params: MutableMap<String, String> = HashMap()
            params["title"] = StringUtil.encodeGetParamsByUTF_8(lastReadingTitle)
            params["userId"] = UserManager.getInstance().getString("uid")
            redirectUrl = CountFormatter.appendParams(redirectUrl, params)
        }
        val bundle = Bundle()
        bundle.putBoolean("extra.com.ifeng.extra_url_isad", false)
        val extension = Extension(
            "web",
            redirectUrl
        )
        extension.pageStatisticBean.ref = ref
        ChannelNavigator.navigate(
            context,
            extension,
            bundle
        )
    }

    fun openHotArticle(context: Context?, url: String?, ref: String?) {
        // Unlike openWebPage, there is no permission check and no added parameters; the URL goes
        // both into the extension and under the "URL" bundle key.
        context?: return
        val bundle = Bundle()
        val extension = Extension(
            "browseHotArticle",
            url
        )
        extension.pageStatisticBean.ref = ref
        bundle.putString("URL", url)
        ChannelNavigator.navigate(
            context,
            extension,
            bundle
        )
    }

    fun isDocDetailActivity(activity: Activity?): Boolean {
        return activity is DocDetailActivity
    }

    fun isNewsFragmentShowing(activity: Activity?): Boolean {
        // True only when the main tab activity's current fragment is an IfengNewsFragment; any
        // other activity, or null, gives false.
        return activity is IfengTabMainActivity && (activity as IfengTabMainActivity).getCurrentFragment() is IfengNewsFragment
    }

    fun getActivity(): Activity? {
        return ActivityStack.getInstance().getTopActivity()
    }

    fun checkTabMainActivity(activity: Activity?) : Boolean {
        if (activity is IfengTabMainActivity) {
            activity.getCurrentFragment()
        }
        return false
    }

    fun isRewardTaskFragmentShowing(activity: Activity?): Boolean {
        return activity is IfengTabMainActivity && (activity as IfengTabMainActivity).getCurrentFragment() is RewardTaskFragment
    }

    fun isChannelListDetailReady(activity: Activity?): Boolean {
        return activity is ChannelListDetailActivity && (activity as ChannelListDetailActivity).isShortList()
    }

    fun isVideoDetailActivity(activity: Activity?): Boolean {
        return activity is IfengTvDetailActivity
    }

    /**
     * A full-screen (portrait) ad can be shown over this activity: it is alive and held upright.
     */
    fun canShowFullScreenAd(activity: Activity?): Boolean {
        // Only landscape is excluded, so a finishing or destroyed activity fails, but portrait,
        // square or undefined orientation passes.
        return activity != null && !activity.isFinishing && !activity.isDestroyed &&
            activity.resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE
    }

    /**
     * 拼接 RewardText 文字
     */
    fun buildRewardText(list: ArrayList<RewardTextData>?): SpannableStringBuilder {
        val builder = SpannableStringBuilder()
        list?.forEach {
            // Entries with null text are skipped and add nothing to the result.
            val t = it.text?: return@forEach
            val b = SpannableStringBuilder(t)
            // A color that cannot be parsed is logged and the segment is still appended,
            // uncolored; e.g. ("+10", "#FF0000") then ("coins", "xyz") gives "+10coins" with only
            // "+10" red.
            try {
                val e =  Color.parseColor(it.color)
                // The span is set on the segment's own builder, covering 0 to its length, so each
                // color stays on its own text after appending.
                b.setSpan(ForegroundColorSpan(e), 0, t.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            } catch (e: Exception) {
                Logger.error("AdvertDialogUtils","parseTextArray ", e)
            }
            builder.append(b)
        }
        return builder
    }
}
