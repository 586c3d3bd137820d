package com.ixdavia.payservice.recharge.webservices;

import com.ixdavia.payservice.recharge.utils.CustomHttpClient;

/**
 * Sends a command to the portal (recharge, transfer, complaint, PIN change) and returns the
 * server's reply text, which the screens show as it is.
 */
public class Download {

    /**
     * Returns the reply body of a GET on the url, or null when the call fails.
     */
    public static String getText(String url) {
        try {
            // Every exception, unchecked ones included, is printed and turned into a null return,
            // so callers must check the reply for null before using it.
            return CustomHttpClient.executeHttpGet(url);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
