/*
 * Null-tolerant emptiness check: a null collection counts as empty.
 */
package com.vallelia.veryfitpro.util;

import java.util.Collection;

public class ObjectUtil {

    public static boolean isCollectionEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
