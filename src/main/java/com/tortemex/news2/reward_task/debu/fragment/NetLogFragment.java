/*
 * Lists the files in the log directory, newest first, and turns a timestamp string into a coarse
 * "how long ago" label. onCreateView sets up the RecyclerView, then loadLogFiles lists and sorts
 * the files on a new thread. It posts the adapter build back to the view's thread, so the list
 * shows up some time after the view is returned. The adapter and its click and long-click
 * listeners all get this fragment. The destroyed flag, set in onDestroy, stops a late load from
 * touching the view. The lifecycle overrides wrap the superclass calls in NBS tracking calls.
 */
package com.tortemex.news2.reward_task.debu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.reward_task.debu.CommonAdapter;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.fragmentadapt.FragmentTrackHelper;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import unnamed.DateFormats2;
import unnamed.LogFileAdapter2;
import unnamed.LogItemActionListener;
import unnamed.LogItemClickListener;
import unnamed.LogPaths;

/**
 * 日志文件列表
 */
@NBSInstrumented
public class NetLogFragment extends Fragment {

  public RecyclerView recyclerView;
  public CommonAdapter adapter;
  /**
   * Written by the loading thread and then handed to the adapter; it stays null until the first
   * load runs.
   */
  public ArrayList<File> logFiles;
  /**
   * Read by the loading thread, so a load that ends after onDestroy skips building the adapter.
   */
  public boolean destroyed;

  @Override public void onDestroy() {
    destroyed = true;
    super.onDestroy();
  }

  @Override @Nullable public View onCreateView(LayoutInflater inflater,
                                               @Nullable ViewGroup container, Bundle savedInstanceState) {
      NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
      View view = inflater.inflate(getLayoutId(), container, false);
      initRecyclerView(view);
      // Returns at once; the list appears only when the worker thread posts the adapter.
      loadLogFiles();
      NBSFragmentSession.fragmentOnCreateViewEnd(this);
      return view;
  }

  // Static access to the time label for other classes
  public static String formatTimeAgoOf(NetLogFragment fragment, String source) {
    // Gives the same result as formatTimeAgo, including null when parsing fails.
    return fragment.formatTimeAgo(source);
  }

  public int getLayoutId() {
    return R.layout.debug_recycler_view;
  }

  public void initRecyclerView(View view) {
    recyclerView = view.findViewById(R.id.id_layout_recycler_view);
    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
  }

  public void loadLogFiles() {
    File logDir = new File(LogPaths.logDir);
    new Thread(() -> {
      // If the path is missing or not a directory, logFiles keeps its previous value; the null
      // check below turns a first failed load into an empty list.
      if (logDir.isDirectory()) {
        File[] files = logDir.listFiles();
        if (files == null)
          logFiles = new ArrayList<>();
        else logFiles = new ArrayList<>(Arrays.asList(files));
      }

      if (logFiles == null) {
        logFiles = new ArrayList<>();
      }

      // 按修改时间倒序，最新的在前
      Collections.sort(logFiles, new Comparator<File>() {
        @Override
        public int compare(File o1, File o2) {
          // Sorts by descending timestamp: files modified at 2000 and 1000 give -1, so the 2000
          // file comes first.
          if (o1.lastModified() > o2.lastModified()) {
            return -1;
          } else if (o1.lastModified() == o2.lastModified()) {
            return 0;
          }
          return 1;
        }
      });

      // 页面已销毁则不再设置列表
      if (destroyed) {
        return;
      }
      // Views may only be changed on their own thread, so the adapter is built and attached inside
      // post rather than on the worker thread.
      recyclerView.post(() -> {
        adapter = new LogFileAdapter2(this, R.layout.debug_item_log_list, logFiles);
        adapter.setOnItemClickListener(new LogItemClickListener(this));
        adapter.setOnItemLongClickListener(new LogItemActionListener(this));
        recyclerView.setAdapter(adapter);
      });
    }).start();
  }

  /**
   * Parses the first 20 characters with DateFormats2.format. A string that is too short or fails
   * to parse is logged and gives null. Each bucket's upper bound is exclusive: a 45-minute
   * difference (2,700,000 ms) passes the 30-minute check (1,800,000) and lands under the one-hour
   * bound (3,600,000), giving "一小时内". A future time gives a negative diff and falls in the first
   * bucket.
   */
  public final String formatTimeAgo(String source) {
    long time = 0;
    try {
      Date date = DateFormats2.format.parse(source.substring(0, 20));
      time = date.getTime();
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
    long now = System.currentTimeMillis();
    long diff = now - time;
    String recent_file = "";
    if (diff < 60 * 1000) {
      recent_file = "一分钟内";
    } else if (diff < 60 * 1000 * 10 ) {
      recent_file = "10分钟内";
    } else if (diff < 60 * 1000 * 30 ) {
      recent_file = "30分钟内";
    } else if (diff < 60 * 1000 * 60 ) {
      recent_file = "一小时内";
    } else if (diff < 60 * 1000 * 60 * 6 ) {
      recent_file = "6小时内";
    } else if (diff < 60 * 1000 * 60 * 12 ) {
      recent_file = "12小时内";
    } else if (diff < 60 * 1000 * 60 * 24 ) {
      recent_file = "一天内";
    } else if (diff < 5 * 1000 * 60 * 24 * 60 ) {
      recent_file = "5天内";
    } else if (diff < 10 * 1000 * 60 * 24 * 60 ) {
      recent_file = "10天内";
    } else {
      recent_file = "10天以前";
    }
    return  recent_file;
  }


    /**
     * This override and those below wrap the superclass lifecycle calls in NBS tracking calls and
     * add no behaviour of their own.
     */
    @Override
    public void onStart() {
        NBSFragmentSession.fragmentStartBegin(this);
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this);
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentResumeBegin(this);
        super.onResume();
        NBSFragmentSession.fragmentResumeEnd(this);
    }

    @Override
    @NBSInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @NBSInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    @Override
    @NBSInstrumented
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @NBSInstrumented
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

}
