/*
 * Sends an article's like to the server and records or clears it locally. Reporting and the local
 * record are separate calls, so a caller that wants both must make both.
 */
package unnamed;

import com.tortemex.news2.Config;

/**
 * The likes of an article page: sent to Config.supportUploadUrl and kept in CommentActionUtil.
 */
public class SupportManager {

    /**
     * Each argument becomes one request parameter under its key, for example pageType is sent as
     * "pty"; no value is checked here.
     */
    public static void reportSupport(String documentId, String type, String refId, String refPosition, String staticId,
                                     String tag, String pageType, String docType) {
        CommentActions.post(Config.supportUploadUrl, CommentActions.params("id", documentId, "type", type, "ref", refId,
                "refPosition", refPosition, "staticId", staticId, "tag", tag, "pty", pageType, "docType", docType));
    }

    public static void addSupported(String documentId) {
        CommentActionUtil.saveLike(documentId);
    }

    public static void removeSupported(String documentId) {
        CommentActionUtil.cancelLike(documentId);
    }
}
