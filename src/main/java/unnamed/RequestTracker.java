package unnamed;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * A class for tracking, pausing, clearing and restarting requests.
 */
public class RequestTracker {
  /**
   * The set has weak keys, so a request no longer referenced elsewhere drops out without
   * removeRequest. pendingRequests holds strong references until resume or clear.
   */
  public final Set<Request> requests =
      Collections.newSetFromMap(new WeakHashMap<Request, Boolean>());
  // Requests waiting to be started again.
  public final List<Request> pendingRequests = new ArrayList<>();
  public boolean isPaused;

  /**
   * Starts tracking the given request.
   */
  public void runRequest(@NonNull Request request) {
    // While paused, the request is tracked but cleared and queued instead of started.
    requests.add(request);
    if (!isPaused) {
      request.begin();
    } else {
      request.clear();
      if (Log.isLoggable("RequestTracker", Log.VERBOSE)) {
        Log.v("RequestTracker", "Paused, delaying request");
      }
      pendingRequests.add(request);
    }
  }

 /**
   * Stops tracking the given request and clears it if it was tracked. Returns true if the request
   * was removed, or if it is null.
   */
  public boolean removeRequest(@Nullable Request request) {
    if (request == null) {
      return true;
    }
    // Both removals must run. If the first removal were followed by a short-circuiting ||, the
    // pending list could keep holding the request.
    boolean isOwnedByUs = requests.remove(request);
    // Avoid short circuiting.
    isOwnedByUs = pendingRequests.remove(request) || isOwnedByUs;
    if (isOwnedByUs) {
      request.clear();
    }
    return isOwnedByUs;
  }

  /**
   * Removes and clears all tracked requests and drops the pending ones.
   */
  public void clearRequests() {
    // A snapshot is iterated because removeRequest mutates the set.
    for (Request request : Util.getSnapshot(requests)) {
      removeRequest(request);
    }
    pendingRequests.clear();
  }

  /**
   * Pauses tracking and clears the affected requests, keeping them as pending.
   */
  public void clearAndPauseRequests() {
    isPaused = true;
    for (Request request : Util.getSnapshot(requests)) {
      if (request.isRunning() || request.isComplete()) {
        request.clear();
        pendingRequests.add(request);
      }
    }
  }

  /**
   * Stops any in progress requests and puts them into a paused state so that they can be resumed
   * later.
   */
  public void pauseRequests() {
    isPaused = true;
    for (Request request : Util.getSnapshot(requests)) {
      if (request.isRunning()) {
        request.pause();
        pendingRequests.add(request);
      }
    }
  }

  /**
   * Clears and restarts incomplete requests, or queues them while paused.
   */
  public void restartIncompleteRequests() {
    for (Request request : Util.getSnapshot(requests)) {
      // Complete or cleared requests are skipped. All others are cleared, then begun or
      // queued.
      if (request.isComplete() || request.isCleared()) {
        continue;
      }
      request.clear();
      if (!isPaused) {
        request.begin();
      } else {
        pendingRequests.add(request);
      }
    }
  }

 /**
   * Unpauses tracking, begins the requests that are not running and clears the pending list.
   */
  public void resumeRequests() {
    isPaused = false;
    for (Request request : Util.getSnapshot(requests)) {
      if (!request.isComplete() && !request.isRunning()) {
        request.begin();
      }
    }
    // Pending entries are simply dropped, because the loop above already begins every tracked
    // request that is not running.
    pendingRequests.clear();
  }

  @Override
  public String toString() {
    return super.toString() + "{numRequests=" + requests.size() + ", isPaused=" + isPaused + "}";
  }
}
