/*
 * Callback contract for card-swipe events: a card view attached or detached at a position, swiping
 * with a direction and a float, reset, completion and the end of a swipe. EMPTY_LISTENER
 * implements every callback as a no-op, so a holder can keep it in place of null.
 */
package unnamed;

import android.view.View;

import com.tortemex.news2.view.cardview.Direction;

public interface CardSwipeListener {

    void onCardDetached(View view, int position);

    void onCardAttached(View view, int position);

    void onSwiping(Direction d, float radio);

    void onCardReset();

    void onSwipeComplete();

    void onSwipeEnd(Direction d);

    CardSwipeListener EMPTY_LISTENER = new CardSwipeListener() {
        @Override
        public void onCardDetached(View view, int position) {
        }

        @Override
        public void onCardAttached(View view, int position) {
        }

        @Override
        public void onSwiping(Direction d, float radio) {
        }

        @Override
        public void onCardReset() {
        }

        @Override
        public void onSwipeEnd(Direction d) {
        }

        @Override
        public void onSwipeComplete() {
        }
    };
}
