package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;

/**
 * A module that registers components (loaders, decoders, encoders) in Glide's {@link Registry}.
 */
public interface RegistersComponents {
  void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry);
}
