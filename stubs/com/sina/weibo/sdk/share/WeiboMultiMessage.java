// Stand-in for the Weibo open SDK's share message: the text and the image of a Weibo post.
package com.sina.weibo.sdk.share;

import android.graphics.Bitmap;

public class WeiboMultiMessage {
    public String text;
    public Bitmap image;

    public void setText(String text) {
        this.text = text;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }
}
