/*
 * Generic envelope for every answer; T is the type of the result, and the fields have getters
 * only.
 */
package com.calverex.common.base;

/**
 * The server's answer: {status, msg, result}.
 */
public class BaseBean<T> {

    private int status;
    private String msg;
    private T result;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public T getResult() {
        return result;
    }
}
