package unnamed;

import android.text.TextUtils;

import com.tortemex.news2.channel.entity.ChannelItemBean;

/**
 * Which cover a list item shows: its still thumbnail, or its moving one when it has one.
 */
public final class ImageTypeUtil {
    public static final int TYPE_STATIC = 0;
    public static final int TYPE_DYNAMIC = 1;

    private ImageTypeUtil() {
    }

    public static int getType(ChannelItemBean item) {
        return item != null && !TextUtils.isEmpty(item.getThumbnailDynamic()) ? TYPE_DYNAMIC : TYPE_STATIC;
    }
}
