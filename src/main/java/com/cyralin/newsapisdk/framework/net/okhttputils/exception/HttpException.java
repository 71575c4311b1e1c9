/*
 * Exception that carries the server's error code as text, for example "-1", beside its message.
 */
package com.cyralin.newsapisdk.framework.net.okhttputils.exception;

public class HttpException extends Exception {
    private final String code;

    public HttpException(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
