package com.tortemex.ipush.protocol.exception;

/**
 * A packet of the push protocol could not be read or written.
 */
public class ProtocolException extends Exception {

    public ProtocolException(String message) {
        super(message);
    }
}
