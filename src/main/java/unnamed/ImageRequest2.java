/*
 * Carries the settings of one image load, copied out of a Builder when build is called. The
 * Builder is self-typed, so a subclass declared as Builder of itself gets its own type back from
 * every setter and can keep chaining. Width and height also carry the error and placeholder
 * resource ids, so a request holds either a size or those ids in each field, whichever was set
 * last.
 */
package unnamed;

import android.content.Context;
import android.widget.ImageView;

import com.tortemex.news2.channel.entity.ImageCropInfo;

public class ImageRequest2 {

    /**
     * The original builder is kept, so getBuilder can hand back a subclass builder with any extra
     * fields it holds.
     */
    public Builder builder;

    public boolean enabled;
    public Context appContext;
    public ImageView imageView;
    public int width;
    public int height;
    public Object tag;
    public ImageCropInfo cropInfo;
    public boolean skipMemory;




    public ImageRequest2(Builder builder) {
        // A null builder leaves every field at its default: false, null or 0.
        if (builder == null){
            return;
        }
        this.builder = builder;
        enabled = builder.enabled;
        appContext = builder.context;
        imageView = builder.imageView;
        // The static helpers read the same builder fields as a direct access would.
        width = Builder.getWidth(builder);
        height = Builder.getHeight(builder);
        tag = builder.tag;
        cropInfo = builder.cropInfo;
        skipMemory = builder.skipMemory;

    }

    public Builder getBuilder() {
        return builder;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public Context getContext() {
        return appContext;
    }

    public boolean isSkipMemory() {
        return skipMemory;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public int getHeight() {
        return height;
    }

    public Object getTag(){
        return tag;
    }

    public String getTagString() {
        // A null tag or a tag of any other type gives null.
        if (tag instanceof String) {
            return (String)tag;
        }
        return null;
    }

    /**
     * url转图片裁切用
     */
    public ImageCropInfo getCropInfo() {
        return cropInfo;
    }


    public int getWidth() {
        return width;
    }

    /**
     * Setters cast this to T unchecked; with a raw Builder they simply return Builder.
     */
    public static class Builder<T extends Builder> {
        public boolean enabled;
        public Context context;
        public ImageView imageView;
        public int width;
        public int height;
        public Object tag;
        public ImageCropInfo cropInfo;
        public boolean skipMemory;



        public Builder() {
        }

        /**
         * The string argument becomes the tag.
         */
        public Builder(Context context, String object) {
            this.context = context;
            this.tag = object;
        }

        public T setImageView(ImageView imageView) {
            this.imageView = imageView;
            return (T) this;
        }

        /**
         * 图片裁切
         * @param cropInfo
         * @return
         */
        public T setCropInfo(ImageCropInfo cropInfo) {
            this.cropInfo = cropInfo;
            return (T) this;
        }

        /**
         * 设置宽
         * @param width
         * @return
         */
        public T setWidth(int width) {
            this.width = width;
            return (T) this;
        }

        /**
         * 设置高
         * @param height
         * @return
         */
        public T setHeight(int height) {
            this.height = height;
            return (T) this;
        }

        /**
         * 是否跳过缓冲
         * @param skipMemoryCache
         * @return
         */
        public T setSkipMemory(boolean skipMemoryCache) {
            this.skipMemory = skipMemoryCache;
            return (T) this;
        }

        /**
         * Only a String can be set here, although the tag field accepts any object.
         */
        public T setTag(String tag) {
            this.tag = tag;//把tag字段设置成string的情况
            return (T) this;
        }

        /** The placeholder resource travels in the height (GlideImageLoader.applyPlaceholder). */
        public T setPlaceholder(int resId) {
            // Because both share one field, a later setHeight overwrites the placeholder id and a
            // later setPlaceholder overwrites the height.
            return setHeight(resId);
        }

        /** The error resource travels in the width. */
        public T setError(int resId) {
            // Likewise, setWidth and setError overwrite each other.
            return setWidth(resId);
        }



        public ImageRequest2 build() {
            // Each call makes a new request from the builder's current fields, so later setter
            // calls do not change requests already built.
            return new ImageRequest2(this);
        }

        public static int getWidth(Builder builder) {
            return builder.width;
        }

        public static int getHeight(Builder builder) {
            return builder.height;
        }
    }

}
