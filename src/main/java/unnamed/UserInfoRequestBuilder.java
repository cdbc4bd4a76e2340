package unnamed;

import com.tortemex.news2.Config;

/**
 * The address that hands a changed profile (nickname, avatar) of the logged-in user to the app's
 * server (Config.syncUserProfileUrl).
 */
public class UserInfoRequestBuilder {

    public static String build(String uid, String nickname, String thumbnails, String token) {
        return UrlUtil.join(UrlUtil.buildUrl(Config.syncUserProfileUrl), "guid=" + UrlUtil.encode(uid)
                + "&token=" + UrlUtil.encode(token)
                + "&nickname=" + UrlUtil.encode(nickname)
                + "&userimg=" + UrlUtil.encode(thumbnails));
    }
}
