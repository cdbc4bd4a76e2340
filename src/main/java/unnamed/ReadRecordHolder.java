package unnamed;

import java.util.HashSet;

/**
 * The ids of the articles read on this device. The article page adds to it and keeps it in the
 * data cache; the app loads it back at start (IfengNewsApp.loadSharedIdSet).
 */
public class ReadRecordHolder {

    public static HashSet<String> readIds = new HashSet<>();
}
