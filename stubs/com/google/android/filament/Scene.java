package com.google.android.filament;

/** Plain stand-in for Filament's Scene (Filament is not served and renders through native code): it keeps the lights set on it. */
public class Scene {
    private Object skybox;
    private IndirectLight indirectLight;

    public Object getSkybox() {
        return skybox;
    }

    public void setSkybox(Object skybox) {
        this.skybox = skybox;
    }

    public IndirectLight getIndirectLight() {
        return indirectLight;
    }

    public void setIndirectLight(IndirectLight indirectLight) {
        this.indirectLight = indirectLight;
    }
}
