/*
 * Wraps an OkHttp response body so reading it reports download percent to the listener registered
 * for the URL. Type and length come from the wrapped body; source() hands out one buffered
 * ProgressSource that counts bytes as they pass through.
 */
package unnamed;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ProgressResponseBody extends ResponseBody {
    public ResponseBody responseBody;
    public ProgressListener listener;
    public BufferedSource bufferedSource;

    public ProgressResponseBody(String url, ResponseBody responseBody) {
        this.responseBody = responseBody;
        // The listener is looked up once by URL, so one registered after construction is never
        // called.
        this.listener = ProgressListenerRegistry.listeners.get(url);
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        //设置缓冲区
        if (bufferedSource == null) {
            // Built once and reused, so every read goes through the same counter.
            bufferedSource = Okio.buffer(new ProgressSource(responseBody.source()));
        }
        return bufferedSource;
    }

    public class ProgressSource extends ForwardingSource {
        public int lastPercent;
        public long totalBytesRead = 0;

        public ProgressSource(Source source) {
            super(source);
        }

        @Override
        public long read(Buffer sink, long byteCount) throws IOException {
            long bytesRead = super.read(sink, byteCount);
            long contentLength = responseBody.contentLength();
            if (bytesRead == -1) {
                // At end of stream the total is forced to the content length so the last percent
                // is 100 when the length is known.
                totalBytesRead = contentLength;
            } else {
                totalBytesRead += bytesRead;
            }
            // With 262,144 of 1,048,576 bytes read, percent is 25; with an unknown length it stays
            // at the last value until end of stream gives 100.
            int percent = contentLength > 0 ? (int) (100f * totalBytesRead / contentLength)
                    : (bytesRead == -1 ? 100 : lastPercent);
            // The listener hears only changes, not every read.
            if (listener != null && percent != lastPercent) {
                listener.onProgress(percent);
            }
            // Cleared once complete, so no further callbacks follow the final one.
            if (listener != null && (totalBytesRead == contentLength || bytesRead == -1)) {
                listener = null;
            }
            lastPercent = percent;
            return bytesRead;
        }
    }
}
