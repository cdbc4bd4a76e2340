package unnamed;

/**
 * NetworkUtil under the name some callers use.
 */
public class NetworkUtil2 extends NetworkUtil {
}
