// Stand-in for the Pangle short-drama (DP) SDK's DPToastType: the kind of toast the SDK asks for.
package com.bytedance.sdk.dp;

public enum DPToastType {
    NORMAL, NETWORK
}
