/*
 * Assembles a new k11 on each call to b() from values pulled out of the injected providers, plus
 * an SDK list read from q3.y_2. Several providers are downcast to concrete classes and read
 * through their own a() or b() methods instead of p44.b(). Those arguments must therefore be
 * instances of those classes, or b() fails with a ClassCastException.
 */
package com.google.android.gms.internal.ads;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import java.util.List;

public final class l11 implements c44 {
    private final p44 a;
    private final p44 b;
    private final p44 c;
    private final p44 d;
    private final p44 e;
    private final p44 f;
    private final p44 g;
    private final p44 h;
    private final p44 i;
    private final p44 j;
    private final p44 k;

    /**
     * Providers are only stored here, so building this factory triggers no provider lookups; every
     * value is fetched later, on each b() call.
     */
    public l11(
            p44 clientInfoProvider,
            p44 contextProvider,
            p44 applicationInfoProvider,
            p44 packageNameProvider,
            p44 unusedProvider,
            p44 packageInfoProvider,
            p44 executorProvider,
            p44 adRequestInfoProvider,
            p44 adUnitIdProvider,
            p44 deviceInfoProvider,
            p44 tokenProvider) {
        this.a = clientInfoProvider;
        this.b = contextProvider;
        this.c = applicationInfoProvider;
        this.d = packageNameProvider;
        this.e = unusedProvider;
        this.f = packageInfoProvider;
        this.g = executorProvider;
        this.h = adRequestInfoProvider;
        this.i = adUnitIdProvider;
        this.j = deviceInfoProvider;
        this.k = tokenProvider;
    }

    @Override
    public final k11 b() {
        fu2 clientInfo = (fu2) this.a.b();

        vf0 context = ((yn0) this.b).a();

        ApplicationInfo applicationInfo = ((js1) this.c).b();

        String packageName = ((ps1) this.d).b();

        mr flag = ur.a;
        // The SDK list does not come from any provider field; it is read from q3.y_2 at the moment
        // b() runs.
        List sdkList = q3.y_2.a().a();

        PackageInfo packageInfo = (PackageInfo) this.f.b();

        // The executor provider itself, not its value, is handed to b44.a.
        v34 executor = b44.a(this.g);

        s3.a2_2 adRequestInfo = ((jn0) this.h).b();

        String adUnitId = (String) this.i.b();

        ag2 deviceInfo = ((bg2) this.j).b();

        yp2 tokens = ((x11) this.k).a();

        return new k11(
                clientInfo,
                context,
                applicationInfo,
                packageName,
                sdkList,
                packageInfo,
                executor,
                adRequestInfo,
                adUnitId,
                deviceInfo,
                tokens);
    }
}
