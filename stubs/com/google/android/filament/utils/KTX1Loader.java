package com.google.android.filament.utils;

import com.google.android.filament.Engine;
import com.google.android.filament.IndirectLight;

import java.nio.Buffer;

/** Plain stand-in for Filament's KTX1 loader (Filament is not served): the light it gives draws nothing. */
public class KTX1Loader {
    public static IndirectLight createIndirectLight(Engine engine, Buffer buffer) {
        return new IndirectLight();
    }
}
