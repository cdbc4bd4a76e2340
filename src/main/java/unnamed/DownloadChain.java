package unnamed;

import java.io.IOException;

/**
 * The connect and fetch steps of one block of a download, run through its interceptors.
 */
public interface DownloadChain {
    int getBlockIndex();

    DownloadCache2 getCache();

    BlockOutputStream getOutputStream();

    /** Runs the next connect step. */
    HttpConnection.HttpResponse processConnect() throws IOException;

    /** Runs the next fetch step; returns the bytes fetched. */
    long processFetch() throws IOException;

    /** Drops the connection so that the next connect step opens a new one. */
    void resetConnectForRetry();

    /**
     * Where the task's blocks are written.
     */
    interface BlockOutputStream {
        /** Ends the writing of the block. */
        void finishBlock(int blockIndex);
    }
}
