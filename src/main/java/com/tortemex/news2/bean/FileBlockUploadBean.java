/*
 * Mutable record for one block of a chunked upload: its id, its index among blockCount blocks, the
 * source file path, whether it finished, and how many retries it has had. Nothing here checks that
 * blockIndex is below blockCount or that retryNum stays non-negative; callers have to keep those
 * rules.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

/**
 * 分块上传中的一块
 */
public class FileBlockUploadBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String blockId;
    private int blockIndex;
    private int blockCount;
    private String filePath;
    private boolean uploadFinished;
    /**
     * Starts at 0 and changes only through setRetryNum.
     */
    private int retryNum;

    public String getBlockId() {
        return blockId;
    }

    public void setBlockId(String blockId) {
        this.blockId = blockId;
    }

    public int getBlockIndex() {
        return blockIndex;
    }

    public void setBlockIndex(int blockIndex) {
        this.blockIndex = blockIndex;
    }

    public int getBlockCount() {
        return blockCount;
    }

    public void setBlockCount(int blockCount) {
        this.blockCount = blockCount;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public boolean isUploadFinished() {
        return uploadFinished;
    }

    public void setUploadFinished(boolean uploadFinished) {
        this.uploadFinished = uploadFinished;
    }

    public int getRetryNum() {
        return retryNum;
    }

    public void setRetryNum(int retryNum) {
        this.retryNum = retryNum;
    }
}
