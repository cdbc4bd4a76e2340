/*
 * Binds a user's own comment messages into list rows and handles each row's actions: liking,
 * reporting, opening the comment thread or article, opening user pages, and batch deletion.
 * bindItemView reuses a CommentViewHolder cached in the view tag, then bindItem wires the click
 * listeners before bindContent and bindUser fill the row. Edit mode is shared state that every
 * click handler reads. While it is on, a tap on any row area toggles the check box instead of
 * navigating, and the check box listener keeps selectedItems in step and reports its size.
 * deleteSelected joins the selected ids and posts them through deleteMessages, which on a "200"
 * result removes those items, leaves edit mode and refreshes the list.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.text.SpannableString
import android.text.TextUtils
import android.view.View

import androidx.fragment.app.FragmentManager

import com.tortemex.news2.Config
import com.tortemex.news2.IfengNewsApp
import com.tortemex.news2.activity.UserMainActivity
import com.tortemex.news2.bean.BaseBean
import com.tortemex.news2.bean.CommentParamBean
import com.tortemex.news2.bean.UserCommentMsgBeanItem
import com.tortemex.news2.bean.statistics.ActionStatistic
import com.tortemex.news2.channel.entity.Extension
import com.tortemex.news2.channel.util.ChannelItemRenderUtil
import com.tortemex.news2.comment.CommentImgBean
import com.tortemex.news2.comment.new_comment.CommentDetailFragment
import com.tortemex.news2.comment.new_comment.CommentNewItemBean
import com.tortemex.news2.comment.new_comment.ExtraBean
import com.tortemex.news2.comment.new_comment.Ifengnews
import com.tortemex.news2.comment.new_comment.User_role
import com.tortemex.news2.util.StatisticUtil
import com.ifext.newvideo.R
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.Date

/**
 * List adapter whose rows come from ListPageAdapter's items. The optional FragmentManager is used
 * only to show the comment detail dialog, so when it is null no dialog is shown.
 */
@NBSInstrumented
class UserCommentAdapter(ctx: Context, private var fragmentManager: FragmentManager?) : ListPageAdapter<UserCommentMsgBeanItem>(ctx) {


    /**
     * Receives selection count changes, row clicks and the data count after deletion. Every call
     * is skipped while it is null.
     */
    private var listener: UserCommentListener? = null

    /**
     * When true, rows show check boxes and the edit cover, and every click handler toggles
     * selection instead of acting. Handlers read it at click time, so handlers bound earlier
     * follow the current value.
     */
    private var editMode = false
    /**
     * Scroll position handed to the comment detail fragment, both whenever it is set and just
     * before the fragment is shown.
     */
    var pageNum = 0
        set(value) {
            field = value
            commentDetailFragment?.onScrollPosition(value)
        }
    /**
     * Last detail fragment created by openCommentOrArticle, kept so that later pageNum changes
     * reach it.
     */
    var commentDetailFragment: CommentDetailFragment? = null
    /**
     * Items checked in edit mode. It holds no duplicates because the check box listener checks
     * contains before adding. The same list object is passed to deleteMessages, which clears it on
     * success.
     */
    private val selectedItems: MutableList<UserCommentMsgBeanItem> = ArrayList()

    /**
     * Entering edit mode empties the previous selection, while leaving it keeps the list as it is.
     * Both cases redraw all rows so the check boxes and covers match.
     */
    fun setEditMode(editMode: Boolean) {
        this.editMode = editMode
        if (editMode) {
            selectedItems.clear()
        }
        notifyDataSetChanged()
    }

    /**
     * With flag false this only paints the current like state; with flag true it also flips it. No
     * state is kept on the row: a fresh bean is built each time and loaded from the stored like
     * state. Example: stored state "1" and flag true give a bean that becomes unliked, the stored
     * like is removed, the count text turns to the grey color and the button shows unliked.
     */
    private fun toggleLike(flag: Boolean, holder: CommentViewHolder, item: UserCommentMsgBeanItem) {
        val commentItemBean = convertToBean(item)
        updateLikeFlag(commentItemBean)
        if (flag) {
            commentItemBean.setLike(!commentItemBean.isLike)
            if (commentItemBean.isLike) {
                sendLikeStatistic(commentItemBean)
            } else {
                // A stored like is removed only when there is a comment id to key it by.
                if (!TextUtils.isEmpty(item.comment_id)) {
                    StringEncodeUtils.removeLike(item.comment_id)
                }

            }
        }
        if (commentItemBean.isLike) {
            holder.likeCountView().setTextColor(context.resources.getColor(R.color.day_F54343_night_D33939))
        } else {
            holder.likeCountView().setTextColor(context.resources.getColor(R.color.day_4D4D4D_night_A6A6AD))
        }
        holder.likeView().setLikeButtonImageSource(commentItemBean.isLike)

    }


    fun setListener(mUserCommentListener: UserCommentListener) {
        this.listener = mUserCommentListener
    }

    /**
     * Records the like as a "ding" action, then sends an upvote statistic whose id is statisticId
     * or, when that is empty, doc_url. Finally it stores the like under the comment id, which
     * later binds read back through updateLikeFlag.
     */
    private fun sendLikeStatistic(commentItemBean: CommentNewItemBean) {
        StringEncodeUtils.recordAction("ding", commentItemBean.article_id, commentItemBean.comment_id)
        val statistic = if (!TextUtils.isEmpty(commentItemBean.statisticId)) {
            commentItemBean.statisticId
        } else {
            commentItemBean.doc_url
        }
        ActionStatistic.Builder()
                .addId(statistic)
                .addSw(commentItemBean.comment_id)
                .addType(StatisticUtil.StatisticRecordAction.upvote).addPty(commentItemBean.getPageType()).builder().runStatistics()
        if (!TextUtils.isEmpty(commentItemBean.comment_id)) {
            StringEncodeUtils.saveLike(commentItemBean.comment_id)
        }
    }

    /**
     * The holder is created once per recycled view and cached in its tag, and later binds cast the
     * tag back. The row's root tag therefore must not be used for anything else.
     */
    override fun bindItemView(i: Int, view: View) {
        val tag = view.tag
        val viewHolder: CommentViewHolder
        if (tag == null) {
            viewHolder = CommentViewHolder(view)
            view.tag = viewHolder
        } else {
            viewHolder = tag as CommentViewHolder
        }
        bindItem(viewHolder, i, view)
    }


    override fun getCount(): Int {
        return super.getCount()
    }

    /**
     * Sends a simple action statistic. deleteSelected uses it for the message-delete event on the
     * my_reply page.
     */
    fun reportStatistic(action: String, id: String) {
        ActionStatistic.newActionStatistic()
                .addType(action)
                .addId(id)
                .start()
    }

    /**
     * Copies the fields that the comment views and like logic need into a new CommentNewItemBean.
     * doc_shareurl becomes doc_url and doc_id becomes article_id, and a null link leaves the page
     * type null. Each call makes a new bean, so changes to it never reach the list item.
     */
    private fun convertToBean(item: UserCommentMsgBeanItem): CommentNewItemBean {
        val commentItemBean = CommentNewItemBean()
        commentItemBean.comment_contents = item.content
        commentItemBean.comment_id = item.comment_id
        commentItemBean.uname = item.nickname
        commentItemBean.user_id = item.guid
        commentItemBean.doc_name = item.doc_name
        commentItemBean.doc_url = item.doc_shareurl
        commentItemBean.article_id = item.doc_id
        val link = item.link
        commentItemBean.setPageType(link?.type)
        commentItemBean.pics = item.comment_pics
        return commentItemBean
    }

    /**
     * A comment counts as liked only when the stored state for its id is exactly "1" and the bean
     * does not need a cover click.
     */
    private fun updateLikeFlag(commentItemBean: CommentNewItemBean) {
        commentItemBean.setLike("1" == StringEncodeUtils.getLikeState(commentItemBean.comment_id)
                && !commentItemBean.isNeedCoverClick)
    }

    /**
     * Reports the new selection size after each add or remove made by the check box listener.
     */
    private fun notifyListenerCount() {
        listener?.onCountChanged(selectedItems.size)
    }

    /**
     * Null or empty ids return early and no request is sent. The user id placed in the url is the
     * logged-in uid, or empty when the user is logged out. The ids are sent as a POST form field
     * named "ids".
     */
    fun deleteMessages(deleteItems: MutableList<UserCommentMsgBeanItem>, ids: String?) {
        if (ids == null || ids.isEmpty()) {
            return
        }
        val params: MutableMap<String, String> = HashMap()
        params["ids"] = ids
        val userId = if (UserManager.isLogin(IfengNewsApp.getAppContext())) {
            UserManager.getInstance().getValue("uid")
        } else {
            ""
        }

        val url = String.format(Config.DELETE_MESSAGE, userId)
        val httpClient1Url = UrlUtil.buildUrl(url)
        // Only a result code of "200" counts as success. Any other code, and a load failure, show
        // the failure toast and leave the items and edit mode untouched.
        val callback1: LoadCallback<BaseBean> = object : LoadCallback<BaseBean> {
            override fun loadComplete(context: DataRequest<*, *, BaseBean>) {
                if (TextUtils.equals(context.getResult().code, "200")) {
                    // removeAll runs before clear so the items are dropped first. When deleteItems
                    // is selectedItems, this is where the selection is emptied. editMode is set
                    // directly rather than through setEditMode, and notifyDataSetChanged then
                    // redraws the rows without check boxes.
                    items.removeAll(deleteItems)
                    deleteItems.clear()
                    editMode = false
                    listener?.onDataCountChanged(items.size)
                    notifyDataSetChanged()
                    ToastHelper.showToast(this@UserCommentAdapter.context, "删除成功")
                } else {
                    ToastHelper.showToast(this@UserCommentAdapter.context, "删除失败")
                }
            }

            override fun loadFail(context: DataRequest<*, *, BaseBean>) {
                ToastHelper.showToast(this@UserCommentAdapter.context, "删除失败")
            }

            override fun postExecut(context: DataRequest<*, *, BaseBean>) {
            }

        }
        val request = DataRequest(httpClient1Url, callback1,
                BaseBean::class.java, BeanParsers.baseBeanParser(), true,
                DataRequest.LOAD_NETWORK)
        request.setPostRequest(true)
        request.setPostParams(params)
        IfengNewsApp.getNetworkClient().enqueue(request)
    }

    /**
     * Joins the selected ids with commas and no trailing separator: ids 5, 7 and 9 give "5,7,9".
     * It then starts the delete and reports the statistic at once, before the server answers.
     * Nothing happens when the selection is empty.
     */
    fun deleteSelected() {
        if (selectedItems.isNotEmpty()) {
            val builder = StringBuilder()
            for (i in 0 until selectedItems.size) {
                builder.append(selectedItems[i].getId())
                if (i != selectedItems.size - 1) {
                    builder.append(",")
                }
            }
            val ids = builder.toString()
            deleteMessages(selectedItems, ids)
            reportStatistic(StatisticUtil.StatisticRecordAction.message_del.toString(), StatisticUtil.SpecialPageId.my_reply.toString())
        }
    }

    /**
     * ClickGuard drops rapid repeat taps, and items without a link do nothing. The link's page
     * statistic is stamped with the row position and my_reply as source and referrer before either
     * branch runs. With needNewActivityComment, a comment detail dialog is built for this article
     * and comment and shown only if a FragmentManager exists. Otherwise the link is routed when it
     * has a type. Both calls in bindItem pass true.
     */
    private fun openCommentOrArticle(mContext: Context, bean: UserCommentMsgBeanItem?, position: Int?, needNewActivityComment: Boolean) {
        if (ClickGuard.isFastClick()) {
            return
        }
        if (bean != null) {
            val mLink = bean.link
            if (mLink != null) {
                val pageStatisticBean = mLink.pageStatisticBean
                pageStatisticBean.rnum = position.toString()
                pageStatisticBean.src = StatisticUtil.SpecialPageId.my_reply.toString()
                pageStatisticBean.setRef(StatisticUtil.SpecialPageId.my_reply.toString())
                if (needNewActivityComment) {
                    val fragment = CommentDetailFragment.newInstance(
                            null,
                            CommentParamBean.newCommentParamBean()
                                    .articleId(bean.doc_id)
                                    .staID(StatisticUtil.SpecialPageId.my_reply.toString())
                                    .articleType(mLink.type).addShareUrl(bean.doc_shareurl).title(bean.doc_name)
                                    .commentURL(bean.doc_id).channelId("").commentVerify("")
                                    .src("").addCommentId(bean.comment_id).setIsFromMessage()
                                    .channelId(StatisticUtil.StatisticPageType.yz.toString())
                                    .addPageType(AdItemUtil.getPageType(mLink.type)).build(),
                            1f,
                            CommentNewItemBean(),
                            ""
                    )
                    // The fragment is stored before it is shown so later pageNum updates reach it,
                    // and the current pageNum is pushed first so it opens at that position.
                    commentDetailFragment = fragment
                    fragmentManager?.let {
                        commentDetailFragment?.onScrollPosition(pageNum)
                        commentDetailFragment?.show(it, "comment")
                    }
                } else {
                    if (!mLink.type.isNullOrEmpty()) {
                        IntentRouter.startPage(mContext, mLink, 1, null, null)
                    }
                }
            }
        }
    }


    /**
     * All four fields must be non-empty, or nothing happens. The report url is filled in the order
     * doc id, encoded document name, comment id, encoded content. If encoding throws, both encoded
     * parts stay empty strings. The page opens as a non-ad web extension carrying the url in the
     * bundle.
     */
    private fun openReportPage(item: UserCommentMsgBeanItem) {
        val docName = item.doc_name
        val content = item.content
        val id = item.comment_id
        val docUrl = item.doc_id
        if (docName.isNullOrEmpty() || content.isNullOrEmpty() || id.isNullOrEmpty() || docUrl.isNullOrEmpty()) {
            return
        }
        ActionStatistic.newActionStatistic().addType(StatisticUtil.StatisticRecordAction.rdislike)
                .addSw(item.comment_id).addId(docUrl)
                .start()
        val url = Config.COMMENT_REPORT_URL
        var url1 = ""
        var docName1 = ""
        try {
            docName1 = URLEncoder.encode(item.doc_name, "utf-8")
            url1 = URLEncoder.encode(item.content, "utf-8")
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        val format = String.format(url, docUrl, docName1, id, url1)
        val extension = Extension()
        extension.type = "web"
        val bundle = Bundle()
        bundle.putString("URL", format)
        bundle.putBoolean("extra.com.ifeng.extra_url_isad", false)
        IntentRouter.startPage(context, extension, 1, null, bundle)
    }

    /**
     * The text widths are computed in pixels. Example: on a 1080-pixel screen where dip2px(70f)
     * returns 210, the normal content width is 870. In edit mode, 80dp and the check box's
     * measured width are subtracted instead, and that width is 0 until the check box has been
     * measured.
     */
    private fun bindContent(holder: CommentViewHolder, item: UserCommentMsgBeanItem, position: Int) {
        val screenWidth = DensityUtil.getScreenWidth(context)
        val normalContentWidth = screenWidth - DensityUtil.dip2px(70f)
        val editModeAvatarWidth = DensityUtil.getScreenWidth(context) - DensityUtil.dip2px(80f) - holder.checkBox().measuredWidth

        val editDeleteContentWidth = DensityUtil.getScreenWidth(context) - DensityUtil.dip2px(90f)
        val editDeleteAvatarWidth = DensityUtil.getScreenWidth(context) - DensityUtil.dip2px(100f) - holder.checkBox().measuredWidth

        holder.contentView().reset()
        holder.contentView().setFutureTextViewWidth(if (editMode) editModeAvatarWidth else normalContentWidth)
        ChannelItemRenderUtil.renderCommentText(context, item.getContent(), "", holder.contentView(), 17, false)
        CommentImageLoader.showCommentPics(context, holder.commentPicsView(), convertToBean(item),
                editMode, holder.checkBox())

        // The picture is hidden first, so a recycled row shows it only when this item's parent has
        // a gif id or a picture; bindPicture makes it visible again.
        holder.pictureView().visibility = View.GONE
        // Parent text without a gif id is rendered with emotions. With a gif id, symbol codes are
        // filtered out of the text and the gif path is bound as the picture.
        if (!item.parent_contents.isNullOrEmpty()) {
            val gifLastTag = GifUtil.getGifId(item.getParent_contents())
            if (gifLastTag.isNullOrEmpty()) {
                val span = SpannableString(item.parent_contents)
                val sp = ChannelItemRenderUtil.renderEmotion(context, span, 14, false)
                holder.parentContentView().reset()
                holder.parentContentView().setFutureTextViewWidth(if (editMode) editDeleteAvatarWidth else editDeleteContentWidth)
                holder.parentContentView().text = sp
                holder.pictureView().visibility = View.GONE
            } else {
                val s = ChannelItemRenderUtil.filterSymbolCode(item.getParent_contents())
                if (s.isNullOrEmpty()) {
                    val span = SpannableString("")
                    val sp = ChannelItemRenderUtil.renderEmotion(context, span, 14, false)
                    holder.parentContentView().reset()
                    holder.parentContentView().setFutureTextViewWidth(if (editMode) editDeleteAvatarWidth else editDeleteContentWidth)
                    holder.parentContentView().text = sp
                } else {
                    val filterSymbolCodeComments = s
                    val span = SpannableString(filterSymbolCodeComments.toString())
                    val sp = ChannelItemRenderUtil.renderEmotion(context, span, 14, false)
                    holder.parentContentView().reset()
                    holder.parentContentView().setFutureTextViewWidth(if (editMode) editDeleteAvatarWidth else editDeleteContentWidth)
                    holder.parentContentView().text = sp
                }
                val url = GifUtil.getPathByCode(gifLastTag)
                bindPicture(holder, url)
            }
        } else {
            // With no parent content the view is reset and emptied, so a recycled row does not
            // keep old text.
            holder.parentContentView().reset()
            holder.parentContentView().text = ""
        }

        // Only the first parent picture is used. Because bindPicture replaces the click listener,
        // its url wins over a gif path bound above.
        if (!item.parent_comment_pics.isNullOrEmpty()) {
            val image = item.parent_comment_pics[0] as CommentImgBean
            val url = image.getUrl()
            bindPicture(holder, url)
        }
        // ctime is in seconds. It is multiplied by 1000L as a Long so large values cannot overflow
        // Int; for example, 90 becomes 90000 ms.
        holder.timeView().text = DateFormats.commentTimeFormat.format(Date(item.ctime * 1000L))
        bindDocInfo(holder, item, position)
        // Flag false only paints the stored like state on the recycled row.
        toggleLike(false, holder, item)
    }

    /**
     * Builds a separate bean for the commenter header. fhtId holds the guid only when
     * author_replay is 1 and the marker "notIsAuthor" otherwise, while user_id is the guid in both
     * cases. Only the first medal is used.
     */
    private fun bindUser(holder: CommentViewHolder, item: UserCommentMsgBeanItem) {
        val bean = CommentNewItemBean()
        bean.comment_id = item.comment_id
        bean.uname = item.nickname
        bean.user_id = item.guid
        bean.doc_url = item.doc_id
        if (!item.medals.isNullOrEmpty()) {
            bean.user_role = User_role().apply {
                ifengnews = Ifengnews().also { it.setMedal(item.medals[0] as String) }
            }
        }
        if (item.getAuthor_replay() == 1) {
            bean.fhtId = item.guid
            bean.user_id = item.guid
        } else {
            bean.fhtId = "notIsAuthor"
            bean.user_id = item.guid
        }
        bean.statisticId = item.doc_id
        // The header cannot be clicked in edit mode, and taps on the user info area toggle
        // selection instead.
        holder.commenterView().setCanClick(!editMode)
        holder.commenterView().setMedalCanClick(true)
        holder.commenterView().setShouldShowLike(false)
        bean.extraBean = ExtraBean().apply { vip_level = item.vip_level }
        bean.ext2 = ExposureReportJsonUtil.toJson(bean.extraBean)
        holder.commenterView().setData(bean)
        holder.userInfoView().setOnClickListener {
            if (editMode) {
                holder.checkBox().setChecked(!holder.checkBox().isChecked())
            } else {
                UserMainActivity.openUserMain(context, bean.user_id, "reply_" + bean.statisticId)
            }
        }
        ChannelItemRenderUtil.expandTouchArea(holder.commenterView().findViewById(R.id.commenter_nickname), 30)
        // The avatar is cleared first. An empty image url shows the default photo; otherwise the
        // default serves as both placeholder and error image.
        ImageLoader.clear(holder.avatarView())
        if (TextUtils.isEmpty(item.imgurl)) {
            holder.avatarView().setImageResource(R.drawable.comment_default_photo)
        } else {
            val avatarRequest = HeadImageRequests.HeadImageRequest(holder.avatarView().context, item.imgurl)
            avatarRequest.placeholder(R.drawable.comment_default_photo)
            avatarRequest.error(R.drawable.comment_default_photo)
            avatarRequest.config(CommonImageConfig.DEFAULT)
            avatarRequest.into(holder.avatarView())
            ImageLoader2.load(avatarRequest.build())
        }
    }

    /**
     * This only makes the picture visible and sets its click: in edit mode a tap toggles
     * selection, otherwise the url is opened.
     */
    private fun bindPicture(holder: CommentViewHolder, url: String) {
        holder.pictureView().visibility = View.VISIBLE
        holder.pictureView().setOnClickListener {
            if (editMode) {
                holder.checkBox().setChecked(!holder.checkBox().isChecked())
            } else {
                CommentImageLoader.openImage(context, url, false)
            }
        }
    }

    /**
     * The doc block is hidden when the name or doc id is empty. A missing link is replaced by an
     * empty Extension so the position and my_reply can still be stamped on its statistics.
     */
    private fun bindDocInfo(holder: CommentViewHolder, item: UserCommentMsgBeanItem, position: Int) {
        val name = item.doc_name
        if (name.isNullOrEmpty() || TextUtils.isEmpty(item.doc_id)) {
            holder.docInfoLayout().visibility = View.GONE
            holder.docInfoView().visibility = View.GONE
        } else {
            holder.docInfoLayout().visibility = View.VISIBLE
            holder.docInfoView().visibility = View.VISIBLE
            var originLink: Extension? = item.getLink()
            if (originLink == null) {
                originLink = Extension()
            }
            val pageStatisticBean = originLink.pageStatisticBean
            pageStatisticBean.rnum = position.toString()
            pageStatisticBean.setRef(StatisticUtil.SpecialPageId.my_reply.toString())
            ChannelItemRenderUtil.renderDocInfo(
                    context,
                    holder.docInfoView(),
                    holder.docImageView(),
                    holder.docTitleView(),
                    item.getDoc_name(),
                    item.getArtical_thumbnail(),
                    originLink,
                    editMode,
                    holder.checkBox()
            )
        }
    }

    /**
     * The check box listener is replaced before setChecked restores this item's state, so the
     * restore cannot touch the item the recycled view held before. Adding is guarded by contains,
     * so a repeated true does not count twice. Every other click area follows the same pattern:
     * toggle in edit mode, act otherwise.
     */
    private fun bindItem(holder: CommentViewHolder, pos: Int, view: View) {
        val item = getItem(pos)
        holder.checkBox().setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                if (!selectedItems.contains(item)) {
                    selectedItems.add(item)
                    notifyListenerCount()
                }
            } else {
                selectedItems.remove(item)
                notifyListenerCount()
            }
        }
        holder.checkBox().visibility = if (editMode) View.VISIBLE else View.GONE
        holder.checkBox().setChecked(selectedItems.contains(item))

        // A row tap hands a freshly converted bean to the listener.
        holder.itemLayout().setOnClickListener {
            if (editMode) {
                holder.checkBox().setChecked(!holder.checkBox().isChecked)

            } else {
                listener?.onItemClick(view, convertToBean(item))
            }
        }
        // A like tap goes through toggleLike with flag true, which flips the state and stores or
        // removes it.
        holder.likeView().setLikeClickListener {
            if (editMode) {
                holder.checkBox().isChecked = !holder.checkBox().isChecked

            } else {
                toggleLike(true, holder, item)
            }
        }
        ChannelItemRenderUtil.expandTouchArea(holder.reportView(), 30)
        holder.reportView().setOnClickListener {
            if (editMode) {
                holder.checkBox().isChecked = !holder.checkBox().isChecked
            } else {
                openReportPage(item)
            }
        }

        holder.contentView().setmSelfClick(true)
        holder.contentView().setOnClickListener {
            if (editMode) {
                holder.checkBox().setChecked(!holder.checkBox().isChecked())
            } else {
                openCommentOrArticle(context, item, pos, true)
            }
        }
        holder.parentContentView().setOnClickListener {
            if (editMode) {
                holder.checkBox().setChecked(!holder.checkBox().isChecked())
            } else {
                openCommentOrArticle(context, item, pos, true)
            }
        }
        holder.avatarView().setOnClickListener {
            if (editMode) {
                holder.checkBox().setChecked(!holder.checkBox().isChecked())
            } else {
                UserMainActivity.openUserMain(context, item.guid, "reply_" + StatisticUtil.SpecialPageId.my_reply)
            }
        }
        bindContent(holder, item, pos)
        bindUser(holder, item)
        // In edit mode the cover sits over the row, and tapping it toggles the check box.
        if (editMode) {
            holder.editCover().visibility = View.VISIBLE
        } else {
            holder.editCover().visibility = View.GONE
        }
        holder.editCover().setOnClickListener {
            holder.checkBox().setChecked(!holder.checkBox().isChecked())
        }
    }

    /**
     * Every row uses the same layout, so one holder type fits all recycled views.
     */
    override fun getItemLayout(i: Int): Int {
        return R.layout.user_msg_comment_list_item
    }

    /**
     * Callbacks to the owner: onCountChanged carries the selection size, onItemClick a converted
     * row, and onDataCountChanged the remaining item count after a deletion.
     */
    interface UserCommentListener {
        fun onCountChanged(count: Int)
        fun onItemClick(view: View, item: CommentNewItemBean)
        fun onDataCountChanged(count: Int)
    }
}
