package unnamed;

import android.text.method.LinkMovementMethod;

/**
 * The shared movement method that lets the links in a text view be tapped.
 */
public class LinkTouchMovementMethod extends LinkMovementMethod {

    public static LinkTouchMovementMethod instance;

    public static LinkTouchMovementMethod getInstance() {
        if (instance == null) {
            instance = new LinkTouchMovementMethod();
        }
        return instance;
    }
}
