/*
 * Stand-in for com.hpplay.sdk.source.browse.api.LelinkServiceInfo (the Lelink casting SDK, not served by
 * Maven): one cast-target device found by LelinkSourceSDK.startBrowse.
 */
package com.hpplay.sdk.source.browse.api;

public class LelinkServiceInfo {
    private final String uid;
    private final String name;
    private final String ip;
    private final int port;

    public LelinkServiceInfo(String uid, String name, String ip, int port) {
        this.uid = uid;
        this.name = name;
        this.ip = ip;
        this.port = port;
    }

    /** Stays the same for a device across searches. */
    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }
}
