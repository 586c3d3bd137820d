package com.ixdavia.payservice.recharge.utils;

import java.io.IOException;

/**
 * Fetches a JSON report from the portal for the statement, report, commission and offer pages.
 */
public class ServiceHelper {

    /**
     * Returns the reply body of a GET on the url; throws IOException when it cannot be fetched.
     */
    public String getInfoData(String url) throws IOException {
        // Failures are not caught here, so the caller gets the IOException and must handle it.
        return CustomHttpClient.get(url);
    }
}
