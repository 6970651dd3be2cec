package com.zenvorio.common.lambda;

/** A callback without arguments or result. */
public interface Function {
    void call();
}
