/*
 * Inflates an ad card into a web view at given absolute coordinates and fills it from the
 * document's card plugin data at a given index. The web view and document passed to the
 * constructor are the shared state for every method. initCardAdLayout first checks
 * isContextInvalid and the index, then adds the inflated card to the web view, places it with
 * positionLayout, binds image, title, remark, tag and button text, and wires the button. A button
 * tap reports the ad click, sets the link's statistics ref to the document's static id, then opens
 * the link.
 */
package com.tortemex.news2.doc_detail.docCardAd;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.news2.bean.CardAdBean;
import com.tortemex.news2.bean.DocUnit;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.tortemex.news2.widget.IfengWebView;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.Serializable;

import unnamed.AdClickTracker;
import unnamed.ChannelNavigator;
import unnamed.ViewUtils;

@NBSInstrumented
public class DocCardAdHelper implements Serializable {
    public static final long serialVersionUID = 4418879814039373229L;
    public IfengWebView mIfengWebView;
    public DocUnit mDocUnit;
    public DocCardAdHelper(IfengWebView webView,DocUnit docUnit){
        mIfengWebView = webView;
        mDocUnit = docUnit;
    }
    /**
     * Returns true when there is no web view or no context, or when the context is an Activity
     * that ViewUtils reports as destroyed; a non-Activity context always counts as usable.
     */
    public final boolean isContextInvalid(){
        boolean flag = true;
        if(mIfengWebView == null){
            return flag;
        }
        Context context = mIfengWebView.getContext();
        if(context == null){
            return flag;
        }
        if(context instanceof Activity){
            boolean invalid = ViewUtils.isActivityDestroyed((Activity)context);
            if(!invalid){
                flag = false;
            }
        }else{
            flag = false;
        }
        return flag;
    }
    /**
     * The cast needs the view to already hold AbsoluteLayout.LayoutParams, so the view must have
     * been inflated against the web view and added to it first, as initCardAdLayout does; height
     * is left as inflated.
     */
    public final void positionLayout(int top,int left,int width,View layoutView){
        if(layoutView == null){
            return;
        }
        AbsoluteLayout.LayoutParams cardAdLayoutParams = (AbsoluteLayout.LayoutParams) layoutView.getLayoutParams();
        cardAdLayoutParams.width = width;
        cardAdLayoutParams.x = left;
        cardAdLayoutParams.y = top;
        layoutView.setLayoutParams(cardAdLayoutParams);
    }
    public void initCardAdLayout(int top,int left,int width,int docCardPositon) {
        if(isContextInvalid()) return;
        // With 3 cards, positions 0 to 2 pass and position 3 returns before anything is inflated.
        if(mDocUnit == null || mDocUnit.getBody() == null || mDocUnit.getBody().getCardPluginData() == null || docCardPositon > mDocUnit.getBody().getCardPluginData().size() - 1){
            return;
        }
        // Inflating with the web view as parent but attachToRoot false gives the card the parent's
        // layout params type, which positionLayout casts; the view is then added explicitly.
        RelativeLayout cardAdLayout = (RelativeLayout) LayoutInflater.from(mIfengWebView.getContext())
                .inflate(R.layout.detail_cardad_layout, mIfengWebView, false);
        mIfengWebView.addView(cardAdLayout);
        if(cardAdLayout.getVisibility() != View.VISIBLE){
            cardAdLayout.setVisibility(View.VISIBLE);
        }
        positionLayout(top, left, width, cardAdLayout);
        final CardAdBean cardAdBean = mDocUnit.getBody().getCardPluginData().get(docCardPositon);
        GalleryListRecyclingImageView cardAdImg = (GalleryListRecyclingImageView) cardAdLayout.findViewById(R.id.cardad_img);
        TextView cardAdTitle = (TextView) cardAdLayout.findViewById(R.id.cardad_title);
        TextView cardAdDesc = (TextView) cardAdLayout.findViewById(R.id.cardad_desc);
        TextView cardAdBtn = (TextView) cardAdLayout.findViewById(R.id.cardad_btn);
        TextView cardAdLabel = (TextView) cardAdLayout.findViewById(R.id.cardad_lable);
        cardAdImg.setImageUrl(cardAdBean.getImgUrl());
        cardAdTitle.setText(cardAdBean.getTitle());
        cardAdDesc.setText(cardAdBean.getRemark());
        // A null or empty tag hides the label; otherwise the label is shown with the tag text.
        if (TextUtils.isEmpty(cardAdBean.getTag())) {
            cardAdLabel.setVisibility(View.GONE);
        } else {
            cardAdLabel.setVisibility(View.VISIBLE);
            cardAdLabel.setText(cardAdBean.getTag());
        }
        cardAdBtn.setText(cardAdBean.getBtn());
        cardAdBtn.setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            // The click is sent before navigation, and the ref is written onto the link's
            // statistics bean before openLink reads the link.
            AdClickTracker.sendClick(cardAdBean.getAdid(), "",cardAdBean.getLink().getAsync_click());
            Extension link = cardAdBean.getLink();
            link.getPageStatisticBean().setRef(mDocUnit.getBody().getStaticId());
            ChannelNavigator.openLink(mIfengWebView.getContext(), link);
            NBSActionInstrumentation.onClickEventExit();
        });
    }
}
