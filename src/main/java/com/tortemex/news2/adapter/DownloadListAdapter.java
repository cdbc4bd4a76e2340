/*
 * Shows a list of download tasks. Each row has a name, a size line, a progress button and a delete
 * button, and the adapter keeps rows current by registering itself as the download callback for
 * every task. setData stores the list, subscribes to each id with DownloadTaskManager and redraws
 * everything. The download callbacks then go through updateItem, which changes the matching bean
 * and asks for a payload refresh, so only bindDownloadStatus runs again. Clicks are not acted on
 * here: they look up the row's current index by id and pass it to actionListener, which does the
 * starting, pausing and deleting.
 */
package com.tortemex.news2.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.bean.download.DownloadCoreBean;
import com.tortemex.news2.channel.util.ChannelItemRenderUtil;
import com.tortemex.news2.util.download.core.constant.DownloadStatus;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.tortemex.news2.widget.ProgressButton;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;
import java.util.List;

import unnamed.DownloadBeanDao;
import unnamed.DownloadCache;
import unnamed.DownloadCallback;
import unnamed.DownloadFileUtils;
import unnamed.DownloadTaskManager;
import unnamed.EmptyUtils;
import unnamed.FileSizeUtil;
import unnamed.ViewUtils;

@NBSInstrumented
public class DownloadListAdapter extends RecyclerView.Adapter implements DownloadCallback {
    /**
     * Receives start, pause and delete requests; while it is null, clicks on either button do
     * nothing.
     */
    public DownloadActionListener actionListener;

    /**
     * The caller's list is kept by reference and handed back through the listener; clicks look
     * rows up by id at click time instead of trusting the bound position.
     */
    public List<DownloadCoreBean> items;
    /**
     * Used only to format the file name shown in each row.
     */
    public final DownloadCache fileNameFormatter = new DownloadCache();
    /**
     * Fallback source of the last stored percent when the progress button shows none (see
     * getProgressPercent).
     */
    public DownloadBeanDao beanStore = new DownloadBeanDao();

    /**
     * Callback contract for row actions; index is -1 when the id is no longer found in items.
     */
    public interface DownloadActionListener {
        void onPauseRequested(List<DownloadCoreBean> items, int index, String downloadId, int progressPercent);
        void onStartRequested(List<DownloadCoreBean> items, int index, String downloadId);
        void onDeleteRequested(List<DownloadCoreBean> items, int index, String downloadId, DownloadStatus downloadStatus, int progressPercent);
    }

    /**
     * Holds the views of one row inflated from item_download_item.
     */
    public static class CacheApkHolder extends RecyclerView.ViewHolder {
        public GalleryListRecyclingImageView appIcon;
        public TextView appName;
        public TextView appSize;
        public ProgressButton downloadButton;
        public ImageView deleteButton;

        public CacheApkHolder(View view) {
            super(view);
            appIcon = view.findViewById(R.id.app_icon_img);
            appName = view.findViewById(R.id.app_name);
            appSize = view.findViewById(R.id.app_size);
            downloadButton = view.findViewById(R.id.download_icon);
            deleteButton = view.findViewById(R.id.delete_button);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NBSActionInstrumentation.setRowTagForList(holder, position);
        bindHolder((CacheApkHolder)holder, position);
    }

    /**
     * Linear scan comparing ids with TextUtils.equals; returns -1 for an empty list, an empty id
     * or no match, so callers must check it before indexing.
     */
    public final int indexOfId(final String downloadId) {
        if (!EmptyUtils.isEmpty(items) && !EmptyUtils.isEmpty(downloadId)) {
            for (int i = 0; i < items.size(); i++) {
                final String itemId = items.get(i).getId();
                if (TextUtils.equals(downloadId, itemId)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Prefers the button's live progress and only consults the stored bean when that is 0 or below
     * or the button is null. Negative stored percents are clamped to 0. For example, button at 42
     * gives 42 with no lookup, while button at 0 and stored -1 gives 0.
     */
    public final int getProgressPercent(ProgressButton progressButton, String downloadId) {
        int progressPer = progressButton == null ? 0 : progressButton.getProgress();
        if (progressPer > 0) {
            return progressPer;
        }

        DownloadCoreBean item = beanStore.findById(downloadId);
        if (item == null) {
            return 0;
        }
        return item.getFinishedPercent() >= 0 ? item.getFinishedPercent() : 0;
    }

    public void bindHolder(final CacheApkHolder apkHolder, int position) {
        // A null entry returns early, so a recycled row keeps whatever it showed before.
        DownloadCoreBean item = items.get(position);
        if (item == null) {
            return;
        }
        final String downloadId = item.getId();
        String fileName = fileNameFormatter.formatFileName(item.getFileName());
        apkHolder.appName.setText(fileName);
        apkHolder.appIcon.setImageResource(R.drawable.download_noti_icon);
        bindDownloadStatus(apkHolder, item);
        // Listeners are rebuilt on every full bind and capture downloadId rather than position, so
        // they still find the right row after the list shifts.
        apkHolder.downloadButton.setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            // Button states 0, 2, 3 and 4 all lead to a start request; state 1 leads to a pause
            // request.
            int currState = apkHolder.downloadButton.getCurrentState();
            switch (currState) {
                // start or resume
                case 0:
                case 2:
                case 3:
                case 4:
                    if (actionListener != null) {
                        int index = indexOfId(downloadId);
                        actionListener.onStartRequested(items, index, downloadId);
                    }
                    break;
                // pause
                case 1:
                    if (actionListener != null) {
                        int index = indexOfId(downloadId);
                        // The percent sent with a pause is the button's value, or the stored one
                        // when the button shows none.
                        actionListener.onPauseRequested(items, index, downloadId, getProgressPercent(apkHolder.downloadButton, downloadId));
                    }
                default:
                    break;
            }
            NBSActionInstrumentation.onClickEventExit();
        });

        apkHolder.deleteButton.setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            if (actionListener != null) {
                int index = indexOfId(downloadId);
                // The status comes from DownloadTaskManager at click time rather than from the
                // bean, so the listener gets the task's current state.
                DownloadStatus taskDownloadStatus = DownloadTaskManager.getInstance().getDownloadStatus(downloadId);
                actionListener.onDeleteRequested(items, index, downloadId, taskDownloadStatus, getProgressPercent(apkHolder.downloadButton, downloadId));
            }
            NBSActionInstrumentation.onClickEventExit();
        });
        // Enlarges the delete button's hit area on all four sides by the dimen_5dp resource
        // converted to pixels.
        int padding = apkHolder.deleteButton.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_5dp);
        ChannelItemRenderUtil.expandTouchArea(apkHolder.deleteButton, padding, padding, padding, padding);
    }

    /**
     * With no payloads the base class performs a full bind, which ends in the two-argument
     * onBindViewHolder. With any payload (updateItem sends the bean) only the status and size line
     * are redrawn, and name, icon and listeners stay as they were.
     */
    public void bindHolderWithPayloads(@NonNull CacheApkHolder holder, int position, @NonNull List<Object> payloads) {
        if (EmptyUtils.isEmpty(payloads)) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            // partial refresh only do update status
            DownloadCoreBean item = items.get(position);
            bindDownloadStatus(holder, item);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        NBSActionInstrumentation.setRowTagForList(holder, position);
        bindHolderWithPayloads((CacheApkHolder)holder, position, payloads);
    }

    @NonNull
    @Override
    public CacheApkHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflated with a null parent, so the layout params declared on the XML root are not
        // applied.
        View convertView = layoutInflater.inflate(R.layout.item_download_item, null);
        return new CacheApkHolder(convertView);
    }

    /**
     * 设置view的初始状态，下载进度等
     */
    public final void bindDownloadStatus(CacheApkHolder holder, DownloadCoreBean bean) {
        if (holder == null || bean == null) {
            return;
        }
        long totalSize = bean.getTotalSize();
        long downloadedSize = bean.getDownloadSize();
        String downloadId = bean.getId();
        // DownloadFileUtils draws the progress button from the id and bean before the size text is
        // worked out.
        DownloadFileUtils.bindProgressButton(holder.downloadButton, null, downloadId, bean);
        DownloadStatus downloadStatus = DownloadTaskManager.getInstance().getDownloadStatus(downloadId);
        boolean completed = (downloadStatus == DownloadStatus.DOWNLOAD_STATUS_COMPLETED);
        // A completed task with no usable stored total (0, or -1 after an error) takes the length
        // of the finished file on disk. If the path is null or the file is missing, the total
        // stays unset and setSizeText shows nothing.
        if (completed && totalSize <= 0) {
            //缺失已下载文件大小，从本地获取
            String localPath = bean.getFinishedFilePath();
            if (localPath != null) {
                File f = new File(localPath);
                if (f.exists()) {
                    totalSize = f.length();
                }
            }
        }
        setSizeText(holder.appSize, downloadedSize, totalSize, completed);
    }

    /**
     * Registers this adapter with DownloadTaskManager once per bean id in the new list, then
     * redraws every row.
     */
    public void setData(List<DownloadCoreBean> items) {
        this.items = items;
        if (EmptyUtils.isNotEmpty(this.items)) {
            for (DownloadCoreBean bean : this.items) {
                DownloadTaskManager.getInstance().addCallback(bean.getId(), this);
            }
        }
        this.notifyDataSetChanged();
    }

    public void setActionListener(DownloadActionListener listener) {
        actionListener = listener;
    }

    /**
     * A file counts as completed when the flag is set or the current size equals a positive total;
     * it then shows only the total. For example, 5242880 of 5242880 shows one formatted size. A
     * running task with both sizes positive shows "current/total". Anything else, such as the -1
     * sizes set by onError, gives empty text, and the view turns INVISIBLE so it still keeps its
     * space.
     */
    public final void setSizeText(TextView textView, long currentSize, long totalSize, boolean completed) {
        String showText = "";
        boolean completedFile = completed || (currentSize == totalSize && totalSize > 0);
        if (completedFile) {
            if (totalSize > 0) {
                showText = FileSizeUtil.formatSize(totalSize);
            }
        } else if (currentSize > 0 && totalSize > 0) {
            showText = FileSizeUtil.formatSize(currentSize) + "/" + FileSizeUtil.formatSize(totalSize);
        }
        textView.setText(showText);
        ViewUtils.setVisibilitySafely(textView, TextUtils.isEmpty(showText) ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Ignores unknown ids, and tinyId is not stored. Changes the bean in place, then notifies with
     * the bean as payload so bindHolderWithPayloads takes the partial path.
     */
    public final void updateItem(String downloadId, String tinyId, String fileName, long downloadSize, long totalSize, int percent) {
        int index = indexOfId(downloadId);
        if (index >= 0 && items.size() > index) {
            DownloadCoreBean bean = items.get(index);
            bean.setFileName(fileName);
            bean.setDownloadSize(downloadSize);
            bean.setTotalSize(totalSize);
            bean.setFinishedPercent(percent);
            this.notifyItemChanged(index, bean);
        }
    }

    /**
     * A start event changes nothing; the row first changes on a later update, waiting or pause
     * callback.
     */
    @Override
    public void onDownloadStarted(String downloadId, String url) {

    }

    @Override
    public void onDownloadUpdate(String downloadId, String tinyId, String fileName, long downloadedSize, long totalSize, int percent) {
        updateItem(downloadId, tinyId, fileName, downloadedSize, totalSize, percent);
    }

    @Override
    public void onError(String downloadId, String tinyId, String fileName) {
        // An error sets both sizes to -1 and the percent to 0, which makes setSizeText hide the
        // size line.
        updateItem(downloadId, tinyId, fileName, -1, -1, 0);
    }

    @Override
    public void onDownloadPaused(String downloadId, String tinyId, String fileName, long downloadedSize, long totalSize, int percent, long currMs) {
        updateItem(downloadId, tinyId, fileName, downloadedSize, totalSize, percent);
    }

    @Override
    public void onDownloadWaiting(String downloadId, String tinyID, String fileName, long downloadSize, long totalSize, int percent) {
        updateItem(downloadId, tinyID, fileName, downloadSize, totalSize, percent);
    }

    @Override
    public void onDownloadSuccess(String downloadId, String tinyID, String fileName, String localPath, long totalSize) {
        // Success reports the total as both downloaded and total size at 100 percent, so the row
        // shows the completed, total-only form.
        updateItem(downloadId, tinyID, fileName, totalSize, totalSize, 100);
    }
}
