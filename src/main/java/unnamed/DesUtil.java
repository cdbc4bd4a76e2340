/*
 * Decrypts strings with DesCipher using a key rebuilt on each call from a fixed string whose UTF-8
 * bytes have each adjacent pair swapped, then decoded back to text. Any failure is logged and
 * comes back as an empty string.
 */
package unnamed;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class DesUtil {

    public static String decrypt(String str) {
        // Null or empty input and any decryption error all return "", so callers cannot tell a
        // failed decrypt from an empty result.
        if (!TextUtils.isEmpty(str)) {
            try {
                return DesCipher.decrypt(str, getKey());
            } catch (Exception e) {
                PushLog.error("desDecrypt-" + e.getMessage());
            }
        }
        return "";
    }

    // The key is the UTF-8 bytes of the package name with each byte pair swapped
    public static String getKey() {
        byte[] bytes = swapBytePairs(getUtf8Bytes(new StringBuilder("com.nearme.m").append('c').append('s').toString()));
        if (bytes != null) {
            return new String(bytes, Charset.forName("UTF-8"));
        }
        return "";
    }

    public static byte[] getUtf8Bytes(String str) {
        if (str == null) {
            return new byte[0];
        }
        try {
            return str.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return new byte[0];
        }
    }

    public static byte[] swapBytePairs(byte[] bytes) {
        // An odd-length array keeps its last byte in place: for 5 bytes, indices 0↔1 and 2↔3 swap
        // and index 4 stays.
        int length = bytes.length % 2 == 0 ? bytes.length : bytes.length - 1;
        for (int i = 0; i < length; i += 2) {
            // Swaps in place and returns the same array, so the caller's bytes are changed.
            byte b = bytes[i];
            bytes[i] = bytes[i + 1];
            bytes[i + 1] = b;
        }
        return bytes;
    }
}
