package com.jalratra.gczj.http;

/**
 * The backend's answer: code 200 means success and data holds the result; otherwise msg says
 * what went wrong.
 */
public class BaseResponse<T> {
    public static final int SUCCESS = 200;
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
