package unnamed;

/**
 * Told what the emoji panel of a comment box does: an emoji or GIF picked, backspace pressed, the
 * panel shown or closed.
 */
public interface EmojiPanelListener {
    void insertEmoji(String emoji);

    void handleBackspace();

    void onGifSelected(String gifKey);

    void onPanelShown();

    void onPanelClosed();
}
