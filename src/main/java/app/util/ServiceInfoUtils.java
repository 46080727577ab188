package app.util;

import android.text.TextUtils;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

/**
 * Helpers for cast-target devices.
 */
public class ServiceInfoUtils {

    /**
     * Two device entries are the same device when their uids match, so a device found again by a
     * later search still matches. A null first device matches nothing.
     */
    public static boolean isSameService(LelinkServiceInfo info, LelinkServiceInfo other) {
        if (info == null || other == null) {
            return false;
        }
        return TextUtils.equals(info.getUid(), other.getUid());
    }
}
