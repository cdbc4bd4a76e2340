/*
 * Receives the ad-slot request result for a ShareDialog2 and takes the first material of the first
 * returned bean. A failed request or missing data hides the slot through the dialog. A material
 * with an image URL makes the image view visible and hands the load to an AdImageCallback, which
 * decides the final state.
 */
package unnamed;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;

import com.tortemex.news2.plutus.core.model.bean.AdMaterial;
import com.tortemex.news2.plutus.core.model.bean.PlutusBean;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;

import java.util.List;

/**
 * 广告接口数据加载完成回调
 */
public class AdLoadCallback implements LoadCallback<List<PlutusBean>> {

    /**
     * Public so that AdImageCallback can reach the dialog, the ad image view and the Dialog to
     * dismiss on an ad click.
     */
    public final ShareDialog2 shareDialog;
    public final GalleryListRecyclingImageView imageView;
    public final Dialog dialog;

    /**
     * @param adImg 广告图片控件
     * @param dialog   分享弹窗
     */
    public AdLoadCallback(ShareDialog2 shareDialog, GalleryListRecyclingImageView adImg, Dialog dialog) {
        this.shareDialog=shareDialog;
        imageView = adImg;
        this.dialog = dialog;
    }

    @Override
    public void postExecut(DataRequest<?, ?, List<PlutusBean>> request) {
    }

    @Override
    public void loadComplete(DataRequest<?, ?, List<PlutusBean>> request) {
        if (EmptyUtils.isEmpty(request) || EmptyUtils.isEmpty(request.getData())) {
            ShareDialog2.hideAdSlotFor(shareDialog, imageView);
            return;
        }
        onAdsLoaded(request.getData());
    }

    @Override
    public void loadFail(DataRequest<?, ?, List<PlutusBean>> request) {
        ShareDialog2.hideAdSlotFor(shareDialog, imageView);
    }

    private void onAdsLoaded(List<PlutusBean> data) {
        // Only the first bean and its first material are used; any others are ignored.
        PlutusBean plutusBean = data.get(0);
        if (plutusBean == null || plutusBean.getAdMaterials() == null || plutusBean.getAdMaterials().isEmpty()) {
            ShareDialog2.hideAdSlotFor(shareDialog, imageView);
            return;
        }
        AdMaterial adMaterial = plutusBean.getAdMaterials().get(0);
        // A null material or an empty image URL returns without hiding the slot, so the view keeps
        // whatever visibility it already had.
        if (adMaterial != null) {
            if (!TextUtils.isEmpty(adMaterial.getImageURL())) {
                imageView.setVisibility(View.VISIBLE);
                imageView.loadImage(adMaterial.getImageURL(), new AdImageCallback(this, adMaterial));
            }
        }
    }
}
