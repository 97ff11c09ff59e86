/*
 * Holds the app's custom permission names as string constants for use in code.
 */
package com.seltatec.stylebys;

public final class Manifest { 
    public static final class permission {
        public static final String C2D_MESSAGE="com.seltatec.stylebys.permission.C2D_MESSAGE";
        public static final String UA_DATA="com.seltatec.stylebys.permission.UA_DATA";
    }
}
