/*
 * Fans each image-origin event out to a list of listeners. addListener and removeListener change
 * the list later. All three access methods synchronize on this instance, so the list cannot change
 * while onImageLoaded iterates over it.
 */
package unnamed;

import com.facebook.common.logging.FLog;
import com.facebook.drawee.backends.pipeline.info.ImageOriginListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An {@link ImageOriginListener} that delegates calls to its underlying listeners.
 */
public class ForwardingImageOriginListener implements ImageOriginListener {

  public final List<ImageOriginListener> listeners;

  public ForwardingImageOriginListener(ImageOriginListener... listeners) {
    // Copies the varargs into a growable list; null entries are kept and skipped at dispatch.
    this.listeners = new ArrayList<>(listeners.length);
    Collections.addAll(this.listeners, listeners);
  }

  @Override
  public synchronized void onImageLoaded(String controllerId, int imageOrigin, boolean successful, String producerName) {
    final int size = listeners.size();
    for (int i = 0; i < size; i++) {
      ImageOriginListener listener = listeners.get(i);
      // A failing listener is logged at info level and does not stop the remaining listeners from
      // being called.
      try {
        if(listener != null)
          listener.onImageLoaded(controllerId, imageOrigin, successful, producerName);
      } catch (Exception e) {
        FLog.i("ForwardingImageOriginListener", "InternalListener exception in onImageLoaded", e);
      }
    }
  }

  public synchronized void addListener(ImageOriginListener listener) {
    listeners.add(listener);
  }

  public synchronized void removeListener(ImageOriginListener listener) {
    // Removes only the first equal entry, so a listener added twice stays registered once.
    listeners.remove(listener);
  }
}
