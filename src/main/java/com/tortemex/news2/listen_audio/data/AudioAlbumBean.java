/*
 * Holds a parsed audio album. list wraps the album's info, one page of its audios and the paging
 * counts, and data holds audios as channel rows. Every nested type is Serializable, so the whole
 * bean can be serialized. Only staticId has a setter; everything else is read through getters or
 * directly from the public fields.
 */
package com.tortemex.news2.listen_audio.data;

import com.tortemex.news2.channel.entity.ChannelItemBean;

import java.io.Serializable;
import java.util.List;

/**
 * An audio album: its info and a page of its audios, and those audios as channel rows.
 */
public class AudioAlbumBean implements Serializable {
    public static final long serialVersionUID = 4778079728426208471L;
    public DataBean list;
    /**
     * Has no getter, so callers read the field itself.
     */
    public List<ChannelItemBean> data;

    public DataBean getList() {
        return list;
    }

    public static class DataBean implements Serializable {
        public static final long serialVersionUID = 6218025814634522432L;
        public InfoBean info;
        public List<ChannelItemBean> list;
        /**
         * current_page, total_page and total_count are plain ints, 0 until set.
         */
        public int current_page;
        public int total_page;
        public int total_count;

        public InfoBean getInfo() {
            return info;
        }

        public List<ChannelItemBean> getList() {
            return list;
        }

        public int getCurrent_page() {
            return current_page;
        }

        public int getTotal_page() {
            return total_page;
        }

        public int getTotal_count() {
            return total_count;
        }

        public static class InfoBean implements Serializable {
            public static final long serialVersionUID = -8138637933697658244L;
            public String aid;
            public String staticId;
            public String subsId;
            /**
             * Read through isSubs.
             */
            public boolean subs;
            public String title;
            public String thumbnail;
            public String intro;
            public String trackCountStr;
            public String playTimeStr;

            public String getAid() {
                return aid;
            }

            public String getStaticId() {
                return staticId;
            }

            /**
             * The only field of the album info with a setter.
             */
            public void setStaticId(String staticId) {
                this.staticId = staticId;
            }

            public String getSubsId() {
                return subsId;
            }

            public boolean isSubs() {
                return subs;
            }

            public String getTitle() {
                return title;
            }

            public String getThumbnail() {
                return thumbnail;
            }

            public String getIntro() {
                return intro;
            }
        }
    }
}
