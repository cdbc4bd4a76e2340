package unnamed;

import androidx.annotation.NonNull;

import com.tortemex.news2.channel.entity.ChannelItemBean;

import java.util.List;

/**
 * Told when the related articles held back below an article are to be shown.
 */
public interface RelatedDocsCallback {
    void onRelatedDocsLoaded(@NonNull List<ChannelItemBean> relatedDocs, int relationCount);
}
