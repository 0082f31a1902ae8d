// Stands in for the platform interface com.android.internal.util.Predicate, which Fresco 1.5.0 calls and API 35 no longer has.
package com.android.internal.util;

public interface Predicate<T> {
	boolean apply(T t);
}
