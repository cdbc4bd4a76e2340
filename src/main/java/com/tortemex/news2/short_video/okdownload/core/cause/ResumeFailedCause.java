package com.tortemex.news2.short_video.okdownload.core.cause;

/**
 * Why a download task could not resume from its breakpoint and starts from the beginning.
 */
public enum ResumeFailedCause {
}
