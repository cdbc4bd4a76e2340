package unnamed;

import java.util.regex.Pattern;

/**
 * Checks colours that come from the server before they are parsed.
 */
public final class ColorValidator {
    /** An opaque colour: '#' and six hex digits. */
    public static final Pattern RGB = Pattern.compile("^#[0-9a-fA-F]{6}$");

    private ColorValidator() {
    }

    public static boolean isValid(String color) {
        return color != null && RGB.matcher(color).matches();
    }
}
