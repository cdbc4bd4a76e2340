/*
 * Glide transcoder that compresses a decoded Bitmap into a byte array, using JPEG at quality 100
 * unless given another format and quality.
 */
package unnamed;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bytes.BytesResource;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;

public class BitmapToBytesTranscoder implements ResourceTranscoder<Bitmap, byte[]> {


    public final Bitmap.CompressFormat format;
    public final int quality;

    public BitmapToBytesTranscoder() {
        this(Bitmap.CompressFormat.JPEG, 100);
    }

    public BitmapToBytesTranscoder(@NonNull Bitmap.CompressFormat format,int quality){
        this.format = format;
        this.quality = quality;
    }
    @Override
    @Nullable
    public Resource<byte[]> transcode(@NonNull Resource<Bitmap> resource, @NonNull Options options) {

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        resource.get().compress(format,quality,byteArrayOutputStream);
        // The bytes are already copied into the stream, so the bitmap resource is handed back
        // before the byte resource is returned.
        resource.recycle();
        return new BytesResource(byteArrayOutputStream.toByteArray());
    }
}
