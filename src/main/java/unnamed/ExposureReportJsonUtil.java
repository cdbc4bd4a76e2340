package unnamed;

import com.google.gson.Gson;

/**
 * The JSON of report beans (exposures, ad parameters, user info) as the report posts carry it.
 */
public class ExposureReportJsonUtil {
    public static final Gson GSON = new Gson();

    /** The bean's JSON; null gives "null". */
    public static String toJson(Object bean) {
        return GSON.toJson(bean);
    }
}
