/*
 * Builds a signed and encrypted request payload. signParams sorts the params by key and
 * URL-encodes the values into a query. It appends an MD5 sign over that query plus a salt read
 * from native code for the key type, then DES-encrypts the whole query with a random 8-character
 * key. That key is encrypted with a cipher built from a native public key, so the result holds
 * only secure_params and encrypt_key, the shape isValidParams checks. Ciphers are built once per
 * key type and cached in static fields.
 */
package com.tortemex.news2.usercenter.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tortemex.daemon.facade.NativeSecureparam;

import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import unnamed.DesCipher;
import unnamed.Md5Util;
import unnamed.UserCipher;

/**
 * userCenter中对用户自身认证或安全加固的工具类
 */
public class UserSecureParam {

    /**
     * Picks which native salt, which native public key and which cached cipher signParams uses.
     */
    public enum KeyType {
        RedPacket,
        UserCredit
    }

    /**
     * 红包加固秘钥读取
     */
    public static UserCipher redPacketCipher;
    /**
     * Both cipher fields start null and are filled by signParams on the first signing of their key
     * type, then reused.
     */
    public static UserCipher userCreditCipher;


    /**
     * 参数加固， 向参数map中添加加密后的参数secure_params以及其加密秘钥encrypt_key
     */
    public static Map<String, String> signParams(
            @NonNull Map<String, String> params,
            @NonNull KeyType keyType) throws Exception {

        // A new map is built, so the caller's params map is left unmodified.
        Map<String, String> signedParams = new HashMap<>();

        //1.生成sign参数： 将所有参数按key的字母顺序升序排列，然后拼接成"key=value&key1=value1&key2=value2.....的格式md5加密后的结果
        Object[] keys = params.keySet().toArray();
        // Sorts keys in natural order, so {b=2, a="x y"} becomes "a=x+y&b=2", because URLEncoder
        // turns a space into '+'.
        Arrays.sort(keys);
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < keys.length; i++) {
            builder.append(keys[i]);
            builder.append("=");
            String value = params.get(keys[i]);
            // A null or empty value is still written, as "key=", so every key takes part in the
            // sign.
            if (TextUtils.isEmpty(value)) {
                value = "";
            }
            value = URLEncoder.encode(value, "UTF-8");
            builder.append(value);
            // The separator goes only between pairs, so the query has no trailing '&'.
            if (i < (keys.length - 1)) {
                builder.append("&");
            }
        }
        String sourceQuery = builder.toString();
        // readSalt returns "" when the native call throws, and in that case signing stops here and
        // returns null.
        String salt = readSalt(keyType);
        if (TextUtils.isEmpty(salt)) {
            return null;
        }
        // The sign covers the query as built before "&sign=" is appended, joined directly to the
        // salt with no separator.
        String sign = Md5Util.md5(builder.toString() + salt);
        sourceQuery = sourceQuery + "&sign=" + sign;

        //2.使用随机字符串进行query的DES加密
        String desKey = DesCipher.randomString(8);
        String secureParams = DesCipher.create(desKey, desKey).encrypt(sourceQuery);
        //3.使用RSA进行desKey的加密
        String encryptKey = desKey;
        switch (keyType) {
            case RedPacket:
                if (redPacketCipher == null) {
                    redPacketCipher = UserCipher.create(readPublicKey(keyType));
                }
                encryptKey = redPacketCipher.encrypt(desKey);
                break;
            case UserCredit:
                if (userCreditCipher == null) {
                    userCreditCipher = UserCipher.create(readPublicKey(keyType));
                }
                encryptKey = userCreditCipher.encrypt(desKey);
                break;
        }
        //4.放入map中
        signedParams.put("secure_params", secureParams);
        // Exactly two entries, which matches the size check in isValidParams.
        signedParams.put("encrypt_key", encryptKey);
        return signedParams;
    }

    /**
     * Null or empty input is returned as is, so callers of this method and its aliases can get
     * null back.
     */
    public static Map<String, String> signRedPacketParams(Map<String, String> params) throws Exception {
        if (params == null || params.isEmpty()) {
            return params;
        } else {
            return signParams(params, KeyType.RedPacket);
        }
    }

    // The same signing under the names the web bridge and the reading task call it by.
    public static Map<String, String> encrypt(Map<String, String> params) throws Exception {
        return signRedPacketParams(params);
    }

    public static Map<String, String> encryptParams(Map<String, String> params) throws Exception {
        return signRedPacketParams(params);
    }

    /**
     * Any Throwable from the native call, Errors included, is caught and logged, and the method
     * then returns null.
     */
    public static String readPublicKey(@NonNull KeyType keyType) {
        String key = null;
        try {
            switch (keyType) {
                case RedPacket:
                    key = NativeSecureparam.readPacketPublicKey();
                    break;
                case UserCredit:
                    key = NativeSecureparam.readUserCreditPublicKey();
                    break;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return key;
    }

    /**
     * Three outcomes: the native salt when it is non-empty, defaultSalt() when native returns null
     * or empty, and "" when the native call throws.
     */
    public static String readSalt(@NonNull KeyType keyType) {
        String salt = defaultSalt();
        try {
            String tempSalt = null;
            switch (keyType) {
                case RedPacket:
                    tempSalt = NativeSecureparam.readPacketSalt();
                    break;
                case UserCredit:
                    tempSalt = NativeSecureparam.readUserCreditSalt();
                    break;
            }
            if (!TextUtils.isEmpty(tempSalt)) {
                salt = tempSalt;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            salt = "";
        }
        return salt;
    }

    /**
     * 检测参数是否符合加密后的格式
     */
    public static boolean isValidParams(Map<String, String> params) {
        // Needs exactly two entries, so a map that also carries plain parameters fails even when
        // both secure keys are present.
        return params != null
                && params.size() == 2
                && !TextUtils.isEmpty(params.get("secure_params"))
                && !TextUtils.isEmpty(params.get("encrypt_key"));
    }

    public static String defaultSalt() {
        return "YOUR_DEFAULT_SALT";
    }

}
