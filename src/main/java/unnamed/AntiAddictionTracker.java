package unnamed;

/**
 * Remembers when the teen-mode prompt was last shown.
 */
public class AntiAddictionTracker {
    public static final String KEY_PROMPT_SHOWN = "anti_addiction_prompt_shown_time";

    public static void trackPromptShown() {
        PreferenceStore.getInstance().putLong(KEY_PROMPT_SHOWN, System.currentTimeMillis());
    }
}
