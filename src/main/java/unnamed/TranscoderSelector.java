/*
 * Chooses an image transcoder through a fixed fallback chain. createImageTranscoder asks the
 * fallback factory first, then the explicitly requested type, then the native registry when native
 * support is available, and uses the Java transcoder last, so the result is null only if that Java
 * factory returns null.
 */
package unnamed;

import javax.annotation.Nullable;

public class TranscoderSelector implements TranscoderFactory {
    public final int imageType;
    public final boolean useNative;
    @Nullable
    public final TranscoderFactory fallbackFactory;
    /**
     * Null means no explicit choice; 0 selects the registry transcoder and 1 the Java one.
     */
    @Nullable public final Integer transcoderType;

    public TranscoderSelector(
            int imageType,
            boolean useNative,
            @Nullable TranscoderFactory fallbackFactory,
            @Nullable Integer transcoderType) {
        this.imageType = imageType;
        this.useNative = useNative;
        this.fallbackFactory = fallbackFactory;
        this.transcoderType = transcoderType;
    }

    @Nullable
    public final Transcoder createFromType(
            Token token, boolean isResizingEnabled) {
        if (transcoderType == null) {
            return null;
        }
        // Any other value throws, and because this runs only when the fallback factory gave
        // nothing, the exception escapes createImageTranscoder.
        switch(transcoderType) {
            case 0:
                return createNativeTranscoder(token, isResizingEnabled);
            case 1:
                return createJavaTranscoder(token, isResizingEnabled);
            default:
                throw new IllegalArgumentException("Invalid ImageTranscoderType");
        }
    }

    @Nullable
    public final Transcoder createFromFactory(
            Token token, boolean isResizingEnabled) {
        if (fallbackFactory == null) {
            return null;
        }
        return fallbackFactory.createImageTranscoder(token, isResizingEnabled);
    }

    @Nullable
    public final Transcoder createNativeTranscoder(
            Token token, boolean isResizingEnabled) {
        // Picked by imageType and useNative; an explicit type 0 reaches this without the
        // NativeSupport check that the automatic step applies.
        return TranscoderRegistry.getFactory(imageType, useNative)
                .createImageTranscoder(token, isResizingEnabled);
    }

    public final Transcoder createJavaTranscoder(
            Token token, boolean isResizingEnabled) {
        return new JavaImageTranscoderFactory(imageType)
                .createImageTranscoder(token, isResizingEnabled);
    }

    @Override
    public Transcoder createImageTranscoder(
            Token token, boolean isResizingEnabled) {
        Transcoder transcoder = createFromFactory(token, isResizingEnabled);
        if (transcoder == null) {
            transcoder = createFromType(token, isResizingEnabled);
        }
        // A null from type 0 or from the registry here falls through to the Java transcoder below.
        if (transcoder == null && NativeSupport.isAvailable()) {
            transcoder = createNativeTranscoder(token, isResizingEnabled);
        }
        if (transcoder == null) {
            transcoder = createJavaTranscoder(token, isResizingEnabled);
        }
        return transcoder;
    }
}
