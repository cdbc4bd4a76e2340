package unnamed;

import android.content.Context;

import com.tortemex.news2.util.FontSize;
import com.tortemex.news2.util.FontUtils;

/**
 * The article font size the user chose, as the article page asks for it (kept by FontUtils).
 */
public final class FontSizePreference {

    private FontSizePreference() {
    }

    public static FontSize getFontSize(Context context) {
        return FontUtils.current(context);
    }
}
