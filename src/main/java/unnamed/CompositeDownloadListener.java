/*
 * Fans each download lifecycle callback out to a fixed set of listeners, so one task can report to
 * several observers through a single DownloadTaskListener. Every override loops over the listeners
 * array in order and passes its arguments through unchanged, with nothing filtered, reordered or
 * caught. The nested Builder collects listeners, drops nulls and duplicates, and turns the list
 * into the array the composite keeps.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tortemex.news2.short_video.okdownload.core.cause.EndCause;
import com.tortemex.news2.short_video.okdownload.core.cause.ResumeFailedCause;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CompositeDownloadListener implements DownloadTaskListener {
   /**
    * Stored as given, not copied, so later changes a caller makes to the array are seen by every
    * callback. An empty array makes all callbacks no-ops.
    */
   @NonNull public final DownloadTaskListener[] listeners;

   public CompositeDownloadListener(@NonNull DownloadTaskListener[] listeners) {
      this.listeners = listeners;
   }

   /**
    * Listeners are called in array order; if one throws, the exception propagates and the
    * listeners after it miss this event.
    */
   @Override public void taskStart(@NonNull DownloadInfo task) {
      for (DownloadTaskListener listener : listeners) {
         listener.taskStart(task);
      }
   }

   @Override public void connectTrialStart(@NonNull DownloadInfo task,
                                              @NonNull Map<String, List<String>> requestHeaderFields) {
      for (DownloadTaskListener listener : listeners) {
         listener.connectTrialStart(task, requestHeaderFields);
      }
   }

   @Override public void connectTrialEnd(@NonNull DownloadInfo task, int responseCode,
                                            @NonNull Map<String, List<String>> responseHeaderFields) {
      for (DownloadTaskListener listener : listeners) {
         listener.connectTrialEnd(task, responseCode, responseHeaderFields);
      }
   }

   @Override
   public void downloadFromBeginning(@NonNull DownloadInfo task,
                                     @NonNull BreakpointData info, @NonNull ResumeFailedCause cause) {
      for (DownloadTaskListener listener : listeners) {
         listener.downloadFromBeginning(task, info, cause);
      }
   }

   @Override public void downloadFromBreakpoint(@NonNull DownloadInfo task,
                                                   @NonNull BreakpointData info) {
      for (DownloadTaskListener listener : listeners) {
         listener.downloadFromBreakpoint(task, info);
      }
   }

   @Override public void connectStart(@NonNull DownloadInfo task, int blockIndex,
                                         @NonNull Map<String, List<String>> requestHeaderFields) {
      for (DownloadTaskListener listener : listeners) {
         listener.connectStart(task, blockIndex, requestHeaderFields);
      }
   }

   @Override public void connectEnd(@NonNull DownloadInfo task, int blockIndex,
                                       int responseCode,
                                       @NonNull Map<String, List<String>> responseHeaderFields) {
      for (DownloadTaskListener listener : listeners) {
         listener.connectEnd(task, blockIndex, responseCode, responseHeaderFields);
      }
   }

   @Override public void fetchStart(@NonNull DownloadInfo task, int blockIndex,
                                       long contentLength) {
      for (DownloadTaskListener listener : listeners) {
         listener.fetchStart(task, blockIndex, contentLength);
      }
   }

   @Override public void fetchProgress(@NonNull DownloadInfo task, int blockIndex,
                                          long increaseBytes) {
      for (DownloadTaskListener listener : listeners) {
         listener.fetchProgress(task, blockIndex, increaseBytes);
      }
   }

   @Override public void fetchEnd(@NonNull DownloadInfo task, int blockIndex,
                                     long contentLength) {
      for (DownloadTaskListener listener : listeners) {
         listener.fetchEnd(task, blockIndex, contentLength);
      }
   }

   /**
    * realCause is passed through as is, so every listener must accept null here.
    */
   @Override public void taskEnd(@NonNull DownloadInfo task,
                                   @NonNull EndCause cause, @Nullable Exception realCause) {
      for (DownloadTaskListener listener : listeners) {
         listener.taskEnd(task, cause, realCause);
      }
   }

   /**
    * Collects listeners before the composite is made; the list is public and can be edited
    * directly, which bypasses the null and duplicate checks in addListener.
    */
   static public class Builder {
      public List<DownloadTaskListener> listenerList = new ArrayList<>();

      public Builder() {

      }

      /**
       * Duplicates are found with List.contains, that is by equals; adding the same listener twice
       * keeps one entry in its first position. Returns this so calls can be chained.
       */
      public Builder addListener(@Nullable DownloadTaskListener listener) {
         if (listener != null && !listenerList.contains(listener)) {
            listenerList.add(listener);
         }
         return this;
      }

      /**
       * Copies the current list into a new array, so listeners added after build do not reach the
       * composite already returned; each call gives a new composite.
       */
      public CompositeDownloadListener build() {
         return new CompositeDownloadListener(listenerList.toArray(new DownloadTaskListener[listenerList.size()]));
      }
   }
}
