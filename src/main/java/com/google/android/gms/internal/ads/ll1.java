/*
 * Caches kl1 entries by string key in a map guarded by the instance lock. d() and e() add an entry
 * only when the key is absent, so the first registration for a key stays. Lookups return null when
 * nothing is stored, b() returns the first hit in list order, and c() turns an entry's b value
 * into text.
 */
package com.google.android.gms.internal.ads;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

public final class ll1 {

    private final Map a = new HashMap();

    ll1() {
    }

    @Nullable
    public final synchronized kl1 a(String key) {
        return (kl1) this.a.get(key);
    }

    /**
     * Each a() call locks on its own, so another thread can add entries between two keys of the
     * list.
     */
    @Nullable
    public final kl1 b(List keys) {
        for (String key : (List<String>) keys) {
            kl1 entry = a(key);
            if (entry != null) {
                return entry;
            }
        }
        return null;
    }

    public final String c(String key) {
        kl1 entry = a(key);
        if (entry != null) {
            m60 primary = entry.b;
            if (primary != null) {
                return primary.toString();
            }
        }
        return "";
    }

    final synchronized void d(String key, @Nullable uq2 source) {

        if (this.a.containsKey(key)) {
            return;
        }
        m60 primary = null;
        // A dq2 from either getter leaves that value null instead of aborting the registration.
        try {
            primary = source != null ? source.j() : null;
        } catch (dq2 ignored) {

        }

        m60 secondary = null;
        try {
            secondary = source != null ? source.k() : null;
        } catch (dq2 ignored) {

        }

        boolean verified = true;
        // With the ur.P8 flag on, the entry is marked unverified if source is null or c() throws
        // dq2; with the flag off, verified stays true.
        if (((Boolean) q3.y_2.c().b(ur.P8)).booleanValue()) {
            if (source != null) {
                try {
                    source.c();
                } catch (dq2 ignored) {
                    verified = false;
                }
            } else {
                verified = false;
            }
        }

        kl1 entry = new kl1(key, primary, secondary, verified);
        this.a.put(key, entry);
    }

    final synchronized void e(String key, y50 holder) {
        if (this.a.containsKey(key)) {
            return;
        }
        m60 payload;
        m60 alternate;
        // If either getter throws, nothing is stored, so a later call with the same key can try
        // again.
        try {
            payload = holder.e();
            alternate = holder.i();
        } catch (Throwable ignored) {
            return;
        }
        kl1 entry = new kl1(key, payload, alternate, true);
        this.a.put(key, entry);
    }
}
