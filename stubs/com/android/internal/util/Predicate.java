// Stand-in for a hidden Android platform interface that ACRA 4.9.2 reaches from ACRA.init and that
// the SDK 35 android-all jar Robolectric runs on no longer holds. It is on the test class path only.
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
