package com.google.android.filament;

/** Plain stand-in for Filament's Renderer (Filament is not served and renders through native code): it draws nothing. */
public class Renderer {
    public static class ClearOptions {
        public boolean clear;
    }

    private ClearOptions clearOptions = new ClearOptions();

    public ClearOptions getClearOptions() {
        return clearOptions;
    }

    public void setClearOptions(ClearOptions clearOptions) {
        this.clearOptions = clearOptions;
    }
}
