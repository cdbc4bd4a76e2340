/*
 * A title view that can add a run of tags after the title text, colour each tag and make each one
 * tappable. setTitleWithTags builds the string with appendTags, which joins the tags after a
 * single space. applyTagSpans then calls setTagSpans to add one clickable span and one colour span
 * per tag, starting at the length of fullText. The touch listener set by installClickDispatcher
 * maps a finger lift to a character offset and calls the span there. That span reports the tag's
 * index to the ThemeLabelClickListener.
 */
package com.tortemex.news2.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

public class ReadCardTitleTextView extends AutoSplitTextView {

    public boolean hasTags = false;
    public List<String> tags;
    public String fullText;
    public int spanColor;
    public ThemeLabelClickListener clickListener;

    public interface ThemeLabelClickListener {
        void onLabelClick(int index);
    }


    public ReadCardTitleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ReadCardTitleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readStyleAttributes(context, attrs);
    }

    public void setThemeLabelClickListener(ThemeLabelClickListener listener) {
        this.clickListener = listener;
    }


    public void setTitleWithTags(String newTitle, List<String> tags, boolean hasTags) {
        // When the incoming title equals fullText, the text is left alone and only the touch
        // listener is set again.
        if (!TextUtils.equals(newTitle, fullText)) {
            this.hasTags = hasTags;
            this.tags = tags;
            // fullText is set to the title plus a space before the spans are built, because
            // setTagSpans uses its length as the first tag's start. For example, "News" with tags
            // "#A" and "#BC" becomes "News #A#BC", with spans at [5,7) and [7,10).
            fullText = newTitle + " ";
            newTitle = appendTags(newTitle);
            // With an empty title and no tags, the text is not changed and fullText stays as the
            // title plus a space.
            if (!TextUtils.isEmpty(newTitle)) {
                SpannableStringBuilder builder = new SpannableStringBuilder(newTitle);
                applyTagSpans(builder);
                setText(builder);
                fullText = newTitle;
            }
        } else {
            installClickDispatcher();
        }
    }

    public final String appendTags(String title) {
        if (hasTags) {
            String tagString = "";
            // The tags are joined with no separator, and hasTags being true requires tags to be
            // non-null.
            for (String tag : tags) {
                tagString = tagString + tag;
            }
            title = title + " " + tagString;
            installClickDispatcher();
        }
        return title;
    }

    public final SpannableStringBuilder applyTagSpans(SpannableStringBuilder builder) {
        if (hasTags) {
            builder = setTagSpans(builder);
        }
        return builder;
    }

    public final void readStyleAttributes(Context context, AttributeSet attrs) {
        // Index 0 of the styleable sets the tag colour, with a resource colour as the default.
        TypedArray a = context.obtainStyledAttributes(attrs, com.tortemex.news2.R.styleable.ReadCardTitleTextView);
        spanColor = a.getColor(0,
                context.getResources().getColor(R.color.day_212223_night_CFCFD1));
        a.recycle();
    }

    public final SpannableStringBuilder setTagSpans(SpannableStringBuilder builder) {
        int start = fullText.length();
        int end;
        int length = builder.length();
        boolean reachLast = false;
        // Each tag gets its own range in turn. A range that reaches or passes the end of the text
        // is clamped to the text length and ends the loop, so later tags get no span.
        for (int i = 0; i < tags.size() && !reachLast; i++) {
            end = start + tags.get(i).length();
            if (end >= length) {
                reachLast = true;
                end = length;
            }
            //增加主题标签的点击事件
            builder.setSpan(new ThemeLabelSpan(i), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(spanColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = end;
        }
        return builder;
    }

    public void installClickDispatcher() {
        // The listener handles only a SpannedString. Any other text type gets no dispatch, yet its
        // events are still consumed.
        setOnTouchListener((v, event) -> {
            int action = event.getAction();
            TextView widget = (TextView) v;
            Object text = widget.getText();
            if (text instanceof SpannedString) {
                if (action == MotionEvent.ACTION_UP) {
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    // 获取控件内部的x坐标
                    x -= widget.getTotalPaddingLeft();
                    y -= widget.getTotalPaddingTop();
                    x += widget.getScrollX();
                    y += widget.getScrollY();
                    Layout layout = widget.getLayout();
                    int line = layout.getLineForVertical(y);
                    // 获取当前偏移值
                    int off = layout.getOffsetForHorizontal(line, x);
                    ClickableSpan[] spans = ((SpannedString) text).getSpans(off, off,
                            ClickableSpan.class);
                    if (spans.length != 0) {
                        spans[0].onClick(widget);
                    } else {
                        // A lift that is not on a tag calls performClick, so an ordinary click
                        // listener on the view still runs.
                        v.performClick();
                    }
                }
            }
            // Returning true for every event, ACTION_DOWN included, is what keeps the rest of the
            // gesture, up to ACTION_UP, arriving here.
            return true;
        });
    }

    public static ThemeLabelClickListener getClickListener(ReadCardTitleTextView view) {
        return view.clickListener;
    }

    @NBSInstrumented
    public class ThemeLabelSpan extends ClickableSpan {
        public int index;

        public ThemeLabelSpan(int index) {
            this.index = index;
        }

        @Override
        public void onClick(@NonNull View widget) {
            NBSActionInstrumentation.onClickEventEnter(widget);
            // With no listener set, a tap on a tag does nothing.
            if (getClickListener(ReadCardTitleTextView.this) != null) {
                getClickListener(ReadCardTitleTextView.this).onLabelClick(index);
            }
            NBSActionInstrumentation.onClickEventExit();
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            // This removes the underline and shadow that ClickableSpan draws by default.
            ds.setUnderlineText(false);
            ds.clearShadowLayer();
        }
    }
}
