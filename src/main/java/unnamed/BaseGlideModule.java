package unnamed;

import com.bumptech.glide.Glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Registry;

/**
 * Module base with an empty component registration.
 */
public abstract class BaseGlideModule implements RegistersComponents {
  /**
   * Subclasses override this only to register components. By default the registry is left
   * unchanged.
   */
  @Override
  public void registerComponents(
      @NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
    // Do nothing.
  }
}
