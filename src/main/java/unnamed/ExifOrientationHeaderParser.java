/*
 * Lets Glide read image orientation through the AndroidX ExifInterface. Image type detection is
 * left to other registered parsers.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.exifinterface.media.ExifInterface;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.util.ByteBufferUtil;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Exposes the EXIF orientation of the data in a {@link java.io.InputStream}.
 */
@RequiresApi(27)
public final class ExifOrientationHeaderParser implements ImageHeaderParser {
  /**
   * Always UNKNOWN, so this parser never decides the image type for a stream.
   */
  @NonNull
  @Override
  public ImageHeaderParser.ImageType getType(@NonNull InputStream is) {
    return ImageHeaderParser.ImageType.UNKNOWN;
  }

  /**
   * Always UNKNOWN for buffers as well.
   */
  @NonNull
  @Override
  public ImageHeaderParser.ImageType getType(@NonNull ByteBuffer byteBuffer) {
    return ImageHeaderParser.ImageType.UNKNOWN;
  }

  @Override
  public int getOrientation(@NonNull InputStream is, @NonNull ArrayPool byteArrayPool)
      throws IOException {
    ExifInterface exifInterface = new ExifInterface(is);
    // A missing orientation tag falls back to ORIENTATION_NORMAL. The byteArrayPool is not used.
    int orientation =
        exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
    // An orientation of 0 is not a valid value, so it is reported as unknown (-1).
    return orientation != 0 ? orientation : -1;
  }

  @Override
  public int getOrientation(@NonNull ByteBuffer byteBuffer, @NonNull ArrayPool byteArrayPool)
      throws IOException {
    // The buffer is wrapped as a stream so both overloads share one EXIF path.
    return getOrientation(ByteBufferUtil.toStream(byteBuffer), byteArrayPool);
  }
}
