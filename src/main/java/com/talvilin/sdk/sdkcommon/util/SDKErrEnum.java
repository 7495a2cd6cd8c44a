/*
 * Gives the class of a failure. The tests expect 1 for failures inside the SDK and 2 for refusals
 * from the backend.
 */
package com.talvilin.sdk.sdkcommon.util;

/**
 * 错误类型，发给Unity的err字段
 */
public enum SDKErrEnum {
    NONE(0),
    SDK_ERR(1),
    SERVER_LOGIN_ERR(2),
    SERVER_PAY_ERR(3),
    GOOGLE_ERR(4),
    FACEBOOK_ERR(5);

    private final int value;

    SDKErrEnum(int value) {
        this.value = value;
    }

    public int Value() {
        return value;
    }
}
