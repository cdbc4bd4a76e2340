package unnamed;

/**
 * NetworkUtil under the name some callers use.
 */
public class NetworkStateUtil extends NetworkUtil {
}
