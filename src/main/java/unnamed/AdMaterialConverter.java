package unnamed;

import android.text.TextUtils;

import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.plutus.core.model.bean.AdAction;
import com.tortemex.news2.plutus.core.model.bean.AdMaterial;

import java.util.ArrayList;

/**
 * Turns an ad material of a channel header into a list item whose link leads where the ad
 * does, so that it opens like any ad of a list.
 */
public class AdMaterialConverter {

    /** The item, or null when the material has no action. */
    public static ChannelItemBean convert(AdMaterial material) {
        if (material == null || material.getAdAction() == null) {
            return null;
        }
        AdAction action = material.getAdAction();
        Extension link = new Extension();
        link.setType(TextUtils.isEmpty(action.getType()) ? "web" : action.getType());
        link.setUrl(action.getUrl());
        link.setDplUrl(action.getDpl_url());
        link.pagemonitor_open = action.getPagemonitor_open();
        link.pagemonitor_close = action.getPagemonitor_close();
        link.setAsync_click(action.getAsync_click() == null ? new ArrayList<>() : action.getAsync_click());
        link.setPvurl(action.getPvurl() == null ? new ArrayList<>() : action.getPvurl());

        ChannelItemBean item = new ChannelItemBean();
        item.adId = material.getAdId();
        item.setPid(material.getPid());
        item.thumbnail = material.getImageURL();
        item.setAd(true);
        item.setLink(link);
        return item;
    }
}
