/*
 * Builds its three children in code: two fixed square buttons around a middle container that takes
 * the remaining width. A DocUnit stored by bindDoc is read by refreshState, which fills or clears
 * the author's name and head. Showing the container is a separate step, done by showAuthorInfo and
 * hideAuthorInfo, so binding never makes the author appear by itself. Back and more clicks go to
 * the DetailTitleClickListener when one is set.
 */
package com.tortemex.news2.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortemex.news2.bean.DocBody;
import com.tortemex.news2.bean.DocUnit;

import unnamed.ContentAdapter;
import unnamed.RecommendSource;

/**
 * The title bar of an article: back on the left, more on the right, and between them the
 * author's head and name, which show once the article's own author line has scrolled away.
 */
public class DetailTitleView extends LinearLayout {

    public final TextView backButton;
    public final TextView moreButton;
    public final LinearLayout userInfoContainer;
    public final UserHeadLayout authorHead;
    public final TextView authorName;
    public DetailTitleClickListener clickListener;
    public DocUnit docUnit;

    public DetailTitleView(Context context) {
        this(context, null);
    }

    public DetailTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int size = dp(40);
        backButton = titleButton(context, "\u2039");
        backButton.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onBackClick();
            }
        });
        addView(backButton, new LayoutParams(size, size));

        userInfoContainer = new LinearLayout(context);
        userInfoContainer.setGravity(Gravity.CENTER_VERTICAL);
        authorHead = new UserHeadLayout(context);
        userInfoContainer.addView(authorHead, new LayoutParams(dp(28), dp(28)));
        authorName = new TextView(context);
        authorName.setSingleLine();
        authorName.setEllipsize(TextUtils.TruncateAt.END);
        authorName.setPadding(dp(6), 0, 0, 0);
        userInfoContainer.addView(authorName, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // INVISIBLE rather than GONE keeps the middle's space, so hiding the author does not move
        // the more button.
        userInfoContainer.setVisibility(INVISIBLE);
        // Width 0 with weight 1 makes the container fill what the two 40 dp buttons leave.
        addView(userInfoContainer, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        moreButton = titleButton(context, "\u00b7\u00b7\u00b7");
        moreButton.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onRightClick();
            }
        });
        addView(moreButton, new LayoutParams(size, size));
    }

    public final TextView titleButton(Context context, String word) {
        TextView button = new TextView(context);
        button.setText(word);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        return button;
    }

    public final int dp(float dp) {
        // The fraction is cut off, so 28 dp at density 1.5 gives 42 pixels.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public void setDetailTitleClickListener(DetailTitleClickListener listener) {
        clickListener = listener;
    }

    public View getUserInfoContainerView() {
        return userInfoContainer;
    }

    /**
     * Binds the article's author to the bar.
     */
    public void bindDoc(RecommendSource source, ContentAdapter adapter, DocUnit unit) {
        // The source and adapter are not used; only the article is kept.
        docUnit = unit;
        refreshState();
    }

    public void refreshState(RecommendSource source, ContentAdapter adapter, DocUnit unit) {
        bindDoc(source, adapter, unit);
    }

    /**
     * Shows the bound article's author, or leaves the bar empty when it has none.
     */
    public void refreshState() {
        // Any missing link from the article to its author counts as no author.
        DocBody.Subscribe author = docUnit != null && docUnit.getBody() != null ? docUnit.getBody().getSubscribe() : null;
        if (author == null) {
            authorName.setText("");
            // Hiding here keeps a container that an earlier article made visible from showing an
            // empty author.
            hideAuthorInfo();
            return;
        }
        authorName.setText(author.getCatename());
        // When the author has no logo, the name is passed in its place.
        authorHead.setHeadImage(TextUtils.isEmpty(author.getLogo()) ? author.getCatename() : author.getLogo(),
                author.getHonorImg(), author.getHonorImgNight());
    }

    /**
     * The article has loaded: the more button becomes usable and the author line is bound.
     */
    public void onLoadingFinished() {
        moreButton.setEnabled(true);
        refreshState();
    }

    public void showAuthorInfo() {
        // This is the same author check as in refreshState, so the container is never shown for an
        // article without an author.
        if (docUnit != null && docUnit.getBody() != null && docUnit.getBody().getSubscribe() != null) {
            userInfoContainer.setVisibility(VISIBLE);
        }
    }

    public void hideAuthorInfo() {
        userInfoContainer.setVisibility(INVISIBLE);
    }

    /**
     * Binds the author line again from the article.
     */
    public void resetAuthorInfo() {
        // Rebinding leaves the container's visibility as it is.
        refreshState();
    }

    /**
     * Puts the bar back to its first state: author hidden.
     */
    public void resetTitle() {
        hideAuthorInfo();
        // Because refreshState never shows the container, the author stays hidden after this.
        resetAuthorInfo();
    }

    public interface DetailTitleClickListener {
        void onBackClick();

        void onRightClick();
    }
}
