package unnamed;

import java.io.Serializable;

/**
 * A file to upload and how its upload went: the local path, the id of the block, the address
 * the server gave back (and the video's cover address), and the upload's retry count and status.
 */
public class UploadItem implements Serializable {
    public String fileId;
    public String filePath;
    public String fileUrl;
    public String vpicUrl;
    public String rid;
    public String callbackUrl;
    public boolean uploaded;
    public int retryCount;
    public int status;

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getVpicUrl() {
        return vpicUrl;
    }

    public void setVpicUrl(String vpicUrl) {
        this.vpicUrl = vpicUrl;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public boolean isUploaded() {
        return uploaded;
    }

    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
