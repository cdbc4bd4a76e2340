/*
 * Holds a question page's answers in nested beans. DataBean carries the question in InfoBean, the
 * number of pages, and a ListBean whose items each pair the question with one answer. Only the
 * item class has getters, and only its likeNumWithoutSelf has a setter; everything else is read
 * through public fields.
 */
package com.tortemex.news2.bean.qanswer;

import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.module_list.data.BaseItemAttribute;

import java.io.Serializable;
import java.util.List;

/**
 * The answers of a question page.
 */
public class QAnswerDetailBean implements Serializable {
    /**
     * The outer bean's only field; the question, the page count and the answers all hang below it.
     */
    public static final long serialVersionUID = 3551254046021846781L;
    public DataBean data;

    /**
     * The page's data: a ListBean of answer items, the number of answer pages, and the question
     * info.
     */
    public static class DataBean implements Serializable {
        public static final long serialVersionUID = -5188302512706813434L;
        public ListBean list;
        /**
         * The pages of answers the question has.
         */
        public int pageSum;
        public InfoBean info;

        /**
         * The question itself, shown above its answers: its statistic id, title and banner, who asked
         * it and what, its category, state and time, the article it comes from, and its answer count.
         */
        public static class InfoBean implements Serializable {
            public static final long serialVersionUID = 6019731287203853517L;
            public String staticId;
            public String title;
            public String banner;
            /**
             * The category, status and update time are all strings, kept as received.
             */
            public String cate;
            public String status;
            public String updateTime;
            public String userName;
            public String userImg;
            public String userIntro;
            public String desc;
            public String newsTitle;
            public String newsSource;
            /**
             * Link to the source article as an Extension, stored next to that article's title and
             * source name.
             */
            public Extension newsLink;
            public String shareUrl;
            /**
             * The count of answers as an int; it is 0 when never set.
             */
            public int answerCount;
        }

        /**
         * Holds the answer rows of the page in item, a list that is null until set.
         */
        public static class ListBean implements Serializable {
            public static final long serialVersionUID = 1298719420561811049L;
            public List<QAnswerDetailItemBean> item;

            /**
             * A question and one answer to it, with the answer's likes; the long texts show folded
             * until expanded.
             */
            public static class QAnswerDetailItemBean extends BaseItemAttribute {
                public static final long serialVersionUID = -1371574081296264532L;
                public String question;
                public String questionUserName;
                public String questionUserImgUrl;
                /**
                 * Flag for the question text, false until set; isQuestionIsExtend reads it, and
                 * replyIsExtend does the same for the reply text.
                 */
                public boolean questionIsExtend;
                public String replyId;
                public String reply;
                public String replyUserName;
                public String replyUserImgUrl;
                public boolean replyIsExtend;
                /**
                 * The like count is kept as the string received, while likeNumWithoutSelf holds an
                 * int beside it.
                 */
                public String likeNum;
                /**
                 * The likes without this user's own; -1 until worked out from likeNum.
                 */
                public int likeNumWithoutSelf = -1;
                /**
                 * The item's update time as a string, returned unchanged by getUpdateTime.
                 */
                public String updateTime;

                public String getQuestion() {
                    return question;
                }

                public String getQuestionUserName() {
                    return questionUserName;
                }

                public String getQuestionUserImgUrl() {
                    return questionUserImgUrl;
                }

                public boolean isQuestionIsExtend() {
                    return questionIsExtend;
                }

                public String getReplyId() {
                    return replyId;
                }

                public String getReply() {
                    return reply;
                }

                public String getReplyUserName() {
                    return replyUserName;
                }

                public String getReplyUserImgUrl() {
                    return replyUserImgUrl;
                }

                public boolean isReplyIsExtend() {
                    return replyIsExtend;
                }

                public String getLikeNum() {
                    return likeNum;
                }

                public int getLikeNumWithoutSelf() {
                    return likeNumWithoutSelf;
                }

                /**
                 * The class itself does no parsing of likeNum; the caller computes the count and
                 * stores it through this setter.
                 */
                public void setLikeNumWithoutSelf(int likeNumWithoutSelf) {
                    this.likeNumWithoutSelf = likeNumWithoutSelf;
                }

                public String getUpdateTime() {
                    return updateTime;
                }
            }
        }
    }
}
