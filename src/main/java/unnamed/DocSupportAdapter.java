/*
 * Binds the like, dislike and share bar under an article. bindView registers this presenter as the
 * bean's SupportCallBack, takes the listeners from callback, and shows the praise count and button
 * styles from per-document state read through StringEncodeUtils. A tap on the like view toggles
 * that stored state in onSupportClicked, restyles the button, updates the count and reports 1 or 0
 * to the DocActionListener. Through changeSupportStatus and changeUninterestedStatus the bean
 * pushes state changes into the bound views. Touches on the support button are forwarded to the
 * like view's gesture manager.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.tortemex.news2.bean.DocSupportBean;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.module_list.data.ItemData;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.view.commentlike.IfengLikeView;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class DocSupportAdapter extends BaseChannelPresenter<DocSupportAdapter.ViewHolder, ItemData<DocSupportBean>> implements DocSupportBean.SupportCallBack {

    /**
     * Looks up the six views once per inflated row. Each id must exist in doc_support_item, since
     * findViewById returns null for a missing id.
     */
    public static class ViewHolder extends BaseChannelViewHolder {

        public LinearLayout supportButton; //点赞按钮
        public IfengLikeView likeView;
        public LinearLayout dislikeButton; //不喜欢按钮
        public TextView supportText; //点赞数
        public LinearLayout shareWxButton;
        public LinearLayout sharePyqButton;

        public ViewHolder(View itemView) {
            super(itemView);
            this.supportButton = (LinearLayout) itemView.findViewById(R.id.support_button);
            this.likeView = (IfengLikeView) itemView.findViewById(R.id.support_img);
            this.dislikeButton = (LinearLayout) itemView.findViewById(R.id.dislike_botton);
            this.supportText = (TextView) itemView.findViewById(R.id.support_text);
            this.shareWxButton = (LinearLayout) itemView.findViewById(R.id.share_wx);
            this.sharePyqButton = (LinearLayout) itemView.findViewById(R.id.share_pyq);
        }

    }

    /**
     * Both listeners are reassigned on every bindView and are null when callback lacks that
     * interface, so every click checks them first.
     */
    public DocActionListener docActionListener;
    public DocEventListener shareListener;

    @Override
    public int getLayoutResId() {
        return R.layout.doc_support_item;
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }


    /**
     * Counts above 9999 are shown in whole ten-thousands by integer division: 25000 gives "2万" and
     * 9999 stays "9999". Negative counts print as plain numbers.
     */
    public final String formatCount(int count){
        if (count > 9999) {
            return count/10000 + "万";
        } else {
            return String.valueOf(count);
        }
    }

    /**
     * A stored state of exactly "1" means the user liked this document. Any other value, including
     * null, means not liked.
     */
    public final boolean isSupported(@NonNull DocSupportBean data) {
        return TextUtils.equals("1", StringEncodeUtils.getSupportState(data.getDocumentId()));
    }

    public final boolean isUninterested(@NonNull DocSupportBean data) {
        return TextUtils.equals("1", StringEncodeUtils.getUninterestedState(data.getDocumentId()));
    }

    /**
     * A null or unparseable praise value counts as 0. The user's stored like is then added on top,
     * so praise "41" with a stored like gives "42".
     */
    public final String getPraiseText(@NonNull DocSupportBean data) {
        int praise;
        try {
            praise = Integer.valueOf(data.getPraise());
        } catch (Exception e) {
            praise = 0;
            e.printStackTrace();
        }
        if (isSupported(data)) {
            praise++;
        }
        return formatCount(praise);
    }


    /**
     * textColor is a color resource id resolved through ContextCompat. The method writes to
     * viewHolder, so it needs a bound holder.
     */
    public final void applyButtonStyle(Context context, int textColor, boolean isSupported, int buttonBgId) {
        int color = ContextCompat.getColor(context, textColor);
        /** 文字颜色 */
        viewHolder.supportText.setTextColor(color);
        /** 点赞按钮背景 */
        viewHolder.supportButton.setBackgroundResource(buttonBgId);
        /** 点赞动画 */
        if (isSupported) {
            viewHolder.likeView.setLikeButtonImageSource(true);
        } else {
            viewHolder.likeView.setLikeButtonImageSource(false);
        }
    }

    /**
     * "0" hides the count, leaving the button without a number. Any other text is shown as given.
     */
    public final void updateSupportText(String praiseText) {
        /** "点赞"的情况，说明没有数值  */
        if (TextUtils.equals("0", praiseText)) {
            viewHolder.supportText.setVisibility(View.GONE);
        } else {
            /** 显示文字 */
            viewHolder.supportText.setVisibility(View.VISIBLE);
            /** view的文字内容 */
            viewHolder.supportText.setText(praiseText);
        }
    }


    /**
     * Applies the same count visibility as updateSupportText, then picks the liked or default
     * style from the stored state. bindView uses it to set the initial look.
     */
    public final void bindSupportText(Context context, String praiseText, @NonNull DocSupportBean data) {
        /** "点赞"的情况，说明没有数值  */
        if (TextUtils.equals("0", praiseText)) {
            /** 隐藏数字 */
            viewHolder.supportText.setVisibility(View.GONE);
        } else {
            /** 显示数字 */
            viewHolder.supportText.setVisibility(View.VISIBLE);
            /** view的文字内容 */
            viewHolder.supportText.setText(praiseText);
        }
        if (isSupported(data)) {
            applyButtonStyle(context, R.color.day_F54343_night_D33939, true, R.drawable.doc_supportbutton_focus_bg);
        } else {
            applyButtonStyle(context, R.color.day_4D4D4D_night_A6A6AD, false, R.drawable.doc_supportbutton_default_bg);
        }
    }

    /**
     * Returns null when the bean has no previous-page statistics. The null is passed to the
     * statistics builders unchanged.
     */
    public final String getRecomToken(@NonNull DocSupportBean data){
        PageStatisticBean pageStatisticBean = data.getPrePageStatisticBean();
        if (pageStatisticBean == null) {
            return null;
        } else {
            return pageStatisticBean.getRecomToken();
        }
    }

    /**
     * Returns null in the same case as getRecomToken, reading the simid field instead.
     */
    public final String getSimId(@NonNull DocSupportBean data){
        PageStatisticBean pageStatisticBean = data.getPrePageStatisticBean();
        if (pageStatisticBean == null) {
            return null;
        } else {
            return pageStatisticBean.getSimid();
        }
    }

    public final void cancelVoteStatistic(String id, @NonNull DocSupportBean data) {
        ActionStatistic.newActionStatistic()
                .addId(id)
                .addType(StatisticUtil.StatisticRecordAction.cacnelvote)
                .addRecomToken(getRecomToken(data))
                .addPty(StatisticUtil.StatisticPageType.article.toString())
                .addSimId(getSimId(data))
                .start();
    }


    /**
     * Returns 1 for a new like and 0 for a removed one. On unlike, the stored state is removed
     * first, so getPraiseText no longer adds the user's like: "41" shows "41". On like, a "ding"
     * action is sent, the like is stored and the parsed count plus one is shown: "41" shows "42".
     */
    public final int onSupportClicked(Context context, @NonNull DocSupportBean data) {
        String praiseText;
        /** 默认为点赞数加1 */
        int increaseNotDecrease = 1;
        String docId = data.getDocumentId();
        if (isSupported(data)) {
            // This must run before getPraiseText below. Otherwise the shown count would still
            // include the like being removed.
            StringEncodeUtils.removeSupport(docId);
            /** 取消点赞统计 */
            cancelVoteStatistic(data.getStaticId(), data);
            /** 赞数不变 */
            praiseText = getPraiseText(data);
            /** 按钮样式更改 */
            applyButtonStyle(context, R.color.day_4D4D4D_night_A6A6AD, false, R.drawable.doc_supportbutton_default_bg);
            /** 取消点赞，点赞数减1 */
            increaseNotDecrease = 0;
        } else {
            /** 用户点赞统计 */
            StringEncodeUtils.sendActionStatistic(docId, "ding", getRecomToken(data), getSimId(data), data.getStaticId(), "",
                    StatisticUtil.StatisticPageType.article.toString(), "doc");
            /** 存储用户点赞文章Id */
            StringEncodeUtils.addSupport(docId);
            /** 赞数加1 */
            int praise = 0;
            try {
                // A parse failure leaves praise at 0, so a new like shows "1".
                praise = Integer.valueOf(data.getPraise());
            } catch (Exception e) {
                e.printStackTrace();
            }
            praiseText = formatCount(praise + 1);
            /** 按钮样式更改 */
            applyButtonStyle(context, R.color.day_F54343_night_D33939, true, R.drawable.doc_supportbutton_focus_bg);
        }
        updateSupportText(praiseText);
        return increaseNotDecrease;
    }

    /**
     * Returns early when no holder has been bound yet, because the bean can call back at any time.
     * Only the dislike button background changes.
     */
    @Override
    public void changeUninterestedStatus(boolean isUninterested) {
        if (viewHolder == null) {
            return;
        }
        if (isUninterested) {
            viewHolder.dislikeButton.setBackgroundResource(R.drawable.doc_supportbutton_selected_bg);
        } else {
            viewHolder.dislikeButton.setBackgroundResource(R.drawable.doc_supportbutton_default_bg);
        }
    }

    @Override
    public void changeSupportStatus(Context context, int changedType) {
        if (viewHolder == null || isItemInvalid()) {
            return;
        }
        final DocSupportBean data = itemData.getData();
        /** 记录赞的个数 */
        String praiseText = null;
        if (data == null) {
            return;
        }
        if (changedType == 0  ) { //0代表取消点赞
            /** 刷新点赞数 */
            int realPraise = 0;
            try {
                realPraise = Integer.parseInt(data.getPraise());
            } catch (Exception e) {
                e.printStackTrace();
            }
            praiseText = formatCount(realPraise);
            /** 点赞按钮以及点赞动画更改 */
            applyButtonStyle(context, R.color.day_4D4D4D_night_A6A6AD, false, R.drawable.doc_supportbutton_default_bg);
        } else if (changedType == 1   ) { //1代表点赞
            /** 刷新点赞数 */
            String originPraise = data.getPraise();
            int realPraise = 0;
            try {
                realPraise = Integer.parseInt(originPraise);
            } catch (Exception e) {
                e.printStackTrace();
            }
            /** 赞数加1 */
            praiseText = formatCount(realPraise + 1);
            /** 点赞按钮更改 */
            applyButtonStyle(context, R.color.day_F54343_night_D33939, true, R.drawable.doc_supportbutton_focus_bg);
        }
        updateSupportText(praiseText);
    }


    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void bindView() {
        // Any return here happens before the bean's callback or the listeners are registered, so
        // an invalid row gets no handlers.
        if (isItemInvalid()) {
            return;
        }
        final DocSupportBean data = itemData.getData();
        if (data == null) {
            return;
        }

        //画面changed接口初始化
        data.setSupportCallBack(this);
        // The page that shows the row hears its likes, dislikes and shares.
        docActionListener = callback instanceof DocActionListener ? (DocActionListener) callback : null;
        shareListener = callback instanceof DocEventListener ? (DocEventListener) callback : null;

        //去除item的背景色
        viewHolder.itemView.setBackground(null);

        //是否隐藏“反馈”按钮
        if (TextUtils.equals("0", data.getNotShowDislikeReason())) {
            // The dislike button is shown only when the flag is exactly "0". A null or any other
            // value hides it.
            viewHolder.dislikeButton.setVisibility(View.VISIBLE);
        } else {
            viewHolder.dislikeButton.setVisibility(View.GONE);
        }

        /** 文章点赞数量  */
        String praiseText = getPraiseText(data);

        /** 显示数值以及点赞按钮样式  */
        bindSupportText(context, praiseText, data);

        // The dislike background is taken from the stored uninterested state, so it survives
        // rebinding.
        changeUninterestedStatus(isUninterested(data));

        viewHolder.likeView.setViewLocation(-1);

        /** 点赞按钮注册Listener*/
        viewHolder.likeView.setLikeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);
                // Storage and views are updated before the listener hears 1 or 0, so the listener
                // sees the new state.
                int increaseNotDecrease = onSupportClicked(context, data);
                if (docActionListener != null) {
                    docActionListener.onSupportChanged(increaseNotDecrease);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Touches go to the like view's gesture manager when one exists. Returning false otherwise
        // lets the button's normal touch handling run.
        viewHolder.supportButton.setOnTouchListener((v, msg) -> {
            if (null != viewHolder.likeView) {
                ClickGestureManager combo = viewHolder.likeView.getClickOrComboOrLongPressManager();
                if (null != combo) {
                    return combo.handleTouch(msg, v);
                }
            }
            return false;
        });

        /** "不喜欢"按钮 */
        viewHolder.dislikeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);
                // Sends the button's window position and content height to the listener, with
                // padding excluded. For example, window y 800, top padding 10, measured height 60
                // and bottom padding 10 give y 810 and height 40.
                int[] originPos = new int[2];
                viewHolder.dislikeButton.getLocationInWindow(originPos);
                int x = originPos[0];
                int y = originPos[1] + viewHolder.dislikeButton.getPaddingTop();
                int height = viewHolder.dislikeButton.getMeasuredHeight() - viewHolder.dislikeButton.getPaddingTop() - viewHolder.dislikeButton.getPaddingBottom();
                if (docActionListener != null) {
                    docActionListener.onDislikeClick(x, y, height);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        /** "微信分享"按钮 */
        viewHolder.shareWxButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);
                // Both share buttons only forward to shareListener and do nothing when the page
                // does not implement DocEventListener.
                if (shareListener != null) {
                    shareListener.onShareWechat();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        /** "朋友圈分享"按钮 */
        viewHolder.sharePyqButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);
                if (shareListener != null) {
                    shareListener.onShareMoments();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }
}
