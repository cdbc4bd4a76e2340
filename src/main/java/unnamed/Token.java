/*
 * A named token with a shared UNKNOWN constant. The constructor's extra argument is accepted but
 * not kept. Decoder turns a byte array and an int into a Token or null, and reports an int code.
 */
package unnamed;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class Token {
    public static final Token UNKNOWN = new Token("UNKNOWN", null);
    public final String name;

    public Token(final String name, @Nullable final String extra) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    @Override
    public String toString() {
        return this.getName();
    }

    public interface Decoder {
        @Nullable
        Token decode(@Nonnull final byte[] bytes, final int n);

        int getCode();
    }
}
