package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tortemex.news2.short_video.okdownload.core.cause.EndCause;
import com.tortemex.news2.short_video.okdownload.core.cause.ResumeFailedCause;

import java.util.List;
import java.util.Map;

/**
 * Listener of one download task, called through its stages in order: start, trial connection,
 * from the beginning or from a breakpoint, then per block connect and fetch, and end.
 */
public interface DownloadTaskListener {
    void taskStart(@NonNull DownloadInfo task);

    void connectTrialStart(@NonNull DownloadInfo task, @NonNull Map<String, List<String>> requestHeaderFields);

    void connectTrialEnd(@NonNull DownloadInfo task, int responseCode, @NonNull Map<String, List<String>> responseHeaderFields);

    void downloadFromBeginning(@NonNull DownloadInfo task, @NonNull BreakpointData info, @NonNull ResumeFailedCause cause);

    void downloadFromBreakpoint(@NonNull DownloadInfo task, @NonNull BreakpointData info);

    void connectStart(@NonNull DownloadInfo task, int blockIndex, @NonNull Map<String, List<String>> requestHeaderFields);

    void connectEnd(@NonNull DownloadInfo task, int blockIndex, int responseCode, @NonNull Map<String, List<String>> responseHeaderFields);

    void fetchStart(@NonNull DownloadInfo task, int blockIndex, long contentLength);

    void fetchProgress(@NonNull DownloadInfo task, int blockIndex, long increaseBytes);

    void fetchEnd(@NonNull DownloadInfo task, int blockIndex, long contentLength);

    /**
     * realCause is the exception behind cause, or null.
     */
    void taskEnd(@NonNull DownloadInfo task, @NonNull EndCause cause, @Nullable Exception realCause);

    /**
     * Told that the task has started (StartObserver); a listener that needs it overrides it.
     */
    default void onStart() {
    }
}
