/*
 * Binds a question-and-answer detail item into its view holder: avatars, names, an optional update
 * time, collapsible question and reply texts, and a like heart. bindData computes, once per bean,
 * a like count without the current user's own like and caches it on the bean; the count shown is
 * that base plus one when liked. Touches on the heart go through its touch manager, whose callback
 * reaches updateLikeState. updateLikeState shows the new count at once and sends the request
 * through LikeApi, whose onLiked and onUnliked callbacks set the checked state and count again and
 * show any message as a toast.
 */
package unnamed

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import com.tortemex.news2.bean.qanswer.QAnswerDetailBean.DataBean.ListBean.QAnswerDetailItemBean
import com.tortemex.news2.channel.holder.QAnswerDetailItemViewHolder
import com.tortemex.news2.module_list.data.ItemData
import com.tortemex.news2.widget.LikeHeartView
import com.ifext.newvideo.R
import kotlin.math.max

class QAnswerDetailItemDelegate : BaseChannelPresenter<QAnswerDetailItemViewHolder, ItemData<QAnswerDetailItemBean>>() {

    public override fun createViewHolder(view: View): QAnswerDetailItemViewHolder {
        return QAnswerDetailItemViewHolder(view)
    }

    override fun getLayoutId(): Int {
        return R.layout.item_qa_detail_item
    }

    /**
     * 判断当前用户是否点赞过该回答内容
     */
    private fun isAnswerLiked(data: QAnswerDetailItemBean?): Boolean {
        // The reply ID, or an empty string when the bean or ID is missing, goes through
        // StringEncodeUtils.getString. The answer counts as liked only when that returns exactly
        // "1".
        return "1" == StringEncodeUtils.getString(data?.getReplyId() ?: "")
    }

    /**
     * Needs a non-null bean whose base count bindData has already set. The count shown at once is
     * base plus one when liking and base when unliking, e.g. base 4 shows 5 or 4. The request
     * callbacks later set the same numbers and the checked state.
     */
    private fun updateLikeState(data: QAnswerDetailItemBean?, presenter: QAnswerDetailItemDelegate, liked: Boolean) {
        val baseNum = data!!.getLikeNumWithoutSelf()

        val likeNum = if (liked) baseNum + 1 else baseNum
        LikeApi.requestLike(data.getReplyId(), liked, object : LikeApi.LikeCallback() {
            override fun onLiked(message: String?) {
                if (EmptyUtils.isNotEmpty(message)) {
                    ToastHelper.showTextIn(presenter.context, message)
                }
                (presenter.holder as QAnswerDetailItemViewHolder).like_heart_view.setChecked(true)
                (presenter.holder as QAnswerDetailItemViewHolder).like_heart_view.setLikeNumber((data.getLikeNumWithoutSelf() + 1).toString())
            }

            override fun onUnliked(message: String?) {
                if (EmptyUtils.isNotEmpty(message)) {
                    ToastHelper.showTextIn(presenter.context, message)
                }
                (presenter.holder as QAnswerDetailItemViewHolder).like_heart_view.setChecked(false)
                (presenter.holder as QAnswerDetailItemViewHolder).like_heart_view.setLikeNumber(data.getLikeNumWithoutSelf().toString())
            }
        })
        (presenter.holder as QAnswerDetailItemViewHolder).like_heart_view.setLikeNumber(likeNum.toString())
    }

    /**
     * 处理点赞区域的触摸事件
     */
    private fun onLikeTouch(presenter: QAnswerDetailItemDelegate, view: View, event: MotionEvent): Boolean {
        // The like view's click/combo/long-press manager decides whether the touch is consumed.
        // Without a heart or like view, false lets the event pass on.
        if ((presenter.holder as QAnswerDetailItemViewHolder).like_heart_view != null && (presenter.holder as QAnswerDetailItemViewHolder).like_heart_view.getLikeView() != null) {
            return (presenter.holder as QAnswerDetailItemViewHolder).like_heart_view.getLikeView().getClickOrComboOrLongPressManager()
                    .handleTouch(event, view)
        }
        return false
    }

    /**
     * 绑定问题卡片
     */
    private fun bindQuestion(data: QAnswerDetailItemBean?, maxWidth: Int) {
        // An expanded question shows its full text with no click listener. Otherwise it is clipped
        // to 3 lines within maxWidth, ending with the question expand icon.
        if (data!!.isQuestionIsExtend()) {
            TextExpandHelper.setFullText((this.holder as QAnswerDetailItemViewHolder).questionText, data.getQuestion(), false)
            (this.holder as QAnswerDetailItemViewHolder).questionText.setOnClickListener(null)
        } else {
            TextExpandHelper.setExpandableText(
                (this.holder as QAnswerDetailItemViewHolder).questionText,
                data.getQuestion(),
                maxWidth,
                3,
                R.drawable.icon_question_extend,
                false
            )
        }
    }

    /**
     * 绑定回复卡片
     */
    private fun bindReply(data: QAnswerDetailItemBean?, maxWidth: Int) {
        // Same as bindQuestion, but for the reply, with the answer expand icon.
        if (data!!.isReplyIsExtend()) {
            TextExpandHelper.setFullText((this.holder as QAnswerDetailItemViewHolder).replyText, data.getReply(), false)
            (this.holder as QAnswerDetailItemViewHolder).replyText.setOnClickListener(null)
        } else {
            TextExpandHelper.setExpandableText(
                (this.holder as QAnswerDetailItemViewHolder).replyText,
                data.getReply(),
                maxWidth,
                3,
                R.drawable.icon_answer_extend,
                false
            )
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public override fun bindData() {
        if (this.shouldSkipBind()) {
            return
        }
        // Text width is the screen width less 70 dp. For example, if dip2px(70f) gives 210 on a
        // 1080 px screen, the limit is 870 px.
        val itemWidth =
            DensityUtil.getScreenWidth(
                this.context
            ) - DensityUtil.dip2px(70f)
        val model: ItemData<QAnswerDetailItemBean>? = this.itemData
        // Without data the method returns, and the holder keeps its earlier content.
        val data: QAnswerDetailItemBean = model?.getData() ?: return
        (this.holder as QAnswerDetailItemViewHolder).questionUserAvatar.setImageUrl(data.getQuestionUserImgUrl())
        (this.holder as QAnswerDetailItemViewHolder).questionUserName.setText(data.getQuestionUserName())
        (this.holder as QAnswerDetailItemViewHolder).replyUserAvatar.setImageUrl(data.getReplyUserImgUrl())
        (this.holder as QAnswerDetailItemViewHolder).replyUserName.setText(data.getReplyUserName())
        // An empty update time hides the text; otherwise the text is shown, formatted with
        // DATE_FORMAT.
        if (EmptyUtils.isEmpty(data.getUpdateTime())) {
            (this.holder as QAnswerDetailItemViewHolder).updateTimeText.setVisibility(View.GONE)
        } else {
            (this.holder as QAnswerDetailItemViewHolder).updateTimeText.setVisibility(View.VISIBLE)
            (this.holder as QAnswerDetailItemViewHolder).updateTimeText.setText(
                DateUtil.formatDate(
                    data.getUpdateTime(),
                    DateUtil.DATE_FORMAT
                )
            )
        }

        val likeNum = TimeUtil.parseInt(data.getLikeNum(), 0)
        val liked: Boolean = isAnswerLiked(data)
        // -1 means the base count isn't computed yet. It is computed once from the parsed count by
        // removing the user's own like and clamping at 0, e.g. count 5 and liked gives 4, while
        // count 0 and liked gives -1, then 0. Later binds reuse the cached base.
        if (data.getLikeNumWithoutSelf() == -1) {
            data.setLikeNumWithoutSelf(if (liked) likeNum - 1 else likeNum)
            data.setLikeNumWithoutSelf(max(data.getLikeNumWithoutSelf(), 0))
        }
        // When liked, the shown count is derived from the stored value, e.g. 4 + 1 = 5, so it
        // stays consistent after local toggles. When not liked, the stored value is shown as is.
        val likeNumber: Int = if (liked) data.getLikeNumWithoutSelf() + 1 else data.getLikeNumWithoutSelf()

        (this.holder as QAnswerDetailItemViewHolder).like_heart_view.setLikeNumber(likeNumber.toString())
        (this.holder as QAnswerDetailItemViewHolder).like_heart_view.setChecked(liked)
        // The heart is made non-clickable, and its touch listener sends every touch to
        // onLikeTouch. The like callback forwards the new state to updateLikeState.
        val likeCallback = LikeHeartView.LikeCallback { like ->
            updateLikeState(data, this, like)
        }
        (this.holder as QAnswerDetailItemViewHolder).like_heart_view.setmLikeCallBack(likeCallback)
        (this.holder as QAnswerDetailItemViewHolder).like_heart_view.setClickable(false)
        (this.holder as QAnswerDetailItemViewHolder).like_heart_view.setOnTouchListener(View.OnTouchListener { view, event ->
            onLikeTouch(this, view, event)
        })
        // The question and the reply share the width limit computed above.
        bindQuestion(data, itemWidth)
        bindReply(data, itemWidth)
    }
}
