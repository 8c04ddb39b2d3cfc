/*
 * Holds the custom MAPS_RECEIVE permission name as a string constant.
 */
package com.syvarex.paritus;

public final class Manifest {
    public static final class permission {
        public final static String MAPS_RECEIVE="com.syvarex.paritus.MAPS_RECEIVE";
    }
}
