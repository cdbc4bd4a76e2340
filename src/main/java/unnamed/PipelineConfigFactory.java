/*
 * Collects pipeline options in a Builder; build() copies the given OkHttp client with the
 * builder's own dispatcher and passes that copy to Fresco's OkHttp config factory. The request
 * limits go straight into that dispatcher as they are set, so they bound image fetches only and
 * leave the original client as it was. Experiments is a short step that sets one flag and returns
 * the same builder.
 */
package unnamed;

import android.content.Context;

import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/**
 * Builds Fresco's pipeline settings on the app's OkHttp client: images are fetched through a
 * copy of that client with a dispatcher of their own, limited to maxRequests downloads at a time
 * and maxPrefetches to one host.
 */
public class PipelineConfigFactory {

    public static Builder newBuilder(Context context, OkHttpClient okHttpClient) {
        return new Builder(context, okHttpClient);
    }

    public static class Builder {
        public final Context context;
        public final OkHttpClient okHttpClient;
        /**
         * One per builder; both limit setters write into it, so limits set at any time before
         * build() take effect.
         */
        public final Dispatcher dispatcher = new Dispatcher();
        public Supplier<MemoryCacheParams> memoryCacheParamsSupplier;
        public boolean experimentsEnabled;

        public Builder(Context context, OkHttpClient okHttpClient) {
            this.context = context;
            this.okHttpClient = okHttpClient;
        }

        public Builder setMaxRequests(int maxRequests) {
            dispatcher.setMaxRequests(maxRequests);
            return this;
        }

        public Builder setMaxPrefetches(int maxPrefetches) {
            dispatcher.setMaxRequestsPerHost(maxPrefetches);
            return this;
        }

        public Builder setMemoryCacheParamsSupplier(Supplier<MemoryCacheParams> supplier) {
            memoryCacheParamsSupplier = supplier;
            return this;
        }

        public Experiments experiments() {
            return new Experiments(this);
        }

        public ImagePipelineConfig build() {
            // The copy keeps the client's other settings and swaps only the dispatcher.
            OkHttpClient imageClient = okHttpClient.newBuilder().dispatcher(dispatcher).build();
            ImagePipelineConfig.Builder builder = OkHttpImagePipelineConfigFactory.newBuilder(context, imageClient);
            // With no supplier set, Fresco keeps its default bitmap memory cache parameters.
            if (memoryCacheParamsSupplier != null) {
                builder.setBitmapMemoryCacheParamsSupplier(memoryCacheParamsSupplier);
            }
            // The experiment in use: large bitmaps are decoded downsampled.
            builder.experiment().setDownsampleIfLargeBitmap(experimentsEnabled);
            return builder.build();
        }
    }

    public static class Experiments {
        public final Builder builder;

        public Experiments(Builder builder) {
            this.builder = builder;
        }

        /**
         * Hands back the outer builder so the chain can go on to build().
         */
        public Builder setEnabled(boolean enabled) {
            builder.experimentsEnabled = enabled;
            return builder;
        }
    }
}
