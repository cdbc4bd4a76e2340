/*
 * Glide Encoder that copies an InputStream into a file, in chunks read into a buffer borrowed from
 * the ArrayPool. It returns true only when the stream was read to its end and the file closed
 * without an IOException. An IOException is logged at debug level and yields false. The buffer
 * goes back to the pool in every case, and the input stream is left open for its caller.
 */
package unnamed;

import android.util.Log;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileStreamEncoder implements Encoder<InputStream> {
    public final ArrayPool byteArrayPool;

    public FileStreamEncoder(ArrayPool byteArrayPool) {
        this.byteArrayPool = byteArrayPool;
    }

    @Override
    public boolean encode(@NonNull InputStream data, @NonNull File file, @NonNull Options options) {
        byte[] buffer = byteArrayPool.get(65536, byte[].class);
        boolean success = false;
        OutputStream os = null;
        try {
            try {
                os = new FileOutputStream(file);
                int read;
                while ((read = data.read(buffer)) != -1) {
                    os.write(buffer, 0, read);
                }
                // Closing here makes a failing close count as a failure; the close in finally then
                // repeats it.
                os.close();
                success = true;
            } catch (IOException e) {
                if (Log.isLoggable("StreamEncoder", Log.DEBUG)) {
                    Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e);
                }
            } finally {
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                        // Do nothing.
                    }
                }
            }
        } finally {
            byteArrayPool.put(buffer);
        }
        return success;
    }
}
