/*
 * Looks up every view of a comment row once, in the constructor, and hands each out through a
 * getter, so the adapter binds rows without searching the view tree again. The row must be
 * inflated from a layout holding every listed id. Each lookup is typed as non-null, so a missing
 * id fails construction rather than a later bind.
 */
package unnamed

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.tortemex.news2.comment.new_comment.CommentHeadView
import com.tortemex.news2.view.commentlike.IfengLikeView
import com.tortemex.news2.widget.CollapsibleTextView
import com.tortemex.news2.widget.GalleryListRecyclingImageView
import com.ifext.newvideo.R

/**
 * The views of a row of the user's comments (user_msg_comment_list_item, UserCommentAdapter): who
 * wrote it, the comment and the one it answers, their pictures, the article, the time, the like and
 * report buttons, and the check box and cover of the edit mode. Looked up once per row.
 */
class CommentViewHolder(view: View) {
    /**
     * The row's root view itself, kept so the adapter can reach the whole row, for example to
     * attach a tap handler to it.
     */
    private val itemLayout: View = view
    /**
     * The check box and editCover belong to the edit mode, which is separate from the normal row
     * content.
     */
    private val checkBox: CheckBox = view.findViewById(R.id.user_msg_comment_check)
    private val userInfoView: View = view.findViewById(R.id.user_msg_comment_user_info)
    private val avatarView: ImageView = view.findViewById(R.id.user_msg_comment_avatar)
    private val commenterView: CommentHeadView = view.findViewById(R.id.user_msg_comment_user)
    private val likeCountView: TextView = view.findViewById(R.id.user_msg_comment_like_count)
    private val likeView: IfengLikeView = view.findViewById(R.id.user_msg_comment_like)
    private val reportView: TextView = view.findViewById(R.id.user_msg_comment_report)
    private val contentView: CollapsibleTextView = view.findViewById(R.id.user_msg_comment_content)
    private val commentPicsView: GalleryListRecyclingImageView = view.findViewById(R.id.user_msg_comment_pics)
    /**
     * The text of the comment this row answers, kept apart from contentView so each can be filled
     * or hidden on its own.
     */
    private val parentContentView: CollapsibleTextView = view.findViewById(R.id.user_msg_comment_parent)
    private val pictureView: ImageView = view.findViewById(R.id.user_msg_comment_picture)
    private val docInfoLayout: View = view.findViewById(R.id.user_msg_comment_doc_layout)
    private val docInfoView: View = view.findViewById(R.id.user_msg_comment_doc)
    private val docImageView: GalleryListRecyclingImageView = view.findViewById(R.id.user_msg_comment_doc_image)
    private val docTitleView: TextView = view.findViewById(R.id.user_msg_comment_doc_title)
    private val timeView: TextView = view.findViewById(R.id.user_msg_comment_time)
    private val editCover: View = view.findViewById(R.id.user_msg_comment_edit_cover)

    /**
     * The getters are functions rather than properties, so Kotlin callers write itemLayout() and
     * Java callers see a plain method of the same name.
     */
    fun itemLayout() = itemLayout
    fun checkBox() = checkBox
    fun userInfoView() = userInfoView
    fun avatarView() = avatarView
    fun commenterView() = commenterView
    fun likeCountView() = likeCountView
    fun likeView() = likeView
    fun reportView() = reportView
    fun contentView() = contentView
    fun commentPicsView() = commentPicsView
    fun parentContentView() = parentContentView
    fun pictureView() = pictureView
    fun docInfoLayout() = docInfoLayout
    fun docInfoView() = docInfoView
    fun docImageView() = docImageView
    fun docTitleView() = docTitleView
    fun timeView() = timeView
    fun editCover() = editCover
}
