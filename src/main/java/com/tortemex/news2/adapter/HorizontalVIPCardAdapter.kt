/*
 * Binds VIP card entries into a RecyclerView, and each row shows a diamond or gold card, a bought
 * or renew state, and either an expiry date or intro text. onCreateViewHolder inflates the item
 * layout and caches its views in ViewHolder. onBindViewHolder takes the entry from cardList and
 * hands it to bindCard, which also routes taps on the renew text to itemClickListener with the
 * position and the entry. cardList and itemClickListener are assigned from outside, and
 * getItemCount treats a null list as empty.
 */
package com.tortemex.news2.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tortemex.news2.bean.VIPSquareBean
import com.ifext.newvideo.R
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

@NBSInstrumented
class HorizontalVIPCardAdapter(val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Codes compared with level_type; any other value sets neither image, so a recycled row keeps
     * whatever images it had before.
     */
    val goldLevelType = "1"
    val diamondLevelType = "2"

    /**
     * Assigning a new list does not refresh the view by itself.
     */
    var cardList: List<VIPSquareBean.DataBean.CardListBean>? = null

    var itemClickListener: OnCardClickListener? = null

    override fun getItemCount() = cardList?.size ?: 0

    @SuppressLint("SetTextI18n")
    fun bindCard(
        cardBean: VIPSquareBean.DataBean.CardListBean?,
        holder: ViewHolder,
        position: Int
    ) {
        // A null entry still takes a position but its row is hidden.
        if (cardBean == null) {
            holder.itemView.visibility = View.GONE
            return
        }
        holder.itemView.visibility = View.VISIBLE

        val memberInfo = cardBean.member_info
        //会员标签
        if (diamondLevelType == cardBean.level_type) {
            //钻石卡
            holder.cardNameImage.setImageResource(R.drawable.icon_vip_diamond_card_name)
            holder.cardImage.setImageResource(R.drawable.vip_diamond_background)
        } else if (goldLevelType == cardBean.level_type) {
            //黄金卡
            holder.cardNameImage.setImageResource(R.drawable.icon_vip_gold_card_name)
            holder.cardImage.setImageResource(R.drawable.vip_gold_background)
        }

        // Example: buy_status "1", status "0" and an expiry date show the bought label and the
        // date while hiding renew; any other buy_status hides both labels and reuses the date line
        // for display_intro.
        if ("1" == cardBean.buy_status) {
            holder.hasBuyText.visibility = View.VISIBLE
            //显示续费
            holder.continueBuyText.visibility = if ("1" == cardBean.status) {
                View.VISIBLE
            } else {
                View.GONE
            }
            if (memberInfo != null && !TextUtils.isEmpty(memberInfo.expire_date)) {
                holder.dateText.visibility = View.VISIBLE
                holder.dateText.text = "有效期至 ${memberInfo.expire_date}"
            } else {
                holder.dateText.visibility = View.GONE
                // The text is cleared so a recycled row does not keep an earlier date.
                holder.dateText.text = ""
            }
        } else {
            holder.hasBuyText.visibility = View.GONE
            holder.continueBuyText.visibility = View.GONE
            holder.dateText.visibility = View.VISIBLE
            holder.dateText.text = cardBean.display_intro
        }

        // The listener is attached even while renew is hidden, and it reports the position
        // captured at bind time.
        holder.continueBuyText.setOnClickListener{
            itemClickListener?.onCardClick(it, position, cardBean)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The !! depends on getItemCount having reported rows only from a non-null list.
        val cardBean = cardList!![position]
        // The cast holds because onCreateViewHolder creates only this ViewHolder.
        bindCard(cardBean, holder as ViewHolder, position)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(context)
            .inflate(R.layout.item_vip_card_type, parent, false)
        return ViewHolder(itemView)
    }


    inner class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        /**
         * Each !! throws when the holder is created if the layout lacks that id.
         */
        val cardImage: ImageView = itemView.findViewById(R.id.img_card)!!
        val cardNameImage: ImageView = itemView.findViewById(R.id.img_card_name)!!
        val dateText: TextView = itemView.findViewById(R.id.txt_card_date)!!
        val continueBuyText: TextView = itemView.findViewById(R.id.txt_continue_buy)!!
        val hasBuyText: TextView = itemView.findViewById(R.id.txt_has_buy)!!
    }

    /**
     * Receives the tapped view, the bind-time position and the card entry.
     */
    interface OnCardClickListener {
        fun onCardClick(view: View, position: Int, cardBean: VIPSquareBean.DataBean.CardListBean)
    }
}
