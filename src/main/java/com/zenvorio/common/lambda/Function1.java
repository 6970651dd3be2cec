package com.zenvorio.common.lambda;

/** A callback taking one value. */
public interface Function1<T> {
    void call(T t);
}
