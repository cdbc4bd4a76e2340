/*
 * Turns a JSON color of three or four numbers, either bare or wrapped in an array, into a packed
 * Android ARGB int. The fourth number is read only if the next token is a number, and alpha
 * defaults to 1.
 */
package unnamed;

import android.graphics.Color;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

public class ColorParser implements ValueParser<Integer> {

    public static final ColorParser INSTANCE = new ColorParser();

    @Override
    public Integer parse(JsonReader reader, float scale) throws IOException {
        boolean isArray = reader.peek() == JsonReader.Token.BEGIN_ARRAY;
        if (isArray) {
            reader.beginArray();
        }
        double r = reader.nextDouble();
        double g = reader.nextDouble();
        double b = reader.nextDouble();

        double a = 1;
        if (reader.peek() == JsonReader.Token.NUMBER) {
            a = reader.nextDouble();
        }

        if (isArray) {
            reader.endArray();
        }

        // Channels are taken as 0–1 fractions only when red, green and blue are all at most 1;
        // alpha is scaled only if it is also at most 1. For example, [1, 0.5, 0, 1] becomes r 255,
        // g 127 (the cast truncates 127.5), b 0 and a 255.
        if (r <= 1 && g <= 1 && b <= 1) {
            r *= 255;
            g *= 255;
            b *= 255;
            if (a <= 1){
                a *= 255;
            }
        }

        return Color.argb((int) a, (int) r, (int) g, (int) b);
    }

}
