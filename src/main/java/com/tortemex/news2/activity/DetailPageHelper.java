package com.tortemex.news2.activity;

import androidx.annotation.Nullable;

/**
 * Passes the events of an article page's body on to the action reports (see
 * DocDetailActivity.CommentPageHelper) and remembers the ref type of the last detail action, which
 * the page's hot comment tip is counted under.
 */
public class DetailPageHelper extends DocDetailActivity.CommentPageHelper {
    public static volatile String reftype = "";

    public DetailPageHelper(DocDetailActivity activity) {
        super(activity);
    }

    public static String getReftype() {
        return reftype;
    }

    @Override
    public void onDetailAction(String actionName, String pageRef, String actionId, String tag, @Nullable String staticId,
                               @Nullable String refType, int cTag, String weMedia) {
        if (refType != null) {
            reftype = refType;
        }
        super.onDetailAction(actionName, pageRef, actionId, tag, staticId, refType, cTag, weMedia);
    }
}
