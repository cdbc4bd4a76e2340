package com.tortemex.news2.util.logreport;

/**
 * The server's settings for log reports: whether they are on and how many lines go in one post.
 */
public class LogReportConfig {
    public int open;
    public int maxLines;

    public boolean isOpen() {
        return open == 1;
    }

    public int getMaxLines() {
        return maxLines;
    }
}
