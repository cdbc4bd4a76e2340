/*
 * Carries one user-center entry as the server sends it (a custom menu item or a slide in
 * UserCenterAdBean's lists), or an entry the app builds itself and marks local. The fields are
 * public, so the accessors and direct field access read and write the same state; action_id,
 * slide_image, icon_img and link have getters only. Being Serializable is what lets it travel
 * inside a UserCenterAdBean that CheckNowVIPStatusBroadcast puts into an Intent extra.
 */
package com.tortemex.news2.usercenter.bean;

import com.tortemex.news2.channel.entity.Extension;

import java.io.Serializable;

/**
 * An entry of the user center: a menu item or an ad slide, with its icon, its red dot count,
 * and where it leads. Local entries are added by the app itself.
 */
public class AdDataBean implements Serializable {
    /**
     * The fixed serial version keeps serialized copies readable across builds as long as the
     * fields stay compatible.
     */
    public static final long serialVersionUID = -489835807423379104L;
    public String name;
    public String title;
    public String action_id;
    public String notice;
    public String slide_image;
    public IconBean icon_img;
    public int icon_drawable;
    public int red_dot;
    public boolean local;
    public Extension link;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAction_id() {
        return action_id;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getSlide_image() {
        return slide_image;
    }

    public IconBean getIcon_img() {
        return icon_img;
    }

    public int getIcon_drawable() {
        return icon_drawable;
    }

    public void setIcon_drawable(int icon_drawable) {
        this.icon_drawable = icon_drawable;
    }

    public int getRed_dot() {
        return red_dot;
    }

    public void setRed_dot(int red_dot) {
        this.red_dot = red_dot;
    }

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public Extension getLink() {
        return link;
    }
}
