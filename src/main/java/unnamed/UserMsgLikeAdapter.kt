/*
 * Binds one liked comment per row of a paged list and routes a row tap to the item's link; clear
 * and updateItem redraw the list after its data changes.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.tortemex.news2.bean.UserMsgLikeBean
import com.tortemex.news2.widget.GalleryListRecyclingImageView
import com.ifext.newvideo.R
import java.util.Date

/**
 * The comments the user liked (the message centre's "likes"): who wrote each, what, and when; a tap
 * opens the article it is on.
 */
class UserMsgLikeAdapter(ctx: Context, fragmentManager: FragmentManager?) :
    ListPageAdapter<UserMsgLikeBean.UserMsgLikeData.ListBean>(ctx) {

    override fun getItemLayout(position: Int): Int = R.layout.added_left_user_row

    override fun bindItemView(position: Int, view: View) {
        val item = getItem(position)
        view.findViewById<GalleryListRecyclingImageView>(R.id.left_image).setImageUrl(item.userimg)
        view.findViewById<TextView>(R.id.left_title).text = item.uname
        // ctime is in seconds, and 0 or less means no time. The 1000L factor keeps the product a
        // Long, so 3,000,000 s becomes 3,000,000,000 ms without wrapping.
        val time = if (item.ctime > 0) DateFormats.commentTimeFormat.format(Date(item.ctime * 1000L)) else ""
        val desc = view.findViewById<TextView>(R.id.left_desc)
        // With a time, the text is the time, two spaces, then the comment, with a null comment
        // shown as nothing; without a time it is the comment alone.
        desc.text = if (TextUtils.isEmpty(time)) item.comment_contents else time + "  " + (item.comment_contents ?: "")
        desc.maxLines = 3
        view.setOnClickListener {
            val link = item.link
            if (link != null) {
                IntentRouter.open(context, link, 1)
            }
        }
    }

    /** Drops all rows. */
    fun clear() {
        items?.clear()
        notifyDataSetChanged()
    }

    /** The row at position changed. */
    fun updateItem(position: Int) {
        // An out-of-range position is ignored; a valid one redraws every row.
        if (position >= 0 && position < count) {
            notifyDataSetChanged()
        }
    }
}
