package unnamed;

import androidx.annotation.NonNull;

import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.ChannelListUnits;

import java.util.List;

/**
 * Told about the pages of recommended articles loaded below an article.
 */
public interface DocPageCallback {
    void onRecommendLoaded(@NonNull List<ChannelItemBean> items, int page);

    void onRecommendLoadFailed(DataRequest<?, ?, ChannelListUnits> request);
}
