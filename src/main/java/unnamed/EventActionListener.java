package unnamed;

/**
 * A page that shows the results of an activity ("event") request itself: the actions and the
 * images it reports, and the windows and banners the server answers with. A page that does not
 * show a window itself gets the app's dialog for it (EventActionHelper).
 */
public interface EventActionListener {

    void onAction(String actionName, String pageRef, String actionId, int order, String type);

    void onDetailAction(String actionName, String pageRef, String actionId, String tag, String staticId,
                        String refType, int cTag, String weMedia);

    void onShowEventImage(String link, String form, String appForm, int type, String channel);

    default void onWinImage(String image, String linkType, String url, int isAuth, String staticId) {
        EventActionHelper.showWinDialog(image, linkType, url, isAuth, staticId);
    }

    default void onWinPrompt(String title, String content, String icon, String button, String linkType,
                             String url, int isAuth, String staticId) {
        EventActionHelper.showConfirmDialog(title, content, icon, button, linkType, url, isAuth, staticId);
    }

    default void onBanner(String image, String linkType, String url, int isAuth, String staticId) {
    }
}
