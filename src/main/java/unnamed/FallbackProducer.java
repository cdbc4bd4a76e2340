package unnamed;

import com.facebook.imagepipeline.request.ImageRequest;

/**
 * A producer that encapsulates a primary and a secondary producer. When the primary producer fails or its last
 * result does not match the requested size, the secondary producer is called.
 */
public class FallbackProducer implements DataSource2<DataResult> {
    public final DataSource2<DataResult>  primaryProducer;
    public final DataSource2<DataResult>  fallbackProducer;

    public FallbackProducer( DataSource2<DataResult>  primaryProducer,  DataSource2<DataResult>  fallbackProducer) {
        this.primaryProducer = primaryProducer;
        this.fallbackProducer = fallbackProducer;
    }

    /**
     * Wraps the downstream consumer so that a failure, or a final result of the wrong size, goes
     * to the fallback instead.
     */
    public class FallbackConsumer extends ConsumerWrapper<DataResult, DataResult>{

        public ImageRequestHolder producerContext;

        public FallbackConsumer(DataConsumer<DataResult> consumer, ImageRequestHolder producerContext) {
            super(consumer);
            this.producerContext = producerContext;
        }

        @Override
        public void onResult(DataResult imCacheResult, int status) {

            final ImageRequest imageRequest = producerContext.getImageRequest();
            //是否是最后的结果
            final boolean lastResult = StatusCodes.isFinal(status);
            //结果是否满足请求的图片大小
            final boolean resultOfImageSize = ResultMatcher.matches(imCacheResult, imageRequest.getResizeOptions());
            // A result that does not match the size is forwarded only when local thumbnail previews
            // are enabled.
            if (imCacheResult != null && (resultOfImageSize || imageRequest.getLocalThumbnailPreviewsEnabled())) {
                //返回结果将结果设置代理回去
                if (lastResult && resultOfImageSize) {
                    getConsumer().onNewResult(imCacheResult, status);
                } else {
                    // Anything that is not both last and size-matching is passed on with flag 1
                    // turned off.
                    getConsumer().onNewResult(imCacheResult, StatusCodes.turnOffFlag(status, 1));
                }
            }


            // The final result is closed here even if it was forwarded above. The same downstream
            // consumer then receives the fallback's output.
            if (lastResult && !resultOfImageSize) {
                // 关闭不满足的结果,交给备用的producer
                DataResult.closeSafely(imCacheResult);

                fallbackProducer.load(getConsumer(), producerContext);
            }
        }

        /**
         * Failures never reach the downstream consumer directly; only the fallback's outcome does.
         */
        @Override
        public void onError(Throwable throwable) {
            //交给备用的producer
            fallbackProducer.load(getConsumer(), producerContext);
        }
    }

    @Override
    public void load( DataConsumer<DataResult> consumer, ImageRequestHolder requestHolder) {
        FallbackConsumer context = new FallbackConsumer(consumer, requestHolder);
        primaryProducer.load(context, requestHolder);
    }
}
