package com.briviren.alfhaads;

public final class Manifest {

    /**
     * Permissions required to receive messages
     */
    public static final class permission {
        public static final String C2D_MESSAGE = "com.briviren.alfhaads.permission.C2D_MESSAGE";
    }
}
