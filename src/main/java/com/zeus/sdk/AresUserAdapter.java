/*
 * Default user adapter: it supports no method names, and exit does nothing.
 */
package com.zeus.sdk;

public class AresUserAdapter {

    public void exit() {
    }

    public boolean isSupportMethod(String methodName) {
        return false;
    }
}
