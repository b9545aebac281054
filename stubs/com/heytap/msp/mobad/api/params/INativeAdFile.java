/*
 * Stand-in for the channel's ad service (com.heytap.msp.mobad.api): one picture of a native ad.
 */
package com.heytap.msp.mobad.api.params;

public interface INativeAdFile {
    String getUrl();
}
