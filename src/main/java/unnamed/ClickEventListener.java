package unnamed;

import com.tortemex.news2.module_list.data.ItemData;

/**
 * Told about taps on the "more" buttons of module list rows. Each event names its button by type.
 */
public interface ClickEventListener {

    void onClickEvent(ClickEvent event);

    default void onEvent(ClickEvent event) {
        onClickEvent(event);
    }

    class ClickEvent {
        /**
         * The button, e.g. "load_more_comment_button_click"; action holds the same.
         */
        public final String type;
        public final String action;
        /**
         * The adapter position of the row.
         */
        public final int position;
        public final String statisticPosition;
        public final ItemData data;

        public ClickEvent(String type, int position, String statisticPosition, ItemData data) {
            this.type = type;
            this.action = type;
            this.position = position;
            this.statisticPosition = statisticPosition;
            this.data = data;
        }
    }
}
