/*
 * A Glide Transition that never animates, with one shared instance and a factory that always
 * returns it; the singletons are cast to any resource type, since they hold no type-specific
 * state.
 */
package unnamed;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.transition.Transition.ViewAdapter;
import com.bumptech.glide.request.transition.TransitionFactory;

public class NoOpRequestListener<R> implements Transition<R> {
  public static final NoOpRequestListener<?> EMPTY_LISTENER = new NoOpRequestListener<>();
  public static final TransitionFactory<?> EMPTY_FACTORY = new NoOpTransitionFactory<>();

  @SuppressWarnings("unchecked")
  public static <R> Transition<R> getEmptyListener() {
    return (Transition<R>) EMPTY_LISTENER;
  }

  @SuppressWarnings("unchecked")
  public static <R> TransitionFactory<R> getEmptyFactory() {
    return (TransitionFactory<R>) EMPTY_FACTORY;
  }

  public static class NoOpTransitionFactory<R> implements TransitionFactory<R> {

    @Override
    public Transition<R> build(DataSource dataSource, boolean isFirstResource) {
      return NoOpRequestListener.getEmptyListener();
    }
  }

  @Override
  public boolean transition(R current, ViewAdapter adapter) {
    // false tells Glide the transition did not set the resource, so the target sets it as usual.
    return false;
  }
}
