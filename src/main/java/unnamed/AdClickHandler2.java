package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.tortemex.news2.channel.entity.Extension;

/**
 * Gives an ad's link the first chance to open in the advertiser's app: a link with a deep link
 * opens it when an app takes it (its success urls are then reported, else its failure urls), and
 * the caller opens the ad's web page otherwise.
 */
public class AdClickHandler2 {

    /** Whether the link opened in an app. */
    public boolean handle(Context context, Extension link) {
        if (context == null || link == null || TextUtils.isEmpty(link.dplUrl)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link.dplUrl));
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            AdClickTracker.send(link.dpturls);
            return false;
        }
        AdClickTracker.send(link.dpsurls);
        return true;
    }

    public boolean handleClick(Context context, Extension link) {
        return handle(context, link);
    }

    /** An ad that downloads an app. */
    public boolean isDownloadAd(Extension link) {
        return link != null && !TextUtils.isEmpty(link.getAppdownload());
    }
}
