/*
 * Parses position-like animated properties from a Lottie JSON stream. parsePosition reads one
 * object and returns keyframes when the name at index 0 of the options is present. Otherwise it
 * combines separate x and y float animations into a SplitPositionAnimatable. parseKeyframes reads
 * either an array of keyframes, which it links after reading them, or a single static point.
 */
package unnamed;

import android.graphics.PointF;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class KeyframeParsers {
    public static final JsonReader.Options jsonNames = JsonReader.Options.of("", "", "");

    public static Keyframes parseKeyframes(JsonReader reader, BaseLayer layer) throws IOException {
        List scale = new ArrayList<>();

        if (reader.peek() == JsonReader.Token.BEGIN_ARRAY) {
            reader.beginArray();
            while (reader.hasNext()) {
                scale.add(PositionKeyframeParser.parse(reader, layer));
            }
            reader.endArray();
            // Runs only after every keyframe in the array has been added to the list.
            KeyframeParser.linkKeyframes(scale);
        } else {
            // A non-array value is one static point, stored as a one-element list so that
            // Keyframes receives the same list form in both cases.
            scale.add(new ChildNode<>(PointParser.parse(reader, ScaleUtils.defaultScale())));
        }
        return new Keyframes(scale);
    }

    public static ContainerNode<PointF, PointF> parsePosition(JsonReader reader,
                                                              BaseLayer layer) throws IOException {
        AnimatableFloat yAnimation = null;
        AnimatableFloat xAnimation = null;
        Keyframes keyframes = null;

        boolean hasExpression = false;
        reader.beginObject();
        while (reader.peek() != JsonReader.Token.END_OBJECT) {
            switch (reader.selectName(jsonNames)) {
                case 0:
                    keyframes = parseKeyframes(reader, layer);
                    break;
                case 1:
                    // A string token here is an expression: it is skipped and only reported as a
                    // warning. Any other token is parsed as the float animation.
                    if (reader.peek() == JsonReader.Token.STRING) {
                        reader.skipValue();
                        hasExpression = true;
                    } else {
                        xAnimation = AnimatableFloatParser.parse(reader, layer);
                    }
                    break;
                case 2:
                    if (reader.peek() == JsonReader.Token.STRING) {
                        reader.skipValue();
                        hasExpression = true;
                    } else {
                        yAnimation = AnimatableFloatParser.parse(reader, layer);
                    }
                    break;
                // Unknown names are skipped together with their values, so the reader stays
                // positioned on the next name.
                default:
                    reader.skipName();
                    reader.skipValue();
            }
        }
        reader.endObject();

        if (hasExpression) {
            layer.addWarning("Lottie doesn't support expressions.");
        }

        // Keyframes take precedence: when they are present, any x and y animations that were read
        // are dropped.
        if (keyframes != null) {
            return keyframes;
        }

        return new SplitPositionAnimatable(xAnimation, yAnimation);
    }
}
