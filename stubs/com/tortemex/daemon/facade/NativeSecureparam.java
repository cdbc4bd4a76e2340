package com.tortemex.daemon.facade;

/**
 * Stand-in for the native key store (a native library of the maker that is not part of this
 * program): it holds no keys of its own. The red packet public key (Base64 X.509) is the one the
 * setting secure.packet.publicKey gives (a Java system property), so a run can point it at the key
 * of the server it talks to; every other read gives null and the callers keep their defaults.
 */
public class NativeSecureparam {

    public static String readPacketPublicKey() {
        return System.getProperty("secure.packet.publicKey");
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
