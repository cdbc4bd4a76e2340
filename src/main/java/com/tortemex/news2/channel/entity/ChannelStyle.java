/*
 * Describes how one item is drawn, as public fields. Only view and viewType have setters, and
 * hideDislike and hasUpdate have no getter, so they are read as fields directly. Yes/no settings
 * such as showMore, hideToolBar and hideDislike are strings rather than booleans, and width and
 * height are strings too, so callers must parse them and handle null.
 */
package com.tortemex.news2.channel.entity;

import com.tortemex.news2.channel.util.dislikedialog.bean.FeedBackReason;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChannelStyle implements Serializable {
    /**
     * Fixed id; serializing a style succeeds only if the RecomTag, ImageList and FeedBackReason
     * objects it holds are serializable as well.
     */
    public static final long serialVersionUID = 8397926922801066420L;
    public String view;
    public String viewType;
    public ArrayList<String> images;
    public ArrayList<String> previewImages;
    public List<ImageList> imageList;
    public RecomTag recomReason;
    public ArrayList<FeedBackReason> feedbackreason;
    public String showMore;
    public String showMoreText;
    public String showShortAll;
    public String hideToolBar;
    public String hideDislike;
    public String hasUpdate;
    public String rightsIcon;
    public String floatType;
    public String btn;
    public String width;
    public String height;

    public String getView() {
        return view;
    }

    public void setView(String view) {
        this.view = view;
    }

    public String getViewType() {
        return viewType;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    /**
     * Returns the live list or null; nothing here replaces a missing list with an empty one.
     */
    public ArrayList<String> getImages() {
        return images;
    }

    public ArrayList<String> getPreviewImages() {
        return previewImages;
    }

    public List<ImageList> getImageList() {
        return imageList;
    }

    public RecomTag getRecomReason() {
        return recomReason;
    }

    public ArrayList<FeedBackReason> getFeedbackreason() {
        return feedbackreason;
    }

    public String getShowMore() {
        return showMore;
    }

    public String getShowMoreText() {
        return showMoreText;
    }

    public String getShowShortAll() {
        return showShortAll;
    }

    public String getHideToolBar() {
        return hideToolBar;
    }

    public String getRightsIcon() {
        return rightsIcon;
    }

    public String getFloatType() {
        return floatType;
    }

    public String getBtn() {
        return btn;
    }

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }
}
