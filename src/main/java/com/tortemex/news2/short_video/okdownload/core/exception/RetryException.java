package com.tortemex.news2.short_video.okdownload.core.exception;

import java.io.IOException;

/**
 * A connection failure after which the connect step is tried again.
 */
public class RetryException extends IOException {
}
