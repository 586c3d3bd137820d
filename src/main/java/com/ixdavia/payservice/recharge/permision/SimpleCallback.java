package com.ixdavia.payservice.recharge.permision;

/**
 * Interface of SimpleCallback
 *
 */
public interface SimpleCallback {
    /**
     * Invoke when you request permissions
     *
     * @param allGranted which result will you want
     *                    true if all permissions granted, otherwise false
     */
    void result(boolean allGranted);
}
