package com.google.android.filament.gltfio;

/** Plain stand-in for Filament's glTF Animator (Filament is not served): a model read by the stand-in has no animations. */
public class Animator {
    public int getAnimationCount() {
        return 0;
    }

    public void applyAnimation(int index, float time) {
    }

    public void updateBoneMatrices() {
    }
}
