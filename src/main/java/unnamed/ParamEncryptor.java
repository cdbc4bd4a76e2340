package unnamed;

/**
 * The encryption of the phone-binding parameters (secure_params): DesCipher with its default key.
 */
public class ParamEncryptor {

    public static final ParamEncryptor INSTANCE = new ParamEncryptor();

    public final DesCipher cipher = DesCipher.createDefault();

    public static ParamEncryptor getInstance() {
        return INSTANCE;
    }

    /** The Base64 DES encryption of text (null for an empty text or when the cipher fails). */
    public String encrypt(String text) {
        return cipher == null ? null : cipher.encrypt(text);
    }
}
