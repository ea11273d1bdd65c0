package com.google.android.filament.utils;

/** Plain stand-in for Filament's Utils (Filament is not served): there is no native library to load. */
public class Utils {
    public static void init() {
    }
}
