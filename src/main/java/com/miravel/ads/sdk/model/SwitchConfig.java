/*
 * Package-visible static Boolean switches, all starting true; classes in this package can
 * overwrite them directly, and three have public getters.
 */
package com.miravel.ads.sdk.model;

public class SwitchConfig {
    static Boolean SWH=true;
    static Boolean LOG=true;
    static Boolean CRASH=true;
    static Boolean ERROR=true;
    static Boolean DEV=true;
    static Boolean BANNER=true;
    static Boolean FS=true;
    static Boolean INT=true;

    public static Boolean getBANNER() {
        return BANNER;
    }


    public static Boolean getINT() {
        return INT;
    }


    public static Boolean getLOG() {
        return LOG;
    }

}
