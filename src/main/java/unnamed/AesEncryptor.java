/*
 * Encrypts strings with AES in CBC mode with PKCS7 padding and returns the result as Base64 text.
 * A static initializer builds one instance, and its constructor fills the shared static key, IV
 * spec and cipher that every static method uses. encrypt calls encryptToString, which UTF-8
 * encodes the input, passes it to encryptBytes and turns the Base64 bytes back into a String. Any
 * failure is printed and comes back as null.
 */
package unnamed;

import android.util.Base64;

import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesEncryptor {

    public static SecretKeySpec key;
    public static AesEncryptor aesEncryptor;
    public static Cipher cipher;
    public static AlgorithmParameterSpec paramSpec;
    public static String charset = "UTF-8";

    static {
        if (null == aesEncryptor)
            aesEncryptor =
                    new AesEncryptor("REPLACE_WITH_32_BYTE_AES_KEY_XXX",
                            "AAAAAAAAAAAAAAAA");
    }

    /**
     * Key and IV bytes come from the platform default charset, so their byte lengths set the AES
     * key size and IV size. If any step throws, the exception is only printed and the remaining
     * fields stay unset.
     */
    public AesEncryptor(String keyString, String ivString) {

        try {
            //create KeySpec
            paramSpec = new IvParameterSpec(ivString.getBytes());
            key = new SecretKeySpec(keyString.getBytes(), "AES");
            cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public static String encrypt(String input) {
        // NO_WRAP yields a single Base64 line with no trailing newline.
        return AesEncryptor.encryptToString(input, Base64.NO_WRAP);
    }

    /**
     * @param encryptMode must be {@link Base64#DEFAULT}, {@link Base64#NO_WRAP},
     *                    {@link Base64#CRLF}, {@link Base64#URL_SAFE} or
     *                    {@link Base64#NO_PADDING}
     */
    public static String encryptToString(String plainText, int encryptMode) {
        //"UTF-8"
        byte[] encryptBytes = null;
        try {
            encryptBytes = AesEncryptor.encryptBytes(plainText.getBytes(charset), encryptMode);
            // Base64 output is plain ASCII, so decoding it as UTF-8 gives the same characters.
            return new String(encryptBytes, charset);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * @param encryptMode must be {@link Base64#DEFAULT}, {@link Base64#NO_WRAP},
     *                    {@link Base64#CRLF}, {@link Base64#URL_SAFE} or
     *                    {@link Base64#NO_PADDING}
     */
    public static byte[] encryptBytes(byte[] plainBytes, int encryptMode) {

        try {
            // The cipher is shared, so it is re-initialised with the same key and IV before each
            // doFinal call.
            cipher.init(Cipher.ENCRYPT_MODE, key, paramSpec);
            byte[] encryptedBytes = cipher.doFinal(plainBytes);
            return Base64.encode(encryptedBytes, 0, encryptedBytes.length, encryptMode);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }


}
