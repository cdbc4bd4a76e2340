/*
 * Encrypts and decrypts UTF-8 strings with DES in CBC mode with PKCS5 padding, passing ciphertext
 * as unwrapped Base64. The constructor turns the key and IV strings into a secret key and an
 * IvParameterSpec held in fields. encrypt and decrypt reuse those fields and build a new Cipher on
 * every call. The factory methods swallow construction errors and return null. Both cipher methods
 * return null for empty input or any failure, so callers must check for null.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;

import java.security.Key;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * des加密解密
 */
public class DesCipher {

    // key 必须是8位长的字节数组
    public final byte[] keyBytes;

    // iv 必须是8位长的字节数组
    public final byte[] ivBytes;

    public AlgorithmParameterSpec ivSpec = null;

    public Key key = null;

    /**
     * DESKeySpec needs at least 8 key bytes and uses only the first 8, or it throws. The IV length
     * is not checked here, but an IV other than 8 bytes makes cipher init fail later, which the
     * cipher methods turn into null.
     */
    public DesCipher(String keyString, String ivString) throws Exception {
        keyBytes = keyString.getBytes("UTF-8");
        ivBytes = ivString.getBytes("UTF-8");
        DESKeySpec desKeySpec = new DESKeySpec(keyBytes);
        ivSpec = new IvParameterSpec(ivBytes);

        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        key = keyFactory.generateSecret(desKeySpec);
    }

    /**
     * Each character is drawn uniformly from the 62 letters and digits; a length of 0 yields an
     * empty string.
     */
    public static String randomString(int length) {
        Random random = new SecureRandom();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < length; i++) {
            builder.append("abcdefghijklmnopqrstuvwxyz0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ".charAt(random.nextInt(62)));
        }
        return builder.toString();
    }

    /**
     * Returns null instead of throwing when the key is too short or key setup fails.
     */
    public static final DesCipher create(@NonNull String keyString, @NonNull String ivString) {
        try {
            return new DesCipher(keyString, ivString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static final DesCipher createDefault() {
        return create("YOUR_KEY", "YOUR_KEY");
    }

    /**
     * 解密
     *
     * @param encryptionString Base64编码的字符串
     */
    public String decrypt(String encryptionString) {
        // Null or empty input gives null, not an empty string.
        if (TextUtils.isEmpty(encryptionString)) {
            return null;
        }
        try {
            // Any exception here, including bad Base64, a wrong key or bad padding, is caught
            // below and returns null.
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding"); // DES
            // 算法/CBC/补码方式
            cipher.init(Cipher.DECRYPT_MODE, key, ivSpec);
            // 将base 64 coded bytes ，进行一次解码---》加密的数据
            byte[] byt = cipher.doFinal(Base64.decode(encryptionString, Base64.NO_WRAP));
            return new String(byt, "UTF-8");
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 用 key 解密，向量同 key（DES 的 key 与向量都取前8个字节）
     */
    public static String decrypt(String encryptionString, String keyString) {
        // keyString needs at least 8 characters, or substring throws before create is reached. For
        // example, a 10-character key is passed whole as the key, of which DES keeps the first 8
        // bytes, and its first 8 characters become the IV.
        DesCipher cipher = create(keyString, keyString.substring(0, 8));
        return cipher == null ? null : cipher.decrypt(encryptionString);
    }

    /**
     * 加密
     *
     * @return Base64编码
     */
    public String encrypt(String encryptionString) {
        // Output grows to the next multiple of 8 bytes, and an exact multiple gains a whole extra
        // block. For example, 5 UTF-8 bytes become 8 cipher bytes, which is 12 Base64 characters.
        if (TextUtils.isEmpty(encryptionString)) {
            return null;
        }
        try {
            // 设置 加密模式为 加密模式，还可以 DECRYPT_MODE 解密模式
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding"); // DES
            // 算法/CBC/补码方式
            cipher.init(Cipher.ENCRYPT_MODE, key, ivSpec);
            // 进行最后的加密，
            byte[] byt = cipher.doFinal(encryptionString.getBytes("UTF-8"));
            // 对加密数据进行 base 64 editcoded
            return Base64.encodeToString(byt, Base64.NO_WRAP);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }
}
