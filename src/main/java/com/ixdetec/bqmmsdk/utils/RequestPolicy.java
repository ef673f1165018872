/*
 * Blocks cloud requests exactly while SdkUtils reports the app restricted, and keeps no state of
 * its own.
 */
package com.ixdetec.bqmmsdk.utils;

import com.ixdetec.bqmmsdk.util.SdkUtils;

/**
 * Whether the SDK may ask its cloud for more: not while the app is restricted.
 */
public class RequestPolicy {

    public static boolean isRequestBlocked() {
        return SdkUtils.isRestricted();
    }
}
