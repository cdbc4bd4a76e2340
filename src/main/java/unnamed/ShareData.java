/*
 * Mutable, serializable record of one share, handed to a share channel. Every field is public, so
 * callers may set fields directly or through the setters, and only some fields have getters.
 * Nothing here checks that fields are set or agree with each other.
 */
package unnamed;

import android.graphics.Bitmap;

import com.tortemex.news2.share.NewShareInfoBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * What a share hands to a share channel: the kind of share, its text, link and images, and
 * for the statistics the page it was shared from.
 */
public class ShareData implements Serializable {
    public static final long serialVersionUID = -149179195790454543L;
    /**
     * Set through setShareType; type is a separate field read through getType, and the two are
     * never linked here.
     */
    public String shareType;
    public String type;
    public String url;
    public String title;
    public String content;
    public String description;
    public String thumbUrl;
    public String shareUrl;
    public String shareText;
    public String documentId;
    public String statisticId;
    public String imageUrl;
    /**
     * The several images of a share; imageUrl holds a single one and selectedImageUrl the chosen
     * one, each set on its own.
     */
    public ArrayList<String> imageUrls;
    public String selectedImageUrl;
    public String sinaContent;
    public String sinaTag;
    public String miniProgramId;
    public String miniProgramPath;
    /**
     * Serializing a ShareData also serializes this object, so its class has to be Serializable for
     * that to work.
     */
    public NewShareInfoBean shareInfoBean;
    /**
     * Transient: after serialization and deserialization the copy's bitmap is null, so a receiver
     * needs another way to get the image.
     */
    public transient Bitmap bitmap;

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public String getType() {
        return type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public String getStatisticId() {
        return statisticId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public ArrayList<String> getImageUrls() {
        return imageUrls;
    }

    public void setSelectedImageUrl(String selectedImageUrl) {
        this.selectedImageUrl = selectedImageUrl;
    }

    public void setSinaContent(String sinaContent) {
        this.sinaContent = sinaContent;
    }

    public void setSinaTag(String sinaTag) {
        this.sinaTag = sinaTag;
    }

    public void setMiniProgramId(String miniProgramId) {
        this.miniProgramId = miniProgramId;
    }

    public void setMiniProgramPath(String miniProgramPath) {
        this.miniProgramPath = miniProgramPath;
    }

    public void setShareInfoBean(NewShareInfoBean shareInfoBean) {
        this.shareInfoBean = shareInfoBean;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
