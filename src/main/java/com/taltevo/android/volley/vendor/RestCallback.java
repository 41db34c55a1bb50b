package com.taltevo.android.volley.vendor;

import com.taltevo.rest.RestResponseBase;

/**
 * Told how a {@link RestRequestBase} ended: a parsed reply, an error code from the server, or a
 * change of state such as {@link RestRequestBase.RestState#QUIT} when no answer came.
 */
public interface RestCallback {
    boolean onRestComplete(RestRequestBase request, RestResponseBase response);

    boolean onRestError(RestRequestBase request, int errCode, String errDesc);

    void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state);
}
