/*
 * Source-only annotation holding int constants for a recharge kind, normal or monthly contract.
 */
package app.recharge;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface PayKind {
    /**
     * 普通充值/非包月
     */
    int KIND_NORMAL = 0;
    /**
     * 包月充值
     */
    int KIND_CONTRACT = 1;
}
