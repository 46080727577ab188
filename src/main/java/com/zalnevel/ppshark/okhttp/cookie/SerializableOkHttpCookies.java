/*
 * Wraps an OkHttp Cookie so it can pass through Java serialization, which Cookie cannot do itself.
 * writeObject writes the cookie's name, value, expiry, domain, path and four flags by hand, and
 * readObject rebuilds an equal Cookie from them with Cookie.Builder. getCookies then returns the
 * rebuilt cookie, or the constructor's cookie when no deserialization has happened.
 */
package com.zalnevel.ppshark.okhttp.cookie;

import okhttp3.Cookie;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SerializableOkHttpCookies implements Serializable {
    /**
     * Set only by the constructor and never written. After deserialization it is left null, so
     * getCookies then depends on cachedCookies being present.
     */
    public final transient Cookie cookies;
    public transient Cookie cachedCookies;

    public SerializableOkHttpCookies(
            Cookie cookies) {
        this.cookies = cookies;
    }

    /**
     * Returns cachedCookies when it is set, otherwise the constructor value. Both fields are
     * transient: writeObject writes the cookie's parts and readObject builds cachedCookies from them.
     */
    public Cookie getCookies() {
        Cookie bestCookies = cookies;
        if (cachedCookies != null) {
            bestCookies = cachedCookies;
        }

        return bestCookies;
    }

    /**
     * The nine values are written in a fixed order that readObject reads back in exactly the same
     * order. Adding or reordering one here needs the same change there, or each later value is
     * read into the wrong slot.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        Cookie cookie = getCookies();
        out.writeObject(cookie.name());
        out.writeObject(cookie.value());
        out.writeLong(cookie.expiresAt());
        out.writeObject(cookie.domain());
        out.writeObject(cookie.path());
        out.writeBoolean(cookie.secure());
        out.writeBoolean(cookie.httpOnly());
        out.writeBoolean(cookie.hostOnly());
        out.writeBoolean(cookie.persistent());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        Cookie.Builder builder = new Cookie.Builder()
                .name((String) in.readObject())
                .value((String) in.readObject());
        // expiresAt and domain are held in locals because the flags that decide how to apply them
        // come later in the stream.
        long expiresAt = in.readLong();
        String domain = (String) in.readObject();
        builder.path((String) in.readObject());
        if (in.readBoolean()) {
            builder.secure();
        }
        if (in.readBoolean()) {
            builder.httpOnly();
        }
        // hostOnlyDomain makes the rebuilt cookie match only that exact host, while domain also
        // lets it match subdomains. Either branch sets a domain, which build requires.
        if (in.readBoolean()) {
            builder.hostOnlyDomain(domain);
        } else {
            builder.domain(domain);
        }
        // A session cookie has no expiry of its own; setting one would make it persistent.
        if (in.readBoolean()) {
            builder.expiresAt(expiresAt);
        }
        cachedCookies = builder.build();
    }
}
