/*
 * Wraps one DataBean that holds a talk document's ids, title, type, comments URL and its
 * DocBody.Subscribe source. Both levels are read-only, and a missing data object makes getData()
 * return null, so callers must check it before reading.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

public class TalkDetailBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private static final long serialVersionUID = 1L;
        private String documentId;
        private String staticId;
        private String title;
        private String type;
        private String commentsUrl;
        /**
         * Uses DocBody's nested Subscribe type, so this entry shares that class's source shape.
         */
        private DocBody.Subscribe subscribe;

        public String getDocumentId() {
            return documentId;
        }

        public String getStaticId() {
            return staticId;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public String getCommentsUrl() {
            return commentsUrl;
        }

        public DocBody.Subscribe getSubscribe() {
            return subscribe;
        }
    }
}
