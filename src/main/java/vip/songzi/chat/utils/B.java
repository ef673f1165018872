/*
 * Two private methods that only write fixed lines to the Android log under tag "B".
 */
package vip.songzi.chat.utils;

import android.util.Log;

/**
 * PrivateUtil.main 的反射调用测试对象
 */
public class B {
    private void printlnA(String s) {
        Log.i("B", "printlnA: " + s);
    }

    private void printlnB() {
        Log.i("B", "printlnB");
    }
}
