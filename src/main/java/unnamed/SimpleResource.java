/*
 * Wraps one non-null value as a Glide Resource that always reports a size of 1, recycles nothing,
 * and takes its resource class from the value's runtime type.
 */
package unnamed;

import com.bumptech.glide.load.engine.Resource;

import androidx.annotation.NonNull;

public class SimpleResource<T> implements Resource<T> {
  public final T value;

  public SimpleResource(@NonNull T value) {
    this.value = Preconditions2.checkNotNull(value);
  }

  @NonNull
  @Override
  @SuppressWarnings("unchecked")
  public Class<T> getResourceClass() {
    return (Class<T>) value.getClass();
  }

  @Override
  @NonNull
  public final T get() {
    return value;
  }

  @Override
  public final int getSize() {
    return 1;
  }

  @Override
  public void recycle() {
    // Do nothing.
  }
}
