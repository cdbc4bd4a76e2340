package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

/**
 * The app stores of the device: which one can show this app's page (the first that answers a
 * "market://details" address), and opening it there.
 */
public class MarketHelper {

    public static final String MARKET_URL = "market://details?id=";

    /** The package of the first app store on the device; null when there is none. */
    public static String getMarketPackage() {
        Context context = ActivityStack.getInstance().getApplication();
        if (context == null) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(MARKET_URL + context.getPackageName()));
        List<ResolveInfo> markets = context.getPackageManager().queryIntentActivities(intent, 0);
        if (markets == null || markets.isEmpty() || markets.get(0).activityInfo == null) {
            return null;
        }
        return markets.get(0).activityInfo.packageName;
    }

    /** Opens the page of appPackage in the store marketPackage; false when it can't be opened. */
    public static boolean openMarket(String appPackage, String marketPackage, Context context) {
        if (context == null) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(MARKET_URL + appPackage));
        intent.setPackage(marketPackage);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            Logger.e("MarketHelper", "no store to open: " + e.getMessage());
            return false;
        }
    }
}
