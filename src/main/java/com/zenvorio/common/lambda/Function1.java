package com.zenvorio.common.lambda;

import java.io.Serializable;

/** A callback taking one value; Serializable because callers pass it in fragment arguments. */
public interface Function1<T> extends Serializable {
    void call(T t);
}
