/*
 * Renders a feed row that promotes an app with a title, one or two images, source labels and a
 * download button that shows progress, and keeps that button in step with the app's download.
 * bindItem reads the bound ChannelItemBean, hides the row when type-46 double images fail to bind,
 * and otherwise fills the labels, the button and the statistics. bindDownloadButton tags the
 * button with the item, registers the holder as a download callback under the item's download
 * path, and starts or pauses a download on tap. The holder's callbacks first check, through that
 * tag, that an event belongs to the item it currently shows, because holders are reused for other
 * rows.
 */
package com.tortemex.news2.channel.handler;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.util.ChannelItemRenderUtil;
import com.tortemex.news2.module_list.data.ItemData;
import com.tortemex.news2.widget.AutoSplitTextView;
import com.tortemex.news2.widget.DoubleImgADView;
import com.tortemex.news2.widget.ProgressButton;
import com.ifext.newvideo.R;

import unnamed.BaseChannelItemBinder;
import unnamed.DownloadCallback;
import unnamed.DownloadFileUtils;
import unnamed.DownloadManager;
import unnamed.DownloadRequest;
import unnamed.DownloadTaskManager;
import unnamed.ViewExposureUtil;

public class SwitchLargeAppRenderHandler extends BaseChannelItemBinder<SwitchLargeAppRenderHandler.LargeAppDoubleViewHolder, ItemData<ChannelItemBean>> {
    @Override
    public LargeAppDoubleViewHolder createHolder(View contentView) {
        return new LargeAppDoubleViewHolder(contentView);
    }

    /**
     * Shows the item's source, or hides the view when the source is null or empty; an object that
     * is not a ChannelItemBean leaves the view as it was, and context and channel are not read.
     */
    public final void bindSource(Context context, TextView sourceTextView, Object object ,Channel channel) {
        if(object instanceof  ChannelItemBean) {
            ChannelItemBean itemBean = (ChannelItemBean) object;
            //显示来源
            if (TextUtils.isEmpty(itemBean.getSource())) {
                sourceTextView.setVisibility(View.GONE);
            } else {
                sourceTextView.setVisibility(View.VISIBLE);
                sourceTextView.setText(itemBean.getSource());
            }
        }
    }

    public final void bindDownloadButton(LargeAppDoubleViewHolder holder,Context context, ProgressButton downloadButton, @NonNull final ChannelItemBean item){
        if (TextUtils.isEmpty(item.getH5text())) {
            downloadButton.setVisibility(View.GONE);
        } else {
            downloadButton.setVisibility(View.VISIBLE);
            downloadButton.setNormalState(item.getH5text());
            // The link is read without a null check, so the item's link must be present whenever
            // its button text is set.
            final String downloadUrl = item.getLink().getAppdownload();
            final String path = DownloadFileUtils.getDownloadPath(item.getLink().getPackage_name(), downloadUrl);
            // Only http or https addresses ending in ".apk" get a working button; an https address
            // ending in ".zip", or an ftp address ending in ".apk", leaves the button visible but
            // not clickable.
            if ((!URLUtil.isHttpUrl(downloadUrl)
                    && !URLUtil.isHttpsUrl(downloadUrl))
                    || !downloadUrl.endsWith(".apk")) {
                downloadButton.setClickable(false);
            } else {
                // Registering under the path lets the task manager route events for this file to
                // the holder's callbacks, which repaint the button.
                DownloadTaskManager.getInstance().addCallback(path,holder);
                DownloadFileUtils.updateButtonState(downloadButton, item.getH5text(), path);
                // The tag is what isBoundToUrl reads to decide whether a later download event
                // still belongs to this row.
                downloadButton.setTag(item);
                downloadButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ChannelItemRenderUtil.reportAsyncClick(item.getAsync_click(), item.getLink());
                        int state = downloadButton.getCurrentState();
                        // The state is read at tap time: states 0, 2, 3 and 4 send a new download
                        // request, state 1 pauses, and any other state is ignored.
                        switch (state) {
                            case 0:
                            case 2:
                            case 3:
                            case 4:
                                //下载
                                DownloadRequest downloadRequest = new DownloadRequest(context, downloadUrl, item.getLink());
                                downloadRequest.setPath(path);
                                downloadRequest.setAdvShowType(item.getAdvShowType());
                                downloadRequest.setAutoInstall(true);
                                downloadRequest.setCallback(holder);
                                DownloadTaskManager.getInstance().download(downloadRequest);
                                break;
                            case 1:
                                // 暂停
                                downloadButton.setPauseState(context.getString(R.string.resume_download));
                                DownloadTaskManager.getInstance().removeCallback(path);
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
        }
    }

    @Override
    public void bindItem() {
        if(isInvalid()) {
            return;
        }
        ChannelItemBean bean = itemData.getData();
        // A null bean hides only the delete area and leaves the other views with whatever they
        // showed before.
        if(bean == null) {
            viewHolder.deleteClickArea.setVisibility(View.GONE);
            return;
        }

        ChannelItemRenderUtil.bindSpreadIcon(viewHolder.spreadIconText,bean.getIcon());//广告显示推广位
        // Adapter type 46 uses the double-image binder; when it returns false the whole content
        // and the delete area are hidden and the rest of the binding is skipped.
        if (bean.getAdapterType() == 46) {
            boolean result = ChannelItemRenderUtil.bindDoubleImages(context, bean,viewHolder.bigImageAd);
            if (!result) {
                viewHolder.parentLayout.setVisibility(View.GONE);
                viewHolder.deleteClickArea.setVisibility(View.GONE);
                return;
            }
        } else {
            // Other types clear any images left from an earlier row before binding the default
            // images.
            viewHolder.bigImageAd.resetImages();
            ChannelItemRenderUtil.bindDefaultImages(viewHolder.bigImageAd, bean, true);
        }
        // Visibility is set back explicitly because a reused holder may have been hidden by a
        // failed type-46 bind.
        viewHolder.parentLayout.setVisibility(View.VISIBLE);
        viewHolder.deleteClickArea.setVisibility(View.VISIBLE);
        ChannelItemRenderUtil.bindTitle(context,bean,viewHolder.titleText,channel,sourceTag,exposureTag);
        ChannelItemRenderUtil.applyTitleStyle(context, bean, viewHolder.titleText);
        ChannelItemRenderUtil.bindAppSource(context,bean,viewHolder.appSourceText,channel);//推广渠道
        bindDownloadButton(viewHolder,context,viewHolder.downloadButton,bean);
        bindSource(context, viewHolder.sourceText,bean,channel);
        ViewExposureUtil.trackSourceView(viewHolder.sourceText);
        ChannelItemRenderUtil.attachChannelParams(bean, channel);
        ViewExposureUtil.trackView(viewHolder.titleText);
        ChannelItemRenderUtil.bindItemStatistics(getPageInfo(channel),sourceTag,itemData,context,pageInfo,channel);
    }

    @Override
    public int getLayoutId() {
        return R.layout.switch_large_app_item_layout;
    }

    /**
     * As an inner, non-static class, each holder keeps a reference to its binder, and it also
     * receives download events for the item shown in it.
     */
    public class LargeAppDoubleViewHolder extends BaseChannelViewHolder implements DownloadCallback {
        public AutoSplitTextView titleText;
        public DoubleImgADView bigImageAd;
        public TextView appSourceText;//推广渠道
        public ProgressButton downloadButton;
        public TextView spreadIconText;//广告推广标志
        public TextView sourceText;
        public LinearLayout parentLayout;
        public FrameLayout deleteClickArea;

        public LargeAppDoubleViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void findViews(View contentView) {
            titleText = (AutoSplitTextView) contentView.findViewById(R.id.title_text);
            bigImageAd = (DoubleImgADView) contentView.findViewById(R.id.big_img_ad);
            sourceText = (TextView) contentView.findViewById(R.id.source_txt);
            downloadButton = (ProgressButton) contentView.findViewById(R.id.download_icon);
            spreadIconText = (TextView) contentView.findViewById(R.id.spread_icon);
            appSourceText = (TextView) contentView.findViewById(R.id.app_source);
            parentLayout = (LinearLayout) contentView.findViewById(R.id.switch_parent_layout);
            deleteClickArea = (FrameLayout) contentView.findViewById(R.id.del_click);
        }

        /**
         * Rebuilds the download path from the item stored in the button's tag and compares it with
         * the given string; it returns false when there is no button, no tag or no link.
         */
        public final boolean isBoundToUrl(String url) {
            if (downloadButton == null || downloadButton.getTag() == null) {
                return false;
            }
            ChannelItemBean bean = (ChannelItemBean)downloadButton.getTag();
            Extension extension = bean.getLink();
            if (extension == null) {
                return false;
            }
            return TextUtils.equals(url, DownloadFileUtils.getDownloadPath(extension.getPackage_name(), extension.getAppdownload()));
        }

        /**
         * Refreshes the button from DownloadFileUtils for the given value, with no text passed,
         * and only while this row still shows the matching item.
         */
        public final void resetButtonForUrl(String url) {
            if (isBoundToUrl(url)) {
                DownloadFileUtils.updateButtonState(downloadButton, null,url);
            }
        }

        @Override
        public void onDownloadStarted(String url, String path) {
            resetButtonForUrl(url);
        }

        @Override
        public void onError(String url, String path,String error) {
            resetButtonForUrl(url);
        }

        /**
         * Clears both click listeners so a reused view cannot act on its previous item, then
         * registers the holder as a global callback and releases the images.
         */
        @Override
        public void recycle() {
            super.recycle();
            deleteClickArea.setOnClickListener(null);
            downloadButton.setOnClickListener(null);
            DownloadTaskManager.getInstance().addGlobalCallback(this);
            bigImageAd.releaseImages();
        }

        /**
         * Shows the install text only when the row still shows the item and the button has a
         * context to read the string from.
         */
        @Override
        public void onDownloadSuccess(String url,String path, String filePath, String filePathTemp, long totalSize) {
            if (!isBoundToUrl(url) || downloadButton.getContext() == null) {
                return;
            }
            Resources res = downloadButton.getContext().getResources();
            downloadButton.setFinishState(res.getString(R.string.install_now));
        }

        @Override
        public void onDownloadUpdate(String url, String path, String filePath,
                                     long segmentSize, long readSoFarBytes, int percent) {
            resetButtonForUrl(url);
        }

        @Override
        public void onDownloadPaused(String url, String path,String filePath, long segmentSize, long readSoFarBytes,int percent,long speed) {
            if (isBoundToUrl(url)) {
                downloadButton.setProgress(percent);
            }
        }

        /**
         * While waiting, the percent is read from DownloadManager for the url rather than taken
         * from the event's own percent argument.
         */
        @Override
        public void onDownloadWaiting(String url,String filePath, String filePathTemp, long segmentSize, long readSoFarBytes,int percent) {
            if (isBoundToUrl(url)) {
                downloadButton.setProgress(DownloadManager.getInstance().getPercent(url));
            }
        }
    }
}
