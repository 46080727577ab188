/*
 * Null-safe collection emptiness check: a null collection counts as empty, so callers need no
 * separate null test.
 */
package com.melbenia.apputil.utils;

import java.util.Collection;

/**
 * Collection helpers.
 */
public final class Utils {

    private Utils() {
    }

    public static boolean isCollectionEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
