/*
 * Decides which channel rows to preload and hands each one to PreloadScheduler as a PriorityTask.
 * When the task runs it sends a cached network request for the article's address. preload and
 * preloadList take whole lists at a caller's priority; attach preloads the rows on screen at LOW
 * priority each time scrolling stops.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.Config;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.channel.ChannelRecyclerAdapter;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.ChannelListUnits;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.util.preload.PriorityTaskInfo;

import java.util.List;

/**
 * Loads the articles of a channel list ahead of a tap (while Config.PRELOAD_ENABLED), through the
 * request queue's cache: an article the user opens next is then read from the cache.
 */
public final class PreloadHelper {
    /**
     * Grows with each submitted task, so within one priority PreloadScheduler runs earlier rows
     * first.
     */
    private static int sequence;

    private PreloadHelper() {
    }

    public static void preload(ChannelListUnits units, PriorityTaskInfo.Priority priority) {
        if (units != null) {
            preloadList(units.getData(), priority);
        }
    }

    public static void preloadList(List<ChannelItemBean> items, PriorityTaskInfo.Priority priority) {
        // Nothing is preloaded while preloading is switched off or the list is null.
        if (!Config.PRELOAD_ENABLED || items == null) {
            return;
        }
        for (ChannelItemBean item : items) {
            preloadItem(item, priority);
        }
    }

    private static void preloadItem(ChannelItemBean item, PriorityTaskInfo.Priority priority) {
        Extension link = item == null ? null : item.getLink();
        // Only links of type "doc" with a non-empty address are preloaded; other rows and null
        // items are skipped.
        if (link == null || TextUtils.isEmpty(link.getUrl()) || !"doc".equals(link.getType())) {
            return;
        }
        final String url = link.getUrl();
        PriorityTaskInfo info = new PriorityTaskInfo();
        info.setId(url);
        info.setPriority(priority);
        info.setSequence(sequence++);
        PreloadScheduler.submit(new PriorityTask<PriorityTaskInfo>(info) {
            @Override
            public void run() {
                // super.run runs before the request is sent.
                super.run();
                DataRequest<String, Object, String> request = new DataRequest<>(url, null, String.class, DataRequest.LOAD_NETWORK);
                // Caching is what makes the later article load find the page; without it the
                // preload would only waste traffic.
                request.shouldCache = true;
                IfengNewsApp.getNetworkClient().submit(request);
            }
        });
    }

    /**
     * Preloads the articles of the rows the list shows each time it stops scrolling.
     */
    public static void attach(RecyclerView list) {
        if (list == null) {
            return;
        }
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Runs only when scrolling has come to rest, and only for a LinearLayoutManager
                // over a ChannelRecyclerAdapter, since both are needed for the casts below.
                if (newState != RecyclerView.SCROLL_STATE_IDLE
                        || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)
                        || !(recyclerView.getAdapter() instanceof ChannelRecyclerAdapter)) {
                    return;
                }
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                List<?> rows = ((ChannelRecyclerAdapter) recyclerView.getAdapter()).getItems();
                // The visible positions can be -1 on an empty list or run past the adapter's rows.
                // Example: 5 rows with positions 3 to 7 visible preloads rows 3 and 4; an empty
                // list gives first 0 and last -1, so the loop never runs.
                int last = Math.min(manager.findLastVisibleItemPosition(), rows.size() - 1);
                for (int i = Math.max(0, manager.findFirstVisibleItemPosition()); i <= last; i++) {
                    if (rows.get(i) instanceof ChannelItemBean) {
                        // LOW so scroll-driven preloads wait behind the higher-priority whole-list
                        // preloads.
                        preloadItem((ChannelItemBean) rows.get(i), PriorityTaskInfo.Priority.LOW);
                    }
                }
            }
        });
    }
}
