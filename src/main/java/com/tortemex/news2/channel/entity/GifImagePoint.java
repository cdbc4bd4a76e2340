package com.tortemex.news2.channel.entity;

import java.io.Serializable;

/**
 * Where a GIF of a post's pictures shows on screen: its url, its place and size, and the
 * index of the picture.
 */
public class GifImagePoint implements Serializable {
    public static final long serialVersionUID = -4936972525066482151L;
    public String gifUrl;
    public int point;
    public int width;
    public int height;
    public float x;
    public float y;

    public void setGifUrl(String gifUrl) {
        this.gifUrl = gifUrl;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }
}
