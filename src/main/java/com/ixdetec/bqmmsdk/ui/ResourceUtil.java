package com.ixdetec.bqmmsdk.ui;

/**
 * The resource lookup of com.ixdetec.bqmmsdk.widget, as the layouts name it.
 */
public class ResourceUtil extends com.ixdetec.bqmmsdk.widget.ResourceUtil {
}
