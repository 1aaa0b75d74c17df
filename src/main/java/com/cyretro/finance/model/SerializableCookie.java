/*
 * Lets an OkHttp Cookie pass through Java object serialization. Both cookie fields are transient,
 * so the default mechanism stores neither; writeObject writes six cookie attributes itself and
 * readObject rebuilds a new Cookie from them into clientCookie. getCookie then returns the rebuilt
 * cookie when there is one, otherwise the cookie passed to the constructor.
 */
package com.cyretro.finance.model;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Date;
import okhttp3.Cookie;


public final class SerializableCookie implements Serializable {
    private static final long serialVersionUID = 6374381828722046732L;
    private final transient Cookie cookie;
    private transient Cookie clientCookie;

    public SerializableCookie(Cookie cookie) {
        this.cookie = cookie;
    }

    /**
     * Reads in exactly the order writeObject wrote: name, value, domain, expiry, path, then the
     * secure flag.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        String name = (String) in.readObject();
        String value = (String) in.readObject();
        String domain = (String) in.readObject();
        // The expiry is taken from a Long, as writeObject's boxed long produces, or from a Date
        // via its epoch milliseconds; any other object leaves it 0.
        Object objectLong = in.readObject();
        long expiresAt = 0;
        if (objectLong instanceof Long) {
            expiresAt = (Long) objectLong;
        } else {
            if (objectLong instanceof Date) {
                expiresAt = ((Date) objectLong).getTime();
            }
        }
        String path = (String) in.readObject();
        boolean secure = in.readBoolean();

        Cookie.Builder builder = new Cookie.Builder();
        builder.name(name);
        builder.value(value);
        builder.domain(domain);
        builder.expiresAt(expiresAt);
        builder.path(path);
        if (secure) {
            builder.secure();
        }
        clientCookie = builder.build();
    }

    /**
     * Writes the expiry as an object through autoboxing, which is why readObject expects a Long
     * first.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeObject(cookie.name());
        out.writeObject(cookie.value());
        out.writeObject(cookie.domain());
        out.writeObject(cookie.expiresAt());
        out.writeObject(cookie.path());
        out.writeBoolean(cookie.secure());
    }

    /**
     * After deserialization the final transient cookie is null, since no constructor runs, so
     * clientCookie is returned; on an instance built by the constructor clientCookie is null and
     * the original comes back.
     */
    public Cookie getCookie() {
        Cookie bestCookie = cookie;
        if (clientCookie != null) {
            bestCookie = clientCookie;
        }
        return bestCookie;
    }
}
