package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tortemex.news2.short_video.okdownload.core.cause.EndCause;

/**
 * Reports only the start and end of a task, with no progress callbacks; check cause in taskEnd to
 * tell success from failure.
 */
public  interface DownloadListener2 {

  /**
   * Notify the task is started.
   * @param task The current downloading task.
   */
  void taskStart(@NonNull DownloadTask task);


  /**
   * Notify download finished.
   *
   * @param task the task to be downloaded
   * @param info the breakpoint information of task
   * @param cause the cause of download completed
   * @param realCause the exception behind the {@code cause}, may be {@code null}
   * @param model the fetch model of the task
   */
  void taskEnd(@NonNull DownloadTask task, @NonNull DownloadInfo info, @NonNull EndCause cause, @Nullable Exception realCause,int model);

}
