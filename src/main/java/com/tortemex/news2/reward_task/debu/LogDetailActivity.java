/*
 * Shows the text of one log file and lets the user send that file to another app. onCreate sets
 * the layout, wires the title bar and then calls loadContent, which takes the path from the
 * "filePath" intent extra, reads the file on a worker thread and posts the text back to the UI
 * thread. shareLogFile later sends the file at that same stored path. The NBS calls in the
 * lifecycle and input overrides run beside the superclass calls, which they pass through to.
 */
package com.tortemex.news2.reward_task.debu;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;

import unnamed.FileUtils;

/**
 * 日志详情页面
 */
@NBSInstrumented
public class LogDetailActivity extends AppCompatActivity {
	public TextView contentView;
	/**
	 * Set by loadContent; a null or empty value means there is nothing to show or send.
	 */
	public String filePath;
	public int getLayoutId() {
		return R.layout.debug_layout_log_detail;
	}
	public void onLayoutInflated() {
	}
	public void loadContent(@Nullable Bundle savedInstanceState) {
		contentView = findViewById(R.id.tv_content);
		filePath = getIntent().getStringExtra("filePath");
		// With no path there is no file to read, so a fixed message is shown and no thread is
		// started.
		if (TextUtils.isEmpty(filePath)) {
			contentView.setText("未找到日志~");
		} else {
			// Reading may be slow, so it runs off the main thread; views may only be touched on
			// the UI thread, hence runOnUiThread for the result.
			new Thread(() -> {
				String text = FileUtils.readText(filePath);
				runOnUiThread(() -> contentView.setText(text));
			}).start();
		}
	}
	public void initTitleBar() {
		View titleBack = findViewById(R.id.ll_title_back);
		View titleRight = findViewById(R.id.ll_title_right);
		TextView titleText = findViewById(R.id.tv_head_title);
		TextView titleRightText = findViewById(R.id.tv_title_right);
		titleText.setText("调试助手-网络日志详情");
		titleBack.setOnClickListener(v -> {
			NBSActionInstrumentation.onClickEventEnter(v);
			finish();
			NBSActionInstrumentation.onClickEventExit();
		});
		titleRightText.setText("发送");
		titleRight.setOnClickListener(v -> {
			NBSActionInstrumentation.onClickEventEnter(v);
			shareLogFile();
			NBSActionInstrumentation.onClickEventExit();
		});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode);
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		NBSAppInstrumentation.activityCreateBeginIns(this);
		super.onCreate(savedInstanceState);
		// The layout must be set before initTitleBar and loadContent, since both look up views by
		// id and get null without it.
		setContentView(getLayoutId());
		onLayoutInflated();
		initTitleBar();
		loadContent(savedInstanceState);
		NBSAppInstrumentation.activityCreateEndIns();
	}
	public void shareLogFile() {
		// An empty path means nothing was loaded, so the send button does nothing.
		if (!TextUtils.isEmpty(filePath)) {
			Intent share_intent = new Intent(Intent.ACTION_SEND);
			File file = new File(filePath);
			Uri uri;
			if (Build.VERSION.SDK_INT >= 24) {
				uri = FileProvider.getUriForFile(this, getPackageName(), file);
			} else {
				uri = Uri.fromFile(file);
			}
			share_intent.putExtra(Intent.EXTRA_STREAM, uri);
			share_intent.setType("text/plain");
			startActivity(Intent.createChooser(share_intent, "share"));
		}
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
