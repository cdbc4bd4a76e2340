package com.tortemex.news2.util.download.core.constant;

/**
 * The state of a download task.
 */
public enum DownloadStatus {
    DOWNLOAD_STATUS_WAITING,
    DOWNLOAD_STATUS_DOWNLOADING,
    DOWNLOAD_STATUS_PAUSE,
    /** Not finished in an earlier run of the app; resumable. */
    DOWNLOAD_STATUS_PAUSE_FROM_LAST,
    DOWNLOAD_STATUS_COMPLETED,
    /** Finished, but the file has been deleted since. */
    DOWNLOAD_STATUS_COMPLETED_FILE_IS_DEL,
    DOWNLOAD_STATUS_ERROR,
    DOWNLOAD_STATUS_CANCEL
}
