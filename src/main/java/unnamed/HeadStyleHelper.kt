/*
 * Applies optional color strings and drawables to header views: the channel menu, its shadows, tab
 * layout, top logo and search box. It falls back to bundled day/night resources when a drawable is
 * null or ColorValidator rejects a color. Every setter works through one lazily cached Resources
 * object, filled by ensureResources or replaced by setResources. Each setter does nothing when its
 * target view is null. Several setters log the raw value they were given through
 * HeadChannelTabCowPreference.dumpLog.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.tortemex.news2.IfengNewsApp
import com.tortemex.news2.widget.ChannelMenu
import com.tortemex.news2.widget.tablayout.ChannelTabLayout
import com.ifext.newvideo.R

class HeadStyleHelper {
    companion object styler {
        /**
         * Cached Resources shared by every setter; it stays null until ensureResources or
         * setResources fills it, and each setter calls ensureResources before dereferencing it
         * with !!, so no separate setup call is needed.
         */
        private var resources : Resources? = null

        /**
         * Fills the cache from the application context only when it is empty, so an instance
         * passed to setResources earlier is kept.
         */
        fun ensureResources() {
            if (resources == null) {
                resources = IfengNewsApp.requireInstance().applicationContext.resources
            }
        }

        /**
         * Shows the given drawable, or the add-subscription icon when it is null; with a null view
         * the let block never runs.
         */
        fun setIconOrDefault(drawable: Drawable?, loadingImageView: ImageView?) {
            loadingImageView?.let {
                ensureResources()
                if (drawable != null) {
                    it.setImageDrawable (drawable)
                } else {
                    it.setImageResource(R.drawable.channel_menu_add_subscription )
                }
            }
        }

        /** An empty icon address shows the default add-subscription icon; another is loaded into the view. */
        fun setChannelStar(icon: String?, view: ImageView?) {
            // A null view also lands here, where setIconOrDefault skips it.
            if (icon.isNullOrEmpty() || view == null) {
                setIconOrDefault(null, view)
            } else {
                // Glide shows the default add-subscription icon as its error image when the load
                // fails.
                Glide.with(view).load(icon).error(R.drawable.channel_menu_add_subscription).into(view)
            }
        }

        fun setChannelMenuBgColor(color: String?, channelMenu: ChannelMenu?) {
            channelMenu?.run {
                ensureResources()
                // Only a color that ColorValidator accepts reaches parseColor; anything else, null
                // included, gets the day/night default color resource.
                if (ColorValidator.isValid(color)) {
                    setBackgroundColor(Color.parseColor(color))
                } else {
                    setBackgroundColor(HeadStyleHelper.resources!!.getColor(R.color.day_FFFFFF_night_222226))
                }
                HeadChannelTabCowPreference.dumpLog("CowManager", "setHeadChannelMenuBgColor : $color")
            }
        }

        fun setChannelShadowColor(color: String?, channelMenuLeft: ImageView?, channelMenuRight: ImageView?) {
            if (channelMenuLeft != null && channelMenuRight != null) {
                ensureResources()
                if (ColorValidator.isValid(color)) {
                    // The second stop puts 00 right after the hash: "#FF0000" becomes "#00FF0000",
                    // the same color with zero alpha, so each shadow fades from the color to
                    // transparent.
                    val colors = intArrayOf(Color.parseColor(color!!), Color.parseColor(color.replace("#", "#00")))
                    // LEFT_RIGHT starts at colors[0] on the left and RIGHT_LEFT on the right, so
                    // the opaque end sits at the left edge of the left view and at the right edge
                    // of the right view.
                    val shadowLeft = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors)
                    val shadowRight = GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, colors)
                    channelMenuLeft.setImageDrawable(shadowLeft)
                    channelMenuRight.setImageDrawable(shadowRight)
                } else {
                    // Without a valid color both views fall back to the bundled shadow drawables.
                    channelMenuLeft.setImageResource(R.drawable.channelmenu_left_shadow)
                    channelMenuRight.setImageResource(R.drawable.channelmenu_right_shadow)
                }
            }
        }

        fun setChannelTabColors(fontAf: String?, fontNu: String?, indicatorColor: String?, channelTabLayout: ChannelTabLayout?) {
            channelTabLayout?.run {
                ensureResources()
                val defaultTabColor = HeadStyleHelper.resources!!.getColor(R.color.day_757575_night_84848A)
                val defaultTabSelTextColor = HeadStyleHelper.resources!!.getColor(R.color.day_212223_night_CFCFD1)
                val defaultTabIndictorColor = HeadStyleHelper.resources!!.getColor(R.color.day_F54343_night_D33939)
                // Each of the three colors falls back on its own: fontAf pairs with the
                // selected-text default, fontNu with the normal tab default and indicatorColor
                // with the indicator default, so one bad value does not reset the others.
                setTabColors(
                    if (ColorValidator.isValid(fontAf)) Color.parseColor(fontAf) else defaultTabSelTextColor,
                    if (ColorValidator.isValid(fontNu)) Color.parseColor(fontNu) else defaultTabColor,
                    if (ColorValidator.isValid(indicatorColor)) Color.parseColor(indicatorColor) else defaultTabIndictorColor
                )
                HeadChannelTabCowPreference.dumpLog("CowManager", "setHeadChannelTab , head_channel_fontAf = $fontAf , head_channel_font = $fontNu , head_channel_indicatorColor = $indicatorColor")
            }
        }

        @SuppressLint("UseCompatLoadingForDrawables")
        fun setTopLogo(channelLogo: Drawable?, channelMenuLogoLeft: ImageView?) {
            channelMenuLogoLeft?.run {
                ensureResources()
                // A null logo shows the bundled news_tab_top_logo drawable instead.
                if (channelLogo != null) {
                    setImageDrawable(channelLogo)
                } else {
                    setImageDrawable(HeadStyleHelper.resources!!.getDrawable(R.drawable.news_tab_top_logo))
                }
            }
        }

        @SuppressLint("UseCompatLoadingForDrawables")
        fun setSearchBgColor(bendi_serach_bg: String?, rl_video_search: RelativeLayout?) {
            rl_video_search?.run{
                ensureResources()
                if (ColorValidator.isValid(bendi_serach_bg)) {
                    // A valid color builds a new rounded rectangle whose corner radius comes from
                    // action_item_radius; otherwise the bundled bg_action_item drawable is used.
                    val drawable = GradientDrawable()
                    drawable.setColor(Color.parseColor(bendi_serach_bg))
                    drawable.cornerRadius = HeadStyleHelper.resources!!.getDimension(R.dimen.action_item_radius)
                    setBackgroundDrawable(drawable)
                } else {
                    setBackgroundDrawable(HeadStyleHelper.resources!!.getDrawable(R.drawable.bg_action_item))
                }
                HeadChannelTabCowPreference.dumpLog("CowManager", "setHeadSearchBgColor : $bendi_serach_bg")
            }
        }

        @SuppressLint("UseCompatLoadingForDrawables")
        fun setSearchIcon(bendi_search_icon: Drawable?, iv_video_search: ImageView?) {
            iv_video_search?.run {
                ensureResources()
                // A null icon shows the bundled icon_news_search drawable.
                if (bendi_search_icon == null) {
                    setImageDrawable(HeadStyleHelper.resources!!.getDrawable(R.drawable.icon_news_search))
                } else {
                    setImageDrawable(bendi_search_icon)
                }
            }
        }

        fun setSearchTextColor(bendi_search_txt_color: String?, tv_video_search: TextView?) {
            tv_video_search?.run {
                ensureResources()
                if (ColorValidator.isValid(bendi_search_txt_color)) {
                    setTextColor(Color.parseColor(bendi_search_txt_color))
                } else {
                    // The fallback is the same day/night grey used as the unselected tab default
                    // in setChannelTabColors.
                    setTextColor(HeadStyleHelper.resources!!.getColor(R.color.day_757575_night_84848A))
                }
                HeadChannelTabCowPreference.dumpLog("CowManager", "setHeadSearchTxtColor : $bendi_search_txt_color")
            }
        }

        /**
         * Replaces the cached Resources; later setters use this instance because ensureResources
         * only fills an empty cache.
         */
        fun setResources(resources: Resources) {
            HeadStyleHelper.resources = resources
        }
    }
}
