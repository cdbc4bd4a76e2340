/*
 * Debug screen that lists the files in the crash-log directory, newest first, and lets the user
 * open one or delete them all. onCreate sets up the RecyclerView, then the title bar, then the
 * list; setupLogList must come after setupRecyclerView because it attaches the adapter to
 * logRecyclerView. Each row shows the file name plus either an age worked out from the timestamp
 * at the start of the name or, when that cannot be parsed, the file path. A tap opens
 * LogDetailActivity with the path. A long press asks for confirmation, deletes the directory on a
 * background thread and empties the list.
 */
package com.tortemex.news2.reward_task.debu;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Objects;

import unnamed.ConfirmDialogBuilder;
import unnamed.DateFormats2;
import unnamed.FileUtils;
import unnamed.LogPaths;

/**
 * 调试助手之-崩溃日志
 *
 */
@NBSInstrumented
public class CrashLogActivity extends AppCompatActivity {

    public RecyclerView logRecyclerView;
    public CommonAdapter<File> logAdapter;
    public ArrayList<File> logFiles;


    /**
     * Parses the first 20 characters of the name with DateFormats2.dateTime. A shorter name, a
     * parse failure or a null result returns null, and the row binder then shows the path. Buckets
     * are tried in ascending order. For example, a 45-minute-old log is not under 30 minutes
     * (1800000 ms) but is under one hour, giving 一小时内. A timestamp in the future gives a negative
     * duration and falls into the first bucket.
     */
    public final String describeLogAge(String fileName) {
        long logTime;
        try {
            logTime = Objects.requireNonNull(DateFormats2.dateTime.parse(fileName.substring(0, 20))).getTime();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        long duration = System.currentTimeMillis() - logTime;
        String timeDesc;
        if (duration < 1 * 60 * 1000L) {
            timeDesc = "一分钟内";
        } else if (duration < 1 * 60 * 10 * 1000L) {
            timeDesc = "10分钟内";
        } else if (duration < 1 * 3600 / 2 * 1000L) {
            timeDesc = "30分钟内";
        } else if (duration < 1 * 3600 * 1000L) {
            timeDesc = "一小时内";
        } else if (duration < 6 * 3600 * 1000L) {
            timeDesc = "6小时内";
        } else if (duration < 12 * 3600 * 1000L) {
            timeDesc = "12小时内";
        } else if (duration < 24 * 3600 * 1000L) {
            timeDesc = "一天内";
        } else if (duration < 24 * 3600 * 5 * 1000L) {
            timeDesc = "5天内";
        } else if (duration < 24 * 3600 * 10 * 1000L) {
            timeDesc = "10天内";
        } else {
            timeDesc = "10天以前";
        }

        return timeDesc;
    }

    public final void setupLogList(Bundle savedInstanceState) {
        File crashLogDir = new File(LogPaths.dir);
        // When the path is not a directory, logFiles keeps its previous value; the null check
        // below turns a first-time miss into an empty list.
        if (crashLogDir.isDirectory()) {
            File[] files = crashLogDir.listFiles();
            if (files == null) {
                logFiles = new ArrayList<>();
            } else {
                logFiles = new ArrayList<>(Arrays.asList(files));
            }
        }
        if (logFiles == null) {
            logFiles = new ArrayList<>();
        }
        // Orders by file modification time, newest first, regardless of the timestamp in the name.
        Collections.sort(logFiles, (o1, o2) -> Long.compare(o2.lastModified(), o1.lastModified()));
        logAdapter = new CommonAdapter<File>(R.layout.debug_item_log_list, logFiles) {
            @Override
            public void onBindItem(BaseViewHolder helper, File item, int position) {
                helper.setText(R.id.tv_log_time, item.getName());
                String logAge = describeLogAge(item.getName());
                helper.setText(R.id.tv_log_extras, TextUtils.isEmpty(logAge) ? item.getPath() : logAge);
            }
        };
        logRecyclerView.setAdapter(logAdapter);
        logAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent detailIntent = new Intent(CrashLogActivity.this, LogDetailActivity.class);
            // The file is looked up by position in logFiles.
            detailIntent.putExtra("filePath", logFiles.get(position).getPath());
            startActivity(detailIntent);
        });
        logAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            AlertDialog dialog = new ConfirmDialogBuilder(CrashLogActivity.this)
                    .setTitle("提示")
                    .setMessage("确定要清除所有崩溃日志?")
                    .setNegativeButton("取消", (dialogInterface, which) -> dialogInterface.cancel())
                    .setPositiveButton("确定", (dialogInterface, which) -> {
                        dialogInterface.cancel();
                        // The list is cleared without waiting for the deletion thread to finish.
                        new Thread(() -> FileUtils.delete(new File(LogPaths.dir))).start();
                        runOnUiThread(() -> {
                            logFiles.clear();
                            logAdapter.notifyDataSetChanged();
                        });
                    }).create();
            dialog.show();
            // An AlertDialog's buttons exist only after show(), so their colours are set
            // afterwards.
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
            // Returning true consumes the long press so it does not also register as a click.
            return true;
        });

    }

    public final void setupTitleBar() {
        View back = findViewById(R.id.ll_title_back);
        TextView title = (TextView) findViewById(R.id.tv_head_title);
        title.setText("调试助手-崩溃日志列表");
        back.setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            CrashLogActivity.this.finish();
            NBSActionInstrumentation.onClickEventExit();
        });
        TextView more = (TextView) findViewById(R.id.tv_title_right);
        View rightBtn = findViewById(R.id.ll_title_right);
        more.setText("");
        // The right title button has empty text, and its click does nothing beyond
        // instrumentation.
        rightBtn.setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            NBSActionInstrumentation.onClickEventExit();
        });
    }

    public final void setupRecyclerView() {
        logRecyclerView = (RecyclerView) findViewById(R.id.id_layout_recycler_view);
        logRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        logRecyclerView.setBackgroundColor(Color.parseColor("#fcfbfb"));
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The NBS calls bracket each lifecycle step so the monitoring agent can time it; the
        // override methods below follow the same pattern.
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.debug_recycler_view);
        setupRecyclerView();
        setupTitleBar();
        setupLogList(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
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
