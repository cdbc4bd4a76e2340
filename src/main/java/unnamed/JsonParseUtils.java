package unnamed;

import android.graphics.PointF;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

/**
 * Reads points of an animation's JSON.
 */
public class JsonParseUtils {

    /**
     * Reads a point written as an array [x, y, ...], an object {"x": .., "y": ..} or two bare
     * numbers, each coordinate multiplied by scale. Values past the second one are skipped.
     */
    public static PointF readPoint(JsonReader reader, float scale) throws IOException {
        JsonReader.Token token = reader.peek();
        if (token == JsonReader.Token.BEGIN_ARRAY) {
            reader.beginArray();
            float x = (float) reader.nextDouble();
            float y = (float) reader.nextDouble();
            while (reader.hasNext()) {
                reader.skipValue();
            }
            reader.endArray();
            return new PointF(x * scale, y * scale);
        } else if (token == JsonReader.Token.BEGIN_OBJECT) {
            float x = 0f;
            float y = 0f;
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                if ("x".equals(name)) {
                    x = readFloat(reader);
                } else if ("y".equals(name)) {
                    y = readFloat(reader);
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();
            return new PointF(x * scale, y * scale);
        } else if (token == JsonReader.Token.NUMBER) {
            float x = (float) reader.nextDouble();
            float y = (float) reader.nextDouble();
            return new PointF(x * scale, y * scale);
        }
        throw new IllegalArgumentException("Cannot read a point. Next token is " + token);
    }

    // A coordinate is a number, or an array whose first value is the number.
    static float readFloat(JsonReader reader) throws IOException {
        if (reader.peek() != JsonReader.Token.BEGIN_ARRAY) {
            return (float) reader.nextDouble();
        }
        reader.beginArray();
        float value = (float) reader.nextDouble();
        while (reader.hasNext()) {
            reader.skipValue();
        }
        reader.endArray();
        return value;
    }
}
