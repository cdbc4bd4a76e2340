/*
 * Carries the audio player's values to a later run. The constructor stores the interface and
 * twelve values in final fields, and run passes those values unchanged, in the same order, to the
 * interface's initAudioPlayer.
 */
package unnamed;

import com.tortemex.news2.doc_detail.DetailJsInterface;

/**
 * Runs on the UI thread the set-up of an article's audio player, with the values the page's
 * script passed to DetailJsInterface.initAudioLayout.
 */
public final class AudioLayoutRunnable implements Runnable {

    public final DetailJsInterface jsInterface;
    public final String audioId;
    public final String audioStaticId;
    public final String title;
    public final String description;
    public final String image;
    public final String duration;
    public final String audioUrl;
    public final String docId;
    /**
     * The four ints are passed on as given. There is no unit conversion here, so whatever units
     * the script used reach initAudioPlayer unchanged.
     */
    public final int top;
    public final int margin;
    public final int width;
    public final int height;

    public AudioLayoutRunnable(DetailJsInterface jsInterface, String audioId, String audioStaticId, String title,
                               String description, String image, String duration, String audioUrl, String docId,
                               int top, int margin, int width, int height) {
        this.jsInterface = jsInterface;
        this.audioId = audioId;
        this.audioStaticId = audioStaticId;
        this.title = title;
        this.description = description;
        this.image = image;
        this.duration = duration;
        this.audioUrl = audioUrl;
        this.docId = docId;
        this.top = top;
        this.margin = margin;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
        // The argument order must match initAudioPlayer's parameters exactly. Several of them are
        // Strings, so swapping two would still compile and would quietly mix up the values.
        jsInterface.initAudioPlayer(audioId, audioStaticId, title, description, image, duration, audioUrl, docId,
                top, margin, width, height);
    }
}
