package com.tortemex.news2.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.bean.download.DownloadCoreBean;
import com.tortemex.news2.download.CacheListAdapter;
import com.ifext.newvideo.R;
import com.jaltavia.app.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.DownloadBeanDao;
import unnamed.VideoDownloadManager;
import unnamed.WorkThreadHelper;

/**
 * The offline cache: the videos cached for watching offline, unfinished ones first (their
 * progress live), a finished one played on a tap. A long press on a video starts choosing videos
 * to delete; back leaves the choosing.
 */
public class MyCacheActivity extends BaseFragmentActivity {

    /** The type VideoDownloadManager gives a cached video's download. */
    public static final int TYPE_VIDEO = 3;

    public RecyclerView cacheList;
    public View emptyView;
    public View deleteButton;
    public CacheListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.added_fau_my_cache);
        cacheList = findViewById(R.id.my_cache_list);
        emptyView = findViewById(R.id.my_cache_empty);
        deleteButton = findViewById(R.id.my_cache_delete);
        cacheList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CacheListAdapter(this);
        cacheList.setAdapter(adapter);
        VideoDownloadManager.getInstance().setGlobalListener(adapter);
        deleteButton.setOnClickListener(v -> deleteSelected());
        loadCache();
    }

    @Override
    public boolean supportsSwipeDismiss() {
        return true;
    }

    public final void loadCache() {
        WorkThreadHelper.INSTANCE.runInBackgroundBound(
                (emitter, cancelled) -> emitter.onResult(queryVideos()),
                this::showCache, getLifecycle());
    }

    /** The cached videos, the newest first. */
    public static List<DownloadCoreBean> queryVideos() {
        List<DownloadCoreBean> videos = new ArrayList<>();
        for (DownloadCoreBean bean : new DownloadBeanDao().queryAll()) {
            if (bean.getType() == TYPE_VIDEO) {
                videos.add(bean);
            }
        }
        return videos;
    }

    public final void showCache(List<DownloadCoreBean> videos) {
        if (adapter == null) {
            return;
        }
        adapter.setList(new CopyOnWriteArrayList<>(videos));
        boolean empty = videos.isEmpty();
        cacheList.setVisibility(empty ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    /** A long press on a cached video: the videos can be chosen for deleting now. */
    public void onCacheItemLongClick() {
        if (adapter == null || adapter.getSelectionMode()) {
            return;
        }
        adapter.setSelectionMode(true);
        adapter.notifyDataSetChanged();
        deleteButton.setVisibility(View.VISIBLE);
    }

    public final void leaveSelection() {
        adapter.getSelectedMap().clear();
        adapter.setSelectionMode(false);
        adapter.notifyDataSetChanged();
        deleteButton.setVisibility(View.GONE);
    }

    /** Deletes the chosen videos (their tasks, records and files) and shows the list again. */
    public final void deleteSelected() {
        List<String> ids = new ArrayList<>(adapter.getSelectedMap().values());
        leaveSelection();
        if (ids.isEmpty()) {
            return;
        }
        WorkThreadHelper.INSTANCE.runInBackgroundBound(
                (emitter, cancelled) -> {
                    VideoDownloadManager.getInstance().delete(ids.toArray(new String[0]));
                    emitter.onResult(queryVideos());
                },
                this::showCache, getLifecycle());
    }

    @Override
    public void onBackPressed() {
        if (adapter != null && adapter.getSelectionMode()) {
            leaveSelection();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.release();
            adapter = null;
        }
    }
}
