/*
 * Stand-in for the channel's ad service (com.heytap.msp.mobad.api): how a native ad load ends.
 */
package com.heytap.msp.mobad.api.listener;

import com.heytap.msp.mobad.api.params.INativeAdvanceData;

import java.util.List;

public interface INativeAdvanceLoadListener {
    void onAdSuccess(List<INativeAdvanceData> nativeList);

    void onAdFailed(int code, String message);
}
