/*
 * Resolves color state lists and drawables for a Context. On API 23 and later, color state lists
 * come straight from the framework. Earlier versions check a per-Context cache, inflate the XML on
 * a miss and cache the result, and fall back to ContextCompat when inflation yields nothing. All
 * cache reads and writes hold cacheLock, and each entry is tied to the Configuration it was
 * created under.
 */
package resources;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;

import androidx.appcompat.widget.e0_2;
import androidx.core.content.ContextCompat;

import colors.ColorStateListInflater;

import java.util.WeakHashMap;

public abstract class ResourceLoader {
    /**
     * Gives each thread its own reusable TypedValue, so isColorResource neither allocates on every
     * call nor shares one value between threads.
     */
    private static final ThreadLocal tlsTypedValue = new ThreadLocal();
    /**
     * Weak keys let a Context's entries disappear once the Context is otherwise unreachable; each
     * value is a SparseArray of entries keyed by resource id.
     */
    private static final WeakHashMap colorStateListCache = new WeakHashMap(0);
    /**
     * Guards the WeakHashMap and its SparseArrays, neither of which is synchronized.
     */
    private static final Object cacheLock = new Object();

    private static void addColorStateListToCache(Context context, int resId, ColorStateList colorStateList) {
        Object obj = cacheLock;
        synchronized(obj) {
            SparseArray<ColorStateListCacheEntry> entries = (SparseArray) colorStateListCache.get(context);
            if (entries == null) {
                entries = new SparseArray();
                colorStateListCache.put(context, entries);
            }

            // An existing entry for the same id is replaced rather than duplicated.
            entries.append(resId, new ColorStateListCacheEntry(colorStateList, context.getResources().getConfiguration()));
        }
    }

    private static ColorStateList getCachedColorStateList(Context context, int resId) {
        Object obj = cacheLock;
        synchronized(obj) {
            SparseArray<ColorStateListCacheEntry> entries = (SparseArray) colorStateListCache.get(context);
            if (entries != null && entries.size() > 0) {
                ColorStateListCacheEntry entry = (ColorStateListCacheEntry) entries.get(resId);
                if (entry != null) {
                    // A cached list is served only while the current configuration equals the one
                    // stored with it; a stale entry is removed, and null sends the caller to
                    // reload.
                    if (entry.configuration.equals(context.getResources().getConfiguration())) {
                        return entry.colorStateList;
                    }
                    entries.remove(resId);
                }
            }

            return null;
        }
    }

    public static ColorStateList getColorStateList(Context context, int resId) {
        if (Build.VERSION.SDK_INT >= 23) {
            return context.getColorStateList(resId);
        } else {
            ColorStateList csl = getCachedColorStateList(context, resId);
            if (csl != null) {
                return csl;
            } else {
                csl = loadColorStateList(context, resId);
                if (csl != null) {
                    addColorStateListToCache(context, resId, csl);
                    return csl;
                } else {
                    return ContextCompat.getColorStateList(context, resId);
                }
            }
        }
    }

    public static Drawable getDrawable(Context context, int resId) {
        return e0_2.h().j(context, resId);
    }

    private static TypedValue getTypedValue() {
        TypedValue tv = (TypedValue)tlsTypedValue.get();
        if (tv == null) {
            tv = new TypedValue();
            tlsTypedValue.set(tv);
        }

        return tv;
    }

    private static ColorStateList loadColorStateList(Context context, int resId) {
        // Color literals cannot be parsed as XML, so null here routes getColorStateList to
        // ContextCompat.
        if (isColorResource(context, resId)) {
            return null;
        } else {
            Resources r = context.getResources();
            XmlResourceParser parser = r.getXml(resId);

            try {
                return ColorStateListInflater.inflate(r, parser, context.getTheme());
            } catch (Exception e) {
                Log.e("AppCompatResources", "Failed to inflate ColorStateList, leaving it to the framework", e);
                return null;
            } finally {
                // Closes the parser on every path, including a failed inflate.
                parser.close();
            }
        }
    }

    // Color int types (28..31) cannot be inflated from XML
    private static boolean isColorResource(Context context, int resId) {
        Resources r = context.getResources();
        TypedValue value = getTypedValue();
        // Passing true follows references, so an id that points at another color literal is also
        // caught.
        r.getValue(resId, value, true);
        return value.type >= 28 && value.type <= 31;
    }

    private static class ColorStateListCacheEntry {
        final ColorStateList colorStateList;
        final Configuration configuration;

        ColorStateListCacheEntry(ColorStateList colorStateList, Configuration configuration) {
            this.colorStateList = colorStateList;
            this.configuration = configuration;
        }
    }
}
