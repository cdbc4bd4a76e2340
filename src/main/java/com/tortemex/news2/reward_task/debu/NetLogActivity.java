/*
 * Lists the files in the network log directory, newest first, and opens the crash log screen from
 * the title bar. onCreate sets the layout, wires the title bar and calls initRecyclerView, which
 * lists and sorts the directory on a worker thread and then builds the list adapter on the UI
 * thread. The destroyed flag, set in onDestroy, stops that thread from building the adapter once
 * the screen has closed. formatTimeAgo and the two static accessors hand a time label and the
 * loaded files to code outside the class.
 */
package com.tortemex.news2.reward_task.debu;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import unnamed.LogFileAdapter;
import unnamed.LogPaths;
import unnamed.OnLogItemClickListener;
import unnamed.OnLogItemLongClickListener;

@NBSInstrumented
public class NetLogActivity extends AppCompatActivity {
	public RecyclerView recyclerView;
	public CommonAdapter adapter;
	public ArrayList<File> logFiles;
	/**
	 * Written in onDestroy on the main thread and read by the loading thread just before it would
	 * post to the UI.
	 */
	public boolean destroyed;

	// Static access to the time label for other classes
	public static String accessFormatTimeAgo(NetLogActivity activity, String tag) {
		return activity.formatTimeAgo(tag);
	}

	// Static access to the loaded log files for other classes
	public static ArrayList accessLogFiles(NetLogActivity activity) {
		// Returns the field itself rather than a copy, and it is null until the loading thread has
		// assigned it.
		return activity.logFiles;
	}

	// Turns a millisecond timestamp string into a rough "how long ago" label
	public final String formatTimeAgo(String tag) {
		long time;
		try {
			// A tag that is not a whole number makes parseLong throw; the trace is printed and the
			// method returns null.
			time = Long.parseLong(tag);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		// A timestamp in the future gives a negative gap and lands in the first bucket. Example: a
		// gap of 2,000,000 ms is past the 1,800,000 (30 minute) limit but under 3,600,000 (one
		// hour), so the one-hour label is returned.
		long ago = System.currentTimeMillis() - time;
		if (ago < 60000) {
			return "一分钟内";
		} else if (ago < 600000) {
			return "10分钟内";
		} else if (ago < 1800000) {
			return "30分钟内";
		} else if (ago < 3600000) {
			return "一小时内";
		} else if (ago < 3600000 * 6) {
			return "6小时内";
		} else if (ago < 3600000 * 12) {
			return "12小时内";
		} else if (ago < 3600000 * 24) {
			return "一天内";
		} else if (ago < 3600000 * (24 * 5)) {
			return "5天内";
		} else if (ago < 3600000 * (24 * 10)) {
			return "10天内";
		} else {
			return "10天以前";
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode);
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onDestroy() {
		// Set before super.onDestroy so the loading thread in initRecyclerView sees it and skips
		// creating the adapter.
		destroyed = true;
		super.onDestroy();
	}
	public int getLayoutId() {
		return R.layout.debug_recycler_view;
	}

	public void onLayoutInflated() {
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		NBSAppInstrumentation.activityCreateBeginIns(this);
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
		onLayoutInflated();
		initTitleBar();
		initRecyclerView(savedInstanceState);
		NBSAppInstrumentation.activityCreateEndIns();
	}

	public void initTitleBar() {
		View titleBack = findViewById(R.id.ll_title_back);
		TextView titleText = findViewById(R.id.tv_head_title);
		titleText.setText("调试助手-网络日志列表");
		titleBack.setOnClickListener(v -> {
			NBSActionInstrumentation.onClickEventEnter(v);
			finish();
			NBSActionInstrumentation.onClickEventExit();
		});
		TextView titleRight = findViewById(R.id.tv_title_right);
		View titleRightLayout = findViewById(R.id.ll_title_right);
		titleRight.setText("崩溃日志");
		titleRightLayout.setOnClickListener(v -> {
			NBSActionInstrumentation.onClickEventEnter(v);
			Intent intent = new Intent(this, CrashLogActivity.class);
			startActivity(intent);
			NBSActionInstrumentation.onClickEventExit();
		});
	}

	public void initRecyclerView(@Nullable Bundle savedInstanceState) {
		recyclerView = findViewById(R.id.id_layout_recycler_view);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);
		File file = new File(LogPaths.netLogDir);
		new Thread(() -> {
			// A missing path or a plain file leaves logFiles unassigned here, and listFiles
			// returns null on an I/O error; both cases end in an empty list rather than null.
			if (file.isDirectory()) {
				File[] dirs = file.listFiles();
				if (dirs == null) {
					logFiles = new ArrayList<>();
				} else {
					logFiles = new ArrayList<>(Arrays.asList(dirs));
				}
			}
			if (logFiles == null) {
				logFiles = new ArrayList<>();
			}
			// Sorts newest first, since a later modification time compares as smaller. Example:
			// files with times 200 and 100 end up in the order 200, 100.
			Collections.sort(logFiles, (file1, file2) -> {
				if (file1.lastModified() > file2.lastModified()) {
					return -1;
				}
				if (file1.lastModified() == file2.lastModified()) {
					return 0;
				}
				return 1;
			});
			// After onDestroy the views may be gone, so no adapter is created.
			if (destroyed) {
				return;
			}
			// The adapter and its listeners are built here because RecyclerView must only be
			// changed on the UI thread; logFiles becomes the adapter's data.
			runOnUiThread(() -> {
				adapter = new LogFileAdapter(NetLogActivity.this,
						R.layout.debug_item_log_list, logFiles);
				adapter.setOnItemClickListener(new OnLogItemClickListener(this));
				adapter.setOnItemLongClickListener(new OnLogItemLongClickListener(this));
				recyclerView.setAdapter(adapter);
			});
		}).start();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		NBSGestureInstrument.dispatchTouchEvent(event);
		return super.dispatchTouchEvent(event);
	}

	@Override
	public void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(this);
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	public void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(this);
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	public void onStart() {
		NBSAppInstrumentation.activityStartBeginIns(this);
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	public void onStop() {
		NBSAppInstrumentation.activityStop(this);
		super.onStop();
	}
}
