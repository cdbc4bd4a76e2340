/*
 * Builds a StaticLayout that uses the view's paint, line spacing and font padding, so its line
 * count and height agree with what the view draws. The two createStaticLayout overloads route to
 * createLayout, one with given text and one with the view's own text.
 */
package unnamed;

import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.widget.TextView;

/**
 * Lays out a text view's text at a width, to know its lines and height before it is drawn.
 */
public class TextLayoutUtil {

    public static StaticLayout createLayout(TextView view, CharSequence text, int width) {
        // Null text is laid out as empty, which gives a single empty line.
        CharSequence t = text == null ? "" : text;
        // The width is clamped at zero when the padding exceeds it, so a negative width never
        // reaches StaticLayout.
        int w = Math.max(width - view.getPaddingLeft() - view.getPaddingRight(), 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return StaticLayout.Builder.obtain(t, 0, t.length(), view.getPaint(), w)
                    .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                    .setLineSpacing(view.getLineSpacingExtra(), view.getLineSpacingMultiplier())
                    .setIncludePad(view.getIncludeFontPadding())
                    .build();
        }
        // Before API 23 the constructor is used; it takes the multiplier before the extra, the
        // reverse of the builder's setLineSpacing.
        return new StaticLayout(t, view.getPaint(), w, Layout.Alignment.ALIGN_NORMAL,
                view.getLineSpacingMultiplier(), view.getLineSpacingExtra(), view.getIncludeFontPadding());
    }

    public static StaticLayout createStaticLayout(TextView view, String text, int width) {
        return createLayout(view, text, width);
    }

    public static StaticLayout createStaticLayout(TextView view, int width) {
        return createLayout(view, view.getText(), width);
    }
}
