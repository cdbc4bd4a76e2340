package unnamed;

/**
 * A step of the carrier's one-tap login: the operator (CM, CU, CT) and the step's value, the
 * masked phone number after the pre-login and the login credential after the authorization.
 */
public class LinkedMeResult extends LinkMeInfo {
    public static final long serialVersionUID = -2230356715310541167L;
    public String operatorType;
    public String value;

    public String getOperatorType() {
        return operatorType;
    }

    public String getValue() {
        return value;
    }
}
