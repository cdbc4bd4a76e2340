/*
 * Stateless ValueParser that reads a point from JSON through JsonParseUtils, scaled by the given
 * factor; a single shared INSTANCE is provided.
 */
package unnamed;

import android.graphics.PointF;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

public class PointValueParser implements ValueParser<PointF> {
    public static final PointValueParser INSTANCE = new PointValueParser();

    @Override
    public PointF parse(JsonReader reader, float scale) throws IOException {
        return JsonParseUtils.readPoint(reader, scale);
    }
}
