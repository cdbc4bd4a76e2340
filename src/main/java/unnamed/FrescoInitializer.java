/*
 * Hands the context and a ready image pipeline configuration straight to Fresco's setup; nothing
 * is added or checked here.
 */
package unnamed;

import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

/**
 * Starts Fresco's image pipeline with the app's settings.
 */
public final class FrescoInitializer {

    private FrescoInitializer() {
    }

    public static void initialize(Context context, ImagePipelineConfig config) {
        Fresco.initialize(context, config);
    }
}
