package com.google.android.filament;

/** Plain stand-in for Filament's Engine (Filament is not served and renders through native code). */
public class Engine {
    public static Engine create() {
        return new Engine();
    }
}
