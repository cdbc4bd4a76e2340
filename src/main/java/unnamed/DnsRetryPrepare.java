package unnamed;

/**
 * A player that VideoErrorDns tells when its look-up of the video host is done, so that it
 * prepares its video again.
 */
public interface DnsRetryPrepare {

    void onDnsDone();
}
