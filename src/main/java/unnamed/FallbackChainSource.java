/*
 * Loads a result by trying an ordered array of sources, keeping only those that accept the
 * request's resize options. load starts at index 0, and loadFrom hands the first accepting source
 * a FallbackStepConsumer that remembers its index. If that source ends with no matching result, or
 * errors, the step consumer calls loadFrom again from the next index. Example: with three sources
 * where only 0 and 2 accept, a final miss from 0 skips 1 and loads 2.
 */
package unnamed;

import com.facebook.imagepipeline.common.ResizeOptions;

/**
 * Chains a series of DataSources into one DataSource that <i>falls back</i> from one candidate
 * source to the next, if any, when the loading from one source fails.
 */
public class FallbackChainSource implements DataSource2<DataResult> {

    /**
     * Kept in priority order; lower indexes are tried first.
     */
    public final ItemFilter<DataResult>[] sources;

    public FallbackChainSource(ItemFilter<DataResult>... sources) {
        Preconditions2.checkNotNull(sources);
        this.sources = sources;
        // Index 0 is checked against the array length, so the chain needs at least one source.
        Preconditions2.checkElementIndex(0, this.sources.length);
    }

    @Override
    public void load(DataConsumer<DataResult> consumer, ImageRequestHolder requestHolder) {
        // Without resize options there is no key to filter sources by, so a null result with
        // status 1 is sent at once; the same happens when no source accepts.
        if (requestHolder.getImageRequest().getResizeOptions() == null) {
            consumer.onNewResult(null, 1);
        } else if (!loadFrom(0, consumer, requestHolder)) {
            consumer.onNewResult(null, 1);
        }
    }

    /**
     * Returns the first index at or after startIndex whose source accepts key, or -1; a startIndex
     * past the end gives -1.
     */
    public final int findSourceIndex(int startIndex, ResizeOptions key) {
        for (int i = startIndex; i < sources.length; i++) {
            ItemFilter<DataResult> source = sources[i];
            if (source.accept(key)) {
                return i;
            }
        }
        return -1;
    }


    public final boolean loadFrom(int startIndex, DataConsumer<DataResult> consumer, ImageRequestHolder holder) {
        final ResizeOptions key = holder.getImageRequest().getResizeOptions();
        int foundIndex = findSourceIndex(startIndex, key);
        if (foundIndex == -1) {
            return false;
        }
        ItemFilter<DataResult> source = sources[foundIndex];
        // The step consumer keeps foundIndex so that a failure resumes the search at foundIndex +
        // 1.
        FallbackStepConsumer stepConsumer = new FallbackStepConsumer(consumer, holder, foundIndex);
        source.load(stepConsumer, holder);
        return true;
    }

    public class FallbackStepConsumer extends ConsumerWrapper<DataResult, DataResult> {

        public final int sourceIndex;
        public final ResizeOptions key;
        public final ImageRequestHolder request;

        public FallbackStepConsumer(DataConsumer<DataResult> consumer, ImageRequestHolder request, int sourceIndex) {
            super(consumer);
            this.request = request;
            this.sourceIndex = sourceIndex;
            this.key = request.getImageRequest().getResizeOptions();
        }

        @Override
        public void onResult(DataResult newResult, int status) {

            // Intermediate results pass through unchecked, while a final one must match the key. A
            // non-final result that fails both tests is dropped.
            if (newResult != null
                    && (StatusCodes.isIntermediate(status) || ResultMatcher.matches(newResult, key))) {
                getConsumer().onNewResult(newResult, status);
            } else if (StatusCodes.isFinal(status)) {
                // The rejected result, which may be null, is released before the next source is
                // tried.
                DataResult.release(newResult);
                if (!tryNext(FallbackChainSource.this, sourceIndex + 1, getConsumer(), request)) {
                    getConsumer().onNewResult(null, 1);
                }
            }
        }

        @Override
        public void onError(Throwable error) {
            // The error reaches the consumer only when no later source accepts the key.
            if (!tryNext(FallbackChainSource.this, sourceIndex + 1, getConsumer(), request)) {
                getConsumer().onFailure(error);
            }
        }


    }

    /**
     * 尝试从下一个数据源加载数据
     */
    public static boolean tryNext(FallbackChainSource dataSource2, int startIndex,
                                   DataConsumer<DataResult> consumer, ImageRequestHolder holder) {
        return dataSource2.loadFrom(startIndex, consumer, holder);
    }
}
