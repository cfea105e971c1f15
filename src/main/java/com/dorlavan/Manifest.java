/*
 * Holds the app's C2D_MESSAGE permission name as a constant that other code can reference.
 */
package com.dorlavan;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.dorlavan.permission.C2D_MESSAGE";
    }
}
