/*
 * Enumerates NONE, GOOGLE and FACEBOOK; CommonStaticValue.mType holds one of these.
 */
package com.talvilin.sdk.sdkcommon.util;

public enum ChanleTypes {
    NONE,
    GOOGLE,
    FACEBOOK,
}
