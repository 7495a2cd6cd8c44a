/*
 * Lists the SDK's own error codes, grouped in thousands by area: 1xxx setup and server replies,
 * 2xxx guest, 3xxx Google, 4xxx Facebook, 5xxx help desk, 6xxx external save and load.
 */
package com.talvilin.sdk.sdkcommon.util;

/**
 * SDK自身的错误码，发给Unity的code字段
 */
public enum SDKErrCodeEnum {
    NONE(0),
    SDK_INIT(1001),
    SDK_INIT_THIRD(1002),
    LOGIN_TALVILIN_PHP_RETURN(1003),
    AUTO_LOGIN_PHP_RETURN(1004),
    GUEST_LOGIN(2001),
    GUEST_LOGOUT_NO_SUPPORT(2002),
    GUEST_PAY_NO_SUPPORT(2003),
    GUEST_GET_PRODUCT_NO_SUPPORT(2004),
    GOOGLE_PARMS_ERR(3001),
    GOOGLE_GET_PRODUCT_ERR(3002),
    FACEBOOK_PAY_NO_SUPPORT(4001),
    FACEBOOK_PAY_PRODUCT_NO_SUPPORT(4002),
    AIHELP_INIT(5001),
    External_Save(6001),
    External_Load(6002);

    private final int value;

    SDKErrCodeEnum(int value) {
        this.value = value;
    }

    /**
     * This number, not the ordinal, is what gets sent. Example: SDK_INIT has ordinal 1 but Value
     * 1001.
     */
    public int Value() {
        return value;
    }
}
