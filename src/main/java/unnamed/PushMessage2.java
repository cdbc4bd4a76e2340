package unnamed;

/**
 * A push request's result, carried by the push SDK's error (com.meizu.cloud.pushsdk.c.b.a).
 */
public class PushMessage2 {
}
