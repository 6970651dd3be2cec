package com.zenvorio.common.lambda;

import java.io.Serializable;

/** A supplier; Serializable because callers pass it as an Intent extra. */
public interface FunctionGet<T> extends Serializable {
    T get();
}
