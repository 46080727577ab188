/*
 * Stand-in for com.hpplay.sdk.source.api.LelinkSourceSDK (the Lelink casting SDK, not served by Maven) and
 * for the TV it casts to: the search finds the simulated TVs of this machine (no network scan), connect
 * picks one of them, and startPlayMedia records the URL that the picked TV plays.
 */
package com.hpplay.sdk.source.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.hpplay.sdk.source.browse.api.IBrowseListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

public class LelinkSourceSDK {
    private static final String TAG = "LelinkSourceSDK";
    private static final LelinkSourceSDK INSTANCE = new LelinkSourceSDK();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private IBrowseListener browseListener;
    private LelinkServiceInfo connectedDevice;
    private String playingUrl;

    public static LelinkSourceSDK getInstance() {
        return INSTANCE;
    }

    /** Reports the devices found to the listener on the main thread. */
    public void startBrowse(IBrowseListener listener) {
        browseListener = listener;
        final List<LelinkServiceInfo> devices = findDevices();
        mainHandler.post(() -> {
            if (browseListener != null) {
                browseListener.onBrowse(IBrowseListener.BROWSE_SUCCESS, devices);
            }
        });
    }

    public void stopBrowse() {
        browseListener = null;
    }

    /** Picks the device to cast to; false when it is not one of the devices this machine offers. */
    public boolean connect(LelinkServiceInfo device) {
        for (LelinkServiceInfo found : findDevices()) {
            if (device != null && found.getUid().equals(device.getUid())) {
                connectedDevice = device;
                playingUrl = null;
                return true;
            }
        }
        return false;
    }

    /** Plays the URL on the connected device; false when no device is connected. */
    public boolean startPlayMedia(String url) {
        if (connectedDevice == null) {
            return false;
        }
        playingUrl = url;
        Log.i(TAG, connectedDevice.getName() + " 正在播放: " + url);
        return true;
    }

    /** What the connected device plays now, or null. */
    public String getPlayingUrl() {
        return playingUrl;
    }

    /** The simulated TVs of this machine: one in the living room, one in the bedroom, both on loopback. */
    private static List<LelinkServiceInfo> findDevices() {
        String host = InetAddress.getLoopbackAddress().getHostAddress();
        List<LelinkServiceInfo> devices = new ArrayList<>();
        devices.add(new LelinkServiceInfo("tv-" + host + "-1", "客厅的电视"));
        devices.add(new LelinkServiceInfo("tv-" + host + "-2", "卧室的电视"));
        return devices;
    }
}
