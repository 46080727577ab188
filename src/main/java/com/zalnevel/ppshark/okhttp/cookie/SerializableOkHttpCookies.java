package com.zalnevel.ppshark.okhttp.cookie;

import f.m;

import java.io.Serializable;

public class SerializableOkHttpCookies implements Serializable {
    public final transient m cookies;
    public transient m cachedCookies;

    public SerializableOkHttpCookies(
            m cookies) {
        this.cookies = cookies;
    }

    /**
     * Returns cachedCookies when it is set, otherwise the constructor value. Both fields are
     * transient, so default serialization writes neither.
     */
    public m getCookies() {
        m bestCookies = cookies;
        m
                cachedCookies = this.cachedCookies;
        if (cachedCookies != null) {
            bestCookies = cachedCookies;
        }

        return bestCookies;
    }
}
