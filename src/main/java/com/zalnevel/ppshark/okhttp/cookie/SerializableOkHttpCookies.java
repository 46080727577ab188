package com.zalnevel.ppshark.okhttp.cookie;

import okhttp3.Cookie;

import java.io.Serializable;

public class SerializableOkHttpCookies implements Serializable {
    public final transient Cookie cookies;
    public transient Cookie cachedCookies;

    public SerializableOkHttpCookies(
            Cookie cookies) {
        this.cookies = cookies;
    }

    /**
     * Returns cachedCookies when it is set, otherwise the constructor value. Both fields are
     * transient, so default serialization writes neither.
     */
    public Cookie getCookies() {
        Cookie bestCookies = cookies;
        Cookie
                cachedCookies = this.cachedCookies;
        if (cachedCookies != null) {
            bestCookies = cachedCookies;
        }

        return bestCookies;
    }
}
