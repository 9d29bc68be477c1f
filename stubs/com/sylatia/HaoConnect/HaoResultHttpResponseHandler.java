// Stand-in for the maker's HaoConnect response handler: written from its callers in this app.
package com.sylatia.HaoConnect;

/** Both methods run on the main thread. */
public class HaoResultHttpResponseHandler {
    public void onSuccess(HaoResult result) {
    }

    public void onFail(HaoResult result) {
    }
}
