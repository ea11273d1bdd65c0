package com.google.android.filament.android;

/** Plain stand-in for Filament's UiHelper (Filament is not served and renders through native code). */
public class UiHelper {
    public enum ContextErrorPolicy { DONT_CHECK }

    private boolean opaque = true;

    public UiHelper(ContextErrorPolicy policy) {
    }

    public boolean isOpaque() {
        return opaque;
    }

    public void setOpaque(boolean opaque) {
        this.opaque = opaque;
    }
}
