/*
 * An unchecked exception that carries the server's failure code next to the message, so it can
 * travel through Rx streams and be unpacked by ApiSubscriber.
 */
package com.example.boleme.rx;

/**
 * 服务器返回的失败码和信息
 */
public class ApiException extends RuntimeException {

    private final String code;

    public ApiException(String code, String msg) {
        super(msg);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
