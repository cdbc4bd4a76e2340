/*
 * Builds the card title as one spannable text: when showLabels is set, each label becomes "#label#
 * " with a tappable span that reports its index, and the intro follows. setIntroText, and
 * bindContent, which only forwards to it, store the inputs and call refresh. refresh rebuilds
 * everything from those fields, so it can be called again after they change. The line limit and
 * ellipsis are chosen in the same pass.
 */
package com.tortemex.news2.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The title text of a weibo-style feed card: the theme labels ("#label#", each tappable) before
 * the intro, shrunk to COLLAPSED_LINES lines unless the card shows it whole.
 */
public class WBCommitTitleTextView extends AppCompatTextView {
    public static final int COLLAPSED_LINES = 3;
    public static final int LABEL_COLOR = 0xFF3D7FD3;

    /** Told which theme label (its index in the labels given) was tapped. */
    public interface ThemeLabelClickListener {
        void onLabelClick(int index);
    }

    public ThemeLabelClickListener labelClickListener;
    public String intro;
    public List<String> labels = new ArrayList<>();
    public boolean hideExpand;
    public boolean showLabels;
    public boolean expanded;

    public WBCommitTitleTextView(Context context) {
        super(context);
    }

    public WBCommitTitleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setThemeLabelClickListener(ThemeLabelClickListener listener) {
        this.labelClickListener = listener;
    }

    /**
     * Shows intro after the labels (when showLabels); the text is shrunk unless hideExpand or
     * expanded.
     */
    public void setIntroText(String intro, List<String> labels, boolean hideExpand, boolean showLabels, boolean expanded) {
        this.intro = intro;
        // Copies the list so later changes by the caller do not alter the next refresh; null
        // becomes an empty list so the label loop needs no null check.
        this.labels = labels == null ? new ArrayList<>() : new ArrayList<>(labels);
        this.hideExpand = hideExpand;
        this.showLabels = showLabels;
        this.expanded = expanded;
        setVisibility(VISIBLE);
        refresh();
    }

    public void bindContent(String intro, List<String> labels, boolean hideExpand, boolean showLabels, boolean expanded) {
        setIntroText(intro, labels, hideExpand, showLabels, expanded);
    }

    /** Lays the text out again from what was last given. */
    public void refresh() {
        SpannableStringBuilder text = new SpannableStringBuilder();
        if (showLabels) {
            for (int i = 0; i < labels.size(); i++) {
                // Captured for the span, so a tap reports the label's position in the list given.
                final int index = i;
                int start = text.length();
                text.append('#').append(labels.get(i)).append("# ");
                // The span ends one before the text end, so it covers "#label#" but not the
                // trailing space; for labels a and bc the spans run from 0 to 3 and from 4 to 8.
                text.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (labelClickListener != null) {
                            labelClickListener.onLabelClick(index);
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(LABEL_COLOR);
                        ds.setUnderlineText(false);
                    }
                }, start, text.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Without a link movement method the clickable spans get no taps; the transparent
            // highlight keeps a tapped label from being shaded.
            setMovementMethod(LinkMovementMethod.getInstance());
            setHighlightColor(Color.TRANSPARENT);
        }
        if (!TextUtils.isEmpty(intro)) {
            text.append(intro);
        }
        // Either flag shows all lines; otherwise the text stops at three lines with an ellipsis at
        // the end.
        if (hideExpand || expanded) {
            setMaxLines(Integer.MAX_VALUE);
            setEllipsize(null);
        } else {
            setMaxLines(COLLAPSED_LINES);
            setEllipsize(TextUtils.TruncateAt.END);
        }
        setText(text);
    }
}
