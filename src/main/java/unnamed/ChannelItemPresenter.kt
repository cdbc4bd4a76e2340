/*
 * Binds one channel list item to the views of a NormalChannelViewHolder2, handing each visual part
 * to ChannelItemRenderUtil. The item bean, channel, item view and referrer are read from the
 * ItemHandler once, when the presenter is built, so later changes on the handler are not seen by
 * these fields. bindItem is the entry point. It renders the left and right header parts and
 * decides from them whether the time and comment row is shown, renders the remaining sections,
 * then picks the ad colour theme and finally wires or hides the negative-feedback icon.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import android.view.View

import com.tortemex.news2.channel.entity.ChannelItemBean
import com.tortemex.news2.channel.holder.NormalChannelViewHolder2
import com.tortemex.news2.channel.util.ChannelItemRenderUtil
import com.ifext.newvideo.R

class ChannelItemPresenter(
        val context: Context?,
        private val handler: ItemHandler,
        private val holder: NormalChannelViewHolder2){

    /**
     * May be null; later code either guards this with listOfNotNull or dereferences it with !!.
     */
    private var item = BeanUtil.toChannelItemBean(handler.getItemData())
    private var channel =  handler.getChannel()
    private var anchorView = handler.getItemView()
    private var referrer = handler.referrer

    /**
     * True only when the item is flagged night, is an ad (isAd or type "advert"), and has a style
     * whose view is "titleimg"; a null style gives false.
     */
    fun isNightTitleImageAd( item:ChannelItemBean ): Boolean {
        return (item.isItemNight && (item.isAd || "advert" == item.type)
                && item.style != null
                && "titleimg" == item.style.view)
    }

    fun bindItem() {
        ChannelItemRenderUtil.renderSmallIcon(context,item,holder.smallIcon)
        val recomTagList = ChannelItemRenderUtil.getRecomTag(item)
        val isRenderLeftRecomReason = ChannelItemRenderUtil.shouldShowRecomTag(recomTagList)
        val isRenderRightSource = ChannelItemRenderUtil.renderSource(context,holder.itemHeader,item,holder.namingAdvIcon,null,holder.sourceIcon,holder.sourceText)

        // The left recommendation reason and the ad label with type are mutually exclusive:
        // showing one hides the other.
        if (isRenderLeftRecomReason) {
            ChannelItemRenderUtil.renderRecomReason(recomTagList,null,holder.recomReasonIcon,holder.recomReasonName)
            holder.advLabel.visibility = View.GONE
            holder.type.visibility = View.GONE
        } else {
            holder.recomReasonIcon.visibility = View.GONE
            holder.recomReasonName.visibility = View.GONE
            // Throws if item is null, since no null check comes before this line.
            ChannelItemRenderUtil.renderAdvLabel(holder.advLabel,item!!.icon)
        }

        // When both the left reason and the right source are shown, time and comment are hidden;
        // otherwise renderInteraction is told whether either side is occupied.
        if (isRenderLeftRecomReason && isRenderRightSource){
            holder.time.visibility = View.GONE
            holder.comment.visibility = View.GONE
        }else{
            ChannelItemRenderUtil.renderInteraction(
                context,
                item,
                holder.time,
                holder.comment,
                isRenderLeftRecomReason || isRenderRightSource,
            )
            ChannelItemRenderUtil.renderCommented(
                context,
                item,
                holder.leftText,
                channel,
                anchorView,
                referrer,
                holder.comment
            )
        }
        ChannelItemRenderUtil.renderLivingIcon(context,item, holder.living)

        ChannelItemRenderUtil.renderLike(
            context,
            item,
            holder.itemHeader,
            channel,
            referrer
        )
        ChannelItemRenderUtil.renderTopLabel(
            context,
            item,
            referrer,
            channel,
            holder.topLabelLayout,
            holder.topLabelIcon,
            holder.topLabelArrow,
            holder.topLabelTitle
        )
        ChannelItemRenderUtil.renderSummaryComment(
            context,
            item,
            referrer,
            channel,
            holder.summaryCommentOrUpCommentLayout,
            holder.summaryOrCommentLayout,
            holder.summaryOrCommentText,
            holder.upCommentLayout,
            holder.upCommentContent,
            holder.upAvatar,
        )
        ChannelItemRenderUtil.reportExposure(item, channel)
        ChannelItemRenderUtil.renderPkLayout(item,holder.leftText,channel,referrer,holder.pkLayoutContainer,0,13)
        // 广告暗夜模式
        applyAdTheme()
        // 负反馈
        bindNegativeFeedback()
    }

    /**
     * 广告暗夜模式
     */
    fun applyDarkTheme(holder: NormalChannelViewHolder2){
        // Does nothing when context is null; each view is also skipped when it is null.
        context?.also { ctx->
            holder.rightImage?.setStrokeColor(ctx.resources.getColor(R.color.color_313133))
            holder.leftText?.setTextColor(ctx.resources.getColor(R.color.color_CFCFD1))
            holder.advLabel?.setTextColor(ctx.resources.getColor(R.color.color_626266))
            holder.advLabel?.background = ctx.resources.getDrawable(R.drawable.dark_adv_round_corner_normal)
            holder.itemWrapper?.background = ctx.resources.getDrawable(R.drawable.dark_channel_list_new_selector)
            holder.feedbackLeftImage?.setImageResource(R.drawable.dark_ifeng_hot_item_del)
        }
    }

    fun applyLightTheme(holder: NormalChannelViewHolder2){
        // A size of 2 means both context and item are non-null, so the !! below cannot throw.
        val itemNotify = listOfNotNull(context,item)
        if (itemNotify.size != 2) return

        holder.leftText?.setTextColor(item!!.getTitleColor(context))
        holder.advLabel?.setTextColor(context!!.resources.getColor(R.color.day_9E9E9E_night_626266))
        holder.advLabel?.background = context!!.resources.getDrawable(R.drawable.adv_round_corner_normal)
        holder.itemWrapper?.background = context!!.resources.getDrawable(R.drawable.channel_list_new_selector)
        holder.feedbackLeftImage?.setImageResource(R.drawable.ifeng_hot_item_del)
    }

    fun applyAdTheme(){
        val itemResult = listOfNotNull(context,item)
        if (itemResult.size != 2) return

        // Example: a night ad styled "titleimg" gets the dark palette; a day ad or any non-ad item
        // gets the light palette.
        if (isNightTitleImageAd(item!!)) {// 广告暗夜模式
            applyDarkTheme(holder)
        }else{
            applyLightTheme(holder)
        }
    }

    fun bindNegativeFeedback(){
        // Returns without touching the feedback icon, so its visibility stays as it was.
        if(handler.isFeedbackDisabled()){
            return
        }

        // The dislike control is built only for a non-null channel with a non-empty id and
        // isShowNegativeFeedback set; otherwise the icon is hidden.
        if (handler.getChannel() != null && !TextUtils.isEmpty(
                handler.getChannel()!!.id
            ) && handler.getChannel()!!.isShowNegativeFeedback
        ) {
            val builder =
                DislikeHelper.createBuilder(handler.context)
            builder.setCallback(
                handler.createDislikeCallback(
                    handler.getChannel()
                )
            )
            builder.setRootView(handler.getItemView())
            builder.setDislikeIcon(holder.feedbackLeftImage)
            // The same image view is passed as both the dislike icon and the dislike text target.
            builder.setDislikeText(holder.feedbackLeftImage)
            builder.setPosition(handler.getPosition())
            builder.setChannel(handler.getChannel())
            builder.setItemData(handler.getItemData())
            builder.bind()
            // Enlarges the icon's tap area by 15 dp, converted to pixels.
            ChannelItemRenderUtil.expandTouchArea(holder.feedbackLeftImage,DensityUtil.dp2px(15f))
        } else {
            holder.feedbackLeftImage.visibility = View.GONE
        }
    }
}
