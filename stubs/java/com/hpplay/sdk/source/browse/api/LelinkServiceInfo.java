/*
 * Stand-in for com.hpplay.sdk.source.browse.api.LelinkServiceInfo (the Lelink casting SDK, not served by
 * Maven): one cast-target device found by LelinkSourceSDK.startBrowse.
 */
package com.hpplay.sdk.source.browse.api;

public class LelinkServiceInfo {
    private final String uid;
    private final String name;

    public LelinkServiceInfo(String uid, String name) {
        this.uid = uid;
        this.name = name;
    }

    /** Stays the same for a device across searches. */
    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }
}
