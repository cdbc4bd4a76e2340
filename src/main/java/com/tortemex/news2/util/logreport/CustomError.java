package com.tortemex.news2.util.logreport;

/**
 * Kinds of error the client reports in its log reports.
 */
public enum CustomError {
    VIDEO_PLAY_ERROR,
    VIDEO_PLAY_TIME_OUT,
    ILLEGAL_STATE_EXCEPTION_VIEW_HOLDER,
    ILLEGAL_ARGUMENT_EXCEPTION_VIEW_HOLDER
}
