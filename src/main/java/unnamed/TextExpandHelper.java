/*
 * Fits a text to a line limit with an icon at its end. setExpandableText lays out the full text
 * with a StaticLayout at the view's inner width. It either falls back to setFullText or cuts the
 * last allowed line until the text plus the icon fit. Both paths convert HTML through content
 * first.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.style.ImageSpan;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Shows a long text in a few lines with an "expand" icon at the end, or the whole text.
 */
public final class TextExpandHelper {

    private TextExpandHelper() {
    }

    public static CharSequence content(String text, boolean isHtml) {
        if (text == null) {
            return "";
        }
        return isHtml ? Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY) : text;
    }

    public static void setFullText(TextView textView, String text, boolean isHtml) {
        if (textView != null) {
            textView.setMaxLines(Integer.MAX_VALUE);
            textView.setText(content(text, isHtml));
        }
    }

    /**
     * Text that fits maxLines lines of maxWidth px is shown whole; longer text is cut so that it
     * and the icon fill maxLines lines.
     */
    public static void setExpandableText(TextView textView, String text, int maxWidth, int maxLines, int iconRes, boolean isHtml) {
        if (textView == null) {
            return;
        }
        CharSequence full = content(text, isHtml);
        // Padding is subtracted because the layout must measure only the text area inside
        // maxWidth.
        int width = maxWidth - textView.getPaddingLeft() - textView.getPaddingRight();
        // A width or line limit of zero or less cannot be fitted, so the whole text is shown.
        if (width <= 0 || maxLines <= 0) {
            setFullText(textView, text, isHtml);
            return;
        }
        StaticLayout layout = StaticLayout.Builder.obtain(full, 0, full.length(), textView.getPaint(), width)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL).build();
        if (layout.getLineCount() <= maxLines) {
            setFullText(textView, text, isHtml);
            return;
        }
        Drawable icon = ContextCompat.getDrawable(textView.getContext(), iconRes);
        int iconWidth = 0;
        if (icon != null) {
            // The icon is a square the size of the text; for example, 42 px text gives a 42 by 42
            // icon.
            int size = (int) textView.getTextSize();
            icon.setBounds(0, 0, size, size);
            iconWidth = size;
        }
        int lineStart = layout.getLineStart(maxLines - 1);
        int end = layout.getLineEnd(maxLines - 1);
        // Only the last kept line is shortened, one character at a time, until its width plus the
        // icon's fits; with maxLines 3 that is line index 2.
        while (end > lineStart && textView.getPaint().measureText(full, lineStart, end) + iconWidth > width) {
            end--;
        }
        // Trailing line breaks are dropped so the icon stays on the last line instead of starting
        // a new one.
        while (end > lineStart && (full.charAt(end - 1) == '\n')) {
            end--;
        }
        SpannableStringBuilder shown = new SpannableStringBuilder(full.subSequence(0, end));
        if (icon != null) {
            shown.append(' ');
            // The appended space carries the ImageSpan, so the icon is drawn in that character's
            // place.
            shown.setSpan(new ImageSpan(icon), shown.length() - 1, shown.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setMaxLines(maxLines);
        textView.setText(shown);
    }
}
