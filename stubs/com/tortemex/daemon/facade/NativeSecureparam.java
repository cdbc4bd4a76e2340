package com.tortemex.daemon.facade;

/**
 * Stand-in for the native key store (a native library of the maker that is not part of this
 * program): it holds no keys, so every read gives null and the callers keep their defaults.
 */
public class NativeSecureparam {

    public static String readPacketPublicKey() {
        return null;
    }

    public static String readUserCreditPublicKey() {
        return null;
    }

    public static String readPacketSalt() {
        return null;
    }

    public static String readUserCreditSalt() {
        return null;
    }
}
