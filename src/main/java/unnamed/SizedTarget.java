package unnamed;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.target.BaseTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.util.Util;

/**
 * A target with a width and height given in the constructor.
 *
 * @param <Z> The type of resource that will be received by this target.
 */
@Deprecated
public abstract class SizedTarget<Z> extends BaseTarget<Z> {
  public final int width;
  public final int height;

  public SizedTarget() {
    // Integer.MIN_VALUE stands for the original size.
    this(Integer.MIN_VALUE, Integer.MIN_VALUE);
  }

  public SizedTarget(int width, int height) {
    this.width = width;
    this.height = height;
  }

  @Override
  public final void getSize(@NonNull SizeReadyCallback cb) {
    // Dimensions are checked only when a size is requested, not in the constructor.
    if (!Util.isValidDimensions(width, height)) {
      throw new IllegalArgumentException(
          "Width and height must both be > 0 or Target#SIZE_ORIGINAL,"
              + " but given width: "
              + width
              + " and height: "
              + height
              + ", either provide dimensions in the constructor"
              + " or call override()");
    }
    // The callback runs synchronously with the fixed constructor values.
    cb.onSizeReady(width, height);
  }

  // Default no-op implementation.
  @Override
  public void removeCallback(@NonNull SizeReadyCallback cb) {
    // Do nothing.
  }
}
