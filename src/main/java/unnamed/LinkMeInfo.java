package unnamed;

import java.io.Serializable;

/**
 * What the carrier's one-tap login found: the masked phone number and the credential to
 * sign in with.
 */
public class LinkMeInfo implements Serializable {
    public static final long serialVersionUID = 2004685480164548808L;
    public String phone;
    public String credential;

    public String getPhone() {
        return phone;
    }

    public String getCredential() {
        return credential;
    }
}
