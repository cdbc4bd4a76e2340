package unnamed;

import android.text.TextUtils;

/**
 * The footers a community post row draws (FooterBean.type): any footer that names its type.
 */
public final class FooterTypes {

    private FooterTypes() {
    }

    public static boolean isSupported(String type) {
        return !TextUtils.isEmpty(type);
    }
}
