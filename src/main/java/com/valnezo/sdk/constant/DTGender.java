/*
 * Only two constants; there is no unknown or unset value.
 */
package com.valnezo.sdk.constant;

/**
 * Gender of the user passed to ValnezoStore.setUserInfo.
 */
public enum DTGender {
    MALE,
    FEMALE
}
