package com.norneno;

/**
 * Holds permission name strings declared for this application package.
 */
public final class Manifest {

    /** Permission names declared by the app. */
    public static final class permission {
        /**
         * The name is prefixed with the application id, so it must change together with
         * APPLICATION_ID.
         */
        public static final java.lang.String C2D_MESSAGE = "kz.NorneNo.AlmaAtaLagmanProject.permission.C2D_MESSAGE";
    }
}
