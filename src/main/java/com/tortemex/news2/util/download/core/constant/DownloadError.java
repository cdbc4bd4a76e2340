/*
 * Lists the causes a failed download task can report, with one catch-all for other exceptions.
 */
package com.tortemex.news2.util.download.core.constant;

/**
 * Why a download task failed.
 */
public enum DownloadError {
    DOWNLOAD_ERROR_FILE_CANT_CREATE,
    DOWNLOAD_ERROR_FILE_IS_NOT_FOUND,
    DOWNLOAD_ERROR_IO_EXCEPTION,
    DOWNLOAD_ERROR_REQUEST_FAIL,
    DOWNLOAD_ERROR_OTHER_EXCEPTION
}
