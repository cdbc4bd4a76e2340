/*
 * Lists the crash log files, newest first, opens one in LogDetailActivity on tap and offers to
 * delete every crash log on a long press. onCreateView inflates the layout, sets up the
 * RecyclerView in initRecyclerView and then calls loadLogs, which lists and sorts the directory on
 * the main thread and attaches an adapter showing each file name with an age label from
 * formatTimeAgo. recyclerView must be set before loadLogs runs, since loadLogs sets the adapter on
 * it.
 */
package com.tortemex.news2.reward_task.debu.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tortemex.news2.reward_task.debu.CommonAdapter;
import com.tortemex.news2.reward_task.debu.LogDetailActivity;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.fragmentadapt.FragmentTrackHelper;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import unnamed.ConfirmDialogBuilder;
import unnamed.DateFormats2;
import unnamed.FileUtils;
import unnamed.LogPaths;

@NBSInstrumented
public class CrashLogFragment extends Fragment {
	public RecyclerView recyclerView;
	public CommonAdapter adapter;
	/**
	 * The adapter's rows and the click handler both read this list, so a row position is an index
	 * into it.
	 */
	public ArrayList<File> logFiles;

	// Static access to the time label for other classes
	public static String accessFormatTimeAgo(CrashLogFragment fragment, String tag) {
		return fragment.formatTimeAgo(tag);
	}

	// Turns the date at the start of a log file name into a rough "how long ago" label
	public final String formatTimeAgo(String tag) {
		long time;
		try {
			// Only the first 20 characters of the name are parsed as a date. A shorter name makes
			// substring throw and an unparsable one makes parse throw; either way the method
			// returns null.
			time = DateFormats2.dateFormat.parse(tag.substring(0, 20)).getTime();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		// Uses the same buckets as NetLogActivity. Example: a gap of exactly five days,
		// 432,000,000 ms, is not under 3,600,000 × 120, so it falls through to the ten-day label.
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

	public void loadLogs() {
		File file = new File(LogPaths.crashLogDir);
		// A missing directory leaves logFiles unassigned here, and listFiles returns null on an
		// I/O error; both cases end in an empty list below.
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
		// The arguments to Long.compare are reversed so that later modification times sort first.
		Collections.sort(logFiles, (file1, file2) -> Long.compare(file2.lastModified(), file1.lastModified()));
		adapter = new CommonAdapter<File>(R.layout.debug_item_log_list, logFiles) {
			@Override
			public void onBindItem(BaseViewHolder holder, File item, int pos) {
				holder.setText(R.id.tv_log_time, item.getName());
				String suffix = formatTimeAgo(item.getName());
				// When formatTimeAgo returns null, the full path is shown in place of the age
				// label.
				holder.setText(R.id.tv_log_extras, TextUtils.isEmpty(suffix) ? item.getPath() : suffix);
			}
		};
		recyclerView.setAdapter(adapter);
		adapter.setOnItemClickListener((adapter, view, pos) -> {
			Intent intent = new Intent(getActivity(), LogDetailActivity.class);
			// "filePath" is the extra LogDetailActivity reads to load and send the file.
			intent.putExtra("filePath", logFiles.get(pos).getPath());
			startActivity(intent);
		});
		// A long press on any row offers to delete all crash logs, not just that row's file;
		// returning true consumes the press.
		adapter.setOnItemLongClickListener((adapter, view, pos) -> {
			AlertDialog dialog = new ConfirmDialogBuilder(getActivity())
					.setTitle("提示")
					.setMessage("确定要清除所有崩溃日志?")
					.setNegativeButton("取消", (dialogInterface, i) -> dialogInterface.cancel())
					.setPositiveButton("确定", (dialogInterface, i) -> {
						dialogInterface.cancel();
						// The directory is deleted on a worker thread while the list is cleared at
						// once on the UI thread, so the screen empties without waiting for the
						// deletion to finish.
						new Thread(() -> {
							FileUtils.delete(new File(LogPaths.crashLogDir));
						}).start();
						getActivity().runOnUiThread(() -> {
							logFiles.clear();
							// this.adapter names the field, because plain adapter here would be
							// the long-click lambda's parameter.
							this.adapter.notifyDataSetChanged();
						});
					})
					.create();
			dialog.show();
			// AlertDialog creates its buttons during show, so getButton is only called after
			// dialog.show().
			dialog.getButton(android.app.AlertDialog.BUTTON_NEGATIVE)
					.setTextColor(Color.BLACK);
			dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE)
					.setTextColor(Color.BLACK);
			return true;
		});
	}

	public void initRecyclerView(View view) {
		recyclerView = view.findViewById(R.id.id_layout_recycler_view);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setBackgroundColor(Color.parseColor("#f5f7f9"));
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
		View view = inflater.inflate(getLayoutId(), container, false);
		initRecyclerView(view);
		loadLogs();
		NBSFragmentSession.fragmentOnCreateViewEnd(this);
		return view;
	}

	public int getLayoutId() {
		return R.layout.debug_recycler_view;
	}

	@Override
	@NBSInstrumented
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
	}

	@Override
	@NBSInstrumented
	public void onPause() {
		super.onPause();
		FragmentTrackHelper.trackFragmentPause(this);
	}

	@Override
	public void onResume() {
		NBSFragmentSession.fragmentResumeBegin(this);
		super.onResume();
		NBSFragmentSession.fragmentResumeEnd(this);
	}

	@Override
	public void onStart() {
		NBSFragmentSession.fragmentStartBegin(this);
		super.onStart();
		NBSFragmentSession.fragmentStartEnd(this);
	}

	@Override
	@NBSInstrumented
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
	}

	@Override
	@NBSInstrumented
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
	}
}
