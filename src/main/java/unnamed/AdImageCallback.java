/*
 * Reacts to the result of loading the share sheet's top ad image through Glide. A failed load asks
 * the owning ShareDialog2 to hide the ad slot. A successful one marks the dialog's ad as loaded,
 * shows the image, wires its click to report and open the ad, and records the exposure. It reaches
 * the dialog, the image view and the Dialog through the AdLoadCallback that created it.
 */
package unnamed;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.tortemex.news2.advertise.AdClickPositionRecorder;
import com.tortemex.news2.advertise.AdDetailActivity;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.util.ChannelItemRenderUtil;
import com.tortemex.news2.plutus.core.model.bean.AdMaterial;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class AdImageCallback implements RequestListener<Drawable> {

    private final AdLoadCallback loadCallback;
    private final AdMaterial adMaterial;

    public AdImageCallback(AdLoadCallback loadCallback, AdMaterial adMaterial) {
        this.loadCallback = loadCallback;
        this.adMaterial = adMaterial;
    }

    /**
     * Returning false here and in onResourceReady lets Glide update the target as usual. The slot
     * is hidden only if the dialog has not already flagged an ad as loaded.
     */
    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        ShareDialog2.hideAdSlotFor(loadCallback.shareDialog, loadCallback.imageView);
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        // The flag is set before anything else so that a later hideAdSlot call on the same dialog
        // leaves the shown ad alone.
        ShareDialog2.setAdLoadedFor(loadCallback.shareDialog, true);
        showAd();
        return false;
    }

    private void showAd() {
        loadCallback.imageView.setVisibility(View.VISIBLE);
        // The recorder is bound to the image view before the click listener is attached. The same
        // instance later processes the landing URL for the detail page.
        AdClickPositionRecorder positionRecorder = new AdClickPositionRecorder();
        positionRecorder.recordTouchXY(loadCallback.imageView);
        loadCallback.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or null ad id or pid is sent as "" rather than null.
                ChannelItemRenderUtil.sendAdClick(adMaterial.getAdAction().getAsync_click(), null,
                        TextUtils.isEmpty(adMaterial.getAdId()) ? "" : adMaterial.getAdId(),
                        TextUtils.isEmpty(adMaterial.getPid()) ? "" : adMaterial.getPid(), null, null);
                ChannelItemBean channelItemBean = AdMaterialConverter.convert(adMaterial);
                // The detail page opens when the material cannot be converted or when the click
                // handler declines the link. In every case the dialog is dismissed afterwards.
                if (channelItemBean == null || !new AdClickHandler2().handleClick(ShareDialog2.getContextFor(loadCallback.shareDialog),
                        channelItemBean.getLink())) {
                    Intent intent = new Intent(ShareDialog2.getContextFor(loadCallback.shareDialog), AdDetailActivity.class);
                    intent.putExtra("URL", positionRecorder.parseAdUrl(adMaterial.getAdAction().getUrl()));
                    ShareDialog2.getContextFor(loadCallback.shareDialog).startActivity(intent);
                }
                loadCallback.dialog.dismiss();
            }
        });
        // Exposure is recorded in the cache manager under the ad id. It is then reported with the
        // pid, the pv URL and the channel id, or "" when the dialog has no channel.
        String pty = adMaterial.getAdId();
        String ptyh = adMaterial.getPid();
        AdCacheManager.getInstance().recordExposure(pty);
        AdCacheManager.getInstance().recordLoaded(pty);
        AdClickTracker.trackExposure(pty, ptyh, adMaterial.getAdAction().getPvurl(),
                null != ShareDialog2.getChannelFor(loadCallback.shareDialog) ? ShareDialog2.getChannelFor(loadCallback.shareDialog).getId() : "");
    }
}
