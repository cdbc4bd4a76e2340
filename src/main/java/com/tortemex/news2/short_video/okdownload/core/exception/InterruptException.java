package com.tortemex.news2.short_video.okdownload.core.exception;

import java.io.IOException;

/**
 * Thrown to stop a download step when its task is cancelled.
 */
public class InterruptException extends IOException {
    public static final InterruptException SIGNAL = new InterruptException();

    private InterruptException() {
    }
}
