package com.tortemex.news2.short_video.okdownload.core.cause;

/**
 * Why a download task ended, told to its listeners' taskEnd.
 */
public enum EndCause {
}
