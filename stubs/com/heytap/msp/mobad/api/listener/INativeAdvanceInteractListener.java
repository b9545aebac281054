/*
 * Stand-in for the channel's ad service (com.heytap.msp.mobad.api): what a bound native ad
 * reports.
 */
package com.heytap.msp.mobad.api.listener;

public interface INativeAdvanceInteractListener {
    void onShow();

    void onClick();

    void onError(int code, String msg);
}
