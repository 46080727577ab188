/*
 * Stand-in for the Lelink casting SDK's browse callback (not served by Maven): receives the devices that
 * LelinkSourceSDK.startBrowse finds, on the main thread.
 */
package com.hpplay.sdk.source.browse.api;

import java.util.List;

public interface IBrowseListener {
    int BROWSE_SUCCESS = 1;

    void onBrowse(int resultCode, List<LelinkServiceInfo> list);
}
