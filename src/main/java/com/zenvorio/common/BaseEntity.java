package com.zenvorio.common;

import com.google.gson.annotations.SerializedName;

/**
 * The server's response envelope {"code": int, "msg": string, "data": ...}; responses subclass it
 * with their own data type.
 */
public class BaseEntity<T> {

    @SerializedName("code")
    public int code;

    @SerializedName("msg")
    public String msg;

    @SerializedName("data")
    public T data;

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
