/*
 * Reads a transform from a JSON object in two levels: parse walks the outer object and passes the
 * value under its single recognised key to parseTransform, which reads anchor point, position,
 * scale and rotation from the inner object. Points go through AnimatedValueParser.parsePoint, and
 * scale and rotation go through parseValue, all with the same layer. Any part absent from the JSON
 * stays null in the resulting AnimatedTransform.
 */
package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

public class AnimatableTransformParser {

    public static final JsonReader.Options ROOT_NAMES = JsonReader.Options.of("");

    public static final JsonReader.Options TRANSFORM_NAMES = JsonReader.Options.of(
            "", "", "", ""
    );

    public static AnimatedTransform parse(JsonReader reader, BaseLayer layer) throws IOException {
        AnimatedTransform anchorPoint = null;
        reader.beginObject();
        while (reader.hasNext()) {
            switch (reader.selectName(ROOT_NAMES)) {
                case 0:
                    anchorPoint = parseTransform(reader, layer);
                    break;
                default:
                    // On a miss selectName returns -1 without reading the name, so both the name
                    // and its value are skipped to keep the reader in step.
                    reader.skipName();
                    reader.skipValue();
            }
        }
        reader.endObject();
        // A missing key gives a transform with all four parts null rather than null itself; if the
        // key repeats, the last one read wins.
        if (anchorPoint == null) {
            anchorPoint = new AnimatedTransform(null, null, null, null);
        }
        return anchorPoint;
    }

    public static AnimatedTransform parseTransform(JsonReader reader, BaseLayer layer) throws IOException {
        AnimatedPoint anchorPoint = null;
        AnimatedPoint position = null;
        AnimatedValue scale = null;
        AnimatedValue rotation = null;

        reader.beginObject();
        while (reader.hasNext()) {
            switch (reader.selectName(TRANSFORM_NAMES)) {
                case 0:
                    anchorPoint = AnimatedValueParser.parsePoint(reader, layer);
                    break;
                case 1:
                    position = AnimatedValueParser.parsePoint(reader, layer);
                    break;
                case 2:
                    scale = AnimatedValueParser.parseValue(reader, layer);
                    break;
                case 3:
                    rotation = AnimatedValueParser.parseValue(reader, layer);
                    break;
                default:
                    reader.skipName();
                    reader.skipValue();
            }
        }
        reader.endObject();

        return new AnimatedTransform(anchorPoint, position, scale, rotation);
    }
}
