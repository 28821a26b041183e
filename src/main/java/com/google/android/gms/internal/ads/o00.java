/*
 * Binder interface with one method, v4, which receives a list.
 */
package com.google.android.gms.internal.ads;

import android.os.IInterface;

import java.util.List;

public interface o00 extends IInterface {
    void v4(List list);
}
