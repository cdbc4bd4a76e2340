/*
 * Holds an enabled flag and a list of recent Long ids. Both fields are final, but the list is
 * stored and returned exactly as passed, so callers share it.
 */
package unnamed;

import java.util.LinkedList;

public class PlayHistory {

    public final boolean enabled;
    public final LinkedList<Long> recentIds;


    public PlayHistory(boolean enabled, LinkedList<Long> recentIds) {
        this.enabled = enabled;
        this.recentIds = recentIds;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public LinkedList<Long> getRecentIds() {
        return recentIds;
    }

}
