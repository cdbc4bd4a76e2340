/*
 * Makes a SpannableString of the sentence and, for each item, marks the first place its words
 * appear with a ClickableSpan. The span draws the words in the item's colour with no underline
 * and, on a tap, opens the item's address through IntentRouter.
 */
package unnamed;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Turns the names of agreements inside a sentence into coloured links that open the agreement's
 * page.
 */
public final class PrivacySpans {

    private PrivacySpans() {
    }

    public static SpanTextItem newItem(String text, String url, int color) {
        return new SpanTextItem(text, url, color);
    }

    /**
     * Same as newItem.
     */
    public static SpanTextItem createItem(String text, String url, int color) {
        return newItem(text, url, color);
    }

    /**
     * The content with each item's text, wherever it first appears, made a link in the item's
     * colour.
     */
    public static SpannableString buildSpanText(Context context, String content, List<SpanTextItem> items) {
        // A null sentence gives an empty result with no links.
        SpannableString spannable = new SpannableString(content == null ? "" : content);
        if (items == null) {
            return spannable;
        }
        for (SpanTextItem item : items) {
            // Null items and items with no words are skipped, as are items whose words the
            // sentence lacks.
            if (item == null || TextUtils.isEmpty(item.text)) {
                continue;
            }
            // Only the first occurrence becomes a link. Example: in "terms and terms", the item
            // "terms" links characters 0 to 5 only.
            int start = spannable.toString().indexOf(item.text);
            if (start < 0) {
                continue;
            }
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    IntentRouter.openUrl(context, item.url);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(item.color);
                    ds.setUnderlineText(false);
                }
            }, start, start + item.text.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    public static SpannableString buildSpannable(Context context, String content, List<SpanTextItem> items) {
        // Same as buildSpanText.
        return buildSpanText(context, content, items);
    }

    /**
     * One link: the words shown, the page they open and their colour.
     */
    public static class SpanTextItem {
        /**
         * The words searched for in the sentence; they must match exactly to become a link.
         */
        public final String text;
        public final String url;
        public final int color;

        public SpanTextItem(String text, String url, int color) {
            this.text = text;
            this.url = url;
            this.color = color;
        }
    }
}
