/*
 * Wraps a deserialized response in one nested DataBean, which keeps root and current as two
 * separate comment objects, a CommentsBean page in list, a thumbnail string and an Extension link.
 * All fields are public and unchecked, so every getter returns null for a part the data leaves
 * out.
 */
package com.tortemex.news2.comment.new_comment;

import com.tortemex.news2.channel.entity.Extension;

import java.io.Serializable;

/**
 * A comment with its replies, for the comment detail page.
 */
public class RootCommentsBean implements Serializable {
    public static final long serialVersionUID = -6951444298347101010L;
    public DataBean datas;

    public DataBean getDatas() {
        return datas;
    }

    /**
     * Serializable on its own, with its own version id, so it can be written out apart from the
     * outer bean.
     */
    public static class DataBean implements Serializable {
        public static final long serialVersionUID = 6218025814634522432L;
        public CommentNewItemBean root;
        public CommentNewItemBean current;
        public CommentsBean list;
        public String artical_thumbnail;
        public Extension link;

        public CommentNewItemBean getRoot() {
            return root;
        }

        public CommentNewItemBean getCurrent() {
            return current;
        }

        public CommentsBean getList() {
            return list;
        }

        public String getArtical_thumbnail() {
            return artical_thumbnail;
        }

        public Extension getLink() {
            return link;
        }
    }
}
