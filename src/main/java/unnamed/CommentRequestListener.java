package unnamed;

import com.tortemex.news2.channel.entity.ChannelListUnits;

/**
 * Told when a recommendation request has finished, whatever its outcome.
 */
public interface CommentRequestListener {
    void onRequestComplete(DataRequest<?, ?, ChannelListUnits> request);
}
