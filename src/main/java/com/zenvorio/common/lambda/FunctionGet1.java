package com.zenvorio.common.lambda;

/** A function from one value (T) to a result (R). */
public interface FunctionGet1<R, T> {
    R get(T t);
}
