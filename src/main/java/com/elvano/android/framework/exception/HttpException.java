package com.elvano.android.framework.exception;

/**
 * A failed request: either its cause (whose class name the message carries) or an HTTP status.
 */
public class HttpException extends Exception {

    public HttpException(Throwable cause) {
        super(cause);
    }

    public HttpException(int statusCode, String message) {
        // E.g. 404 and "Not Found" give "HTTP 404: Not Found".
        super("HTTP " + statusCode + ": " + message);
    }
}
