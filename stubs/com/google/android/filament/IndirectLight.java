package com.google.android.filament;

/** Plain stand-in for Filament's IndirectLight (Filament is not served and renders through native code). */
public class IndirectLight {
    private float intensity;

    public float getIntensity() {
        return intensity;
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }
}
