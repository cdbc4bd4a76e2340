/*
 * Reads one Lottie animated-property object into a list of keyframes. A string in place of the
 * object is treated as an expression, so a warning is logged and an empty list is returned.
 * Otherwise, only the field matched by nameOptions is read, and every other field is skipped. That
 * field holds either one static value or an array of keyframe objects. linkKeyframes then sets
 * each keyframe's end frame from the keyframe after it.
 */
package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class KeyframeParser {
  public static JsonReader.Options nameOptions = JsonReader.Options.of("");

  public static <T> List<ChildNode<T>> parseKeyframes(
      JsonReader reader, BaseLayer layer, float scale, ValueParser<T> valueParser, boolean multiDimensional)
      throws IOException {
    List<ChildNode<T>> keyframes = new ArrayList<>();

    if (reader.peek() == JsonReader.Token.STRING) {
      layer.addWarning("Lottie doesn't support expressions.");
      return keyframes;
    }

    reader.beginObject();
    while (reader.hasNext()) {
      switch (reader.selectName(nameOptions)) {
        case 0:
          // An array that starts with a number is one static multi-number value and becomes a
          // single keyframe (animated flag false). Any other array is a list of keyframes, each
          // parsed with the animated flag set to true.
          if (reader.peek() == JsonReader.Token.BEGIN_ARRAY) {
            reader.beginArray();
            if (reader.peek() == JsonReader.Token.NUMBER) {
              // For properties in which the static value is an array of numbers.
              keyframes.add(KeyframeReader.parse(reader, layer, scale, valueParser, false, multiDimensional));
            } else {
              while (reader.hasNext()) {
                keyframes.add(KeyframeReader.parse(reader, layer, scale, valueParser, true, multiDimensional));
              }
            }
            reader.endArray();
          } else {
            // A non-array value is one static keyframe.
            keyframes.add(KeyframeReader.parse(reader, layer, scale, valueParser, false, multiDimensional));
          }
          break;
        default:
          reader.skipValue();
      }
    }
    reader.endObject();

    linkKeyframes(keyframes);
    return keyframes;
  }

  /**
   * Sets each keyframe's end frame, and its missing end value, from the next keyframe,
   * then drops an incomplete last keyframe if there is more than one.
   */
  public static <T> void linkKeyframes(List<? extends ChildNode<T>> keyframes) {
    int size = keyframes.size();
    // Stops one short of the end because each step reads the next keyframe; for start frames 0,
    // 10, 20 the first two get end frames 10 and 20.
    for (int i = 0; i < size - 1; i++) {
      ChildNode<T> keyframe = keyframes.get(i);
      ChildNode<T> nextKeyframe = keyframes.get(i + 1);
      keyframe.endFrame = nextKeyframe.startFrame;

      if (keyframe.endValue == null && nextKeyframe.startValue != null) {
        keyframe.endValue = nextKeyframe.startValue;

        // A path keyframe builds its path again once its end value has been filled in.
        if (keyframe instanceof PathKeyframe) {
          ((PathKeyframe) keyframe).createPath();
        }
      }
    }

    // Reads index size - 1, so the list must hold at least one keyframe.
    ChildNode<T> lastKeyframe = keyframes.get(size - 1);
    // A single keyframe is kept even when incomplete, since it may be a static value.
    if ((lastKeyframe.startValue == null || lastKeyframe.endValue == null) && keyframes.size() > 1) {
      keyframes.remove(lastKeyframe);
    }
  }
}
