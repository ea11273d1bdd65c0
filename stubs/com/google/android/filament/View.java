package com.google.android.filament;

/** Plain stand-in for Filament's View (Filament is not served and renders through native code): it keeps the options set on it. */
public class View {
    public enum QualityLevel { LOW }

    public enum BlendMode { TRANSLUCENT }

    public static class RenderQuality {
        public QualityLevel hdrColorBuffer;
    }

    private RenderQuality renderQuality = new RenderQuality();
    private BlendMode blendMode;

    public RenderQuality getRenderQuality() {
        return renderQuality;
    }

    public void setRenderQuality(RenderQuality renderQuality) {
        this.renderQuality = renderQuality;
    }

    public BlendMode getBlendMode() {
        return blendMode;
    }

    public void setBlendMode(BlendMode blendMode) {
        this.blendMode = blendMode;
    }
}
