package unnamed;

import android.text.TextUtils;
import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA encryption with the public key the user centre reads (a Base64 X.509 key): the random DES key
 * of the secured parameters travels encrypted with it, Base64 encoded.
 */
public class UserCipher {

    public final PublicKey publicKey;

    public UserCipher(PublicKey publicKey) {
        this.publicKey = publicKey;
    }

    /** A cipher for the Base64 public key; throws when there is no key or it cannot be read. */
    public static UserCipher create(String base64PublicKey) throws Exception {
        if (TextUtils.isEmpty(base64PublicKey)) {
            throw new IllegalArgumentException("no public key");
        }
        byte[] encoded = Base64.decode(base64PublicKey, Base64.DEFAULT);
        return new UserCipher(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encoded)));
    }

    public String encrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
    }
}
