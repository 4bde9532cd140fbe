/*
 * Generic response wrapper; T is the type of data for each call.
 */
package com.example.boleme.model;

/**
 * 服务器的统一应答：code为"000"时成功，data是结果
 */
public class BaseEntity<T> {

    /**
     * Compare with SUCCESS.equals(code), since code is a String and may be null.
     */
    public static final String SUCCESS = "000";

    private String code;
    private String msg;
    private T data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
