package unnamed;

import com.tortemex.news2.bean.UploadMessage;

/**
 * Parsers for upload answers.
 */
public class ParseUtil {

    public static ResponseParser<UploadMessage> uploadMessageParser() {
        return new BeanParsers.UploadMessageParser();
    }

    /** The same parser; the upload answer is always read with Gson. */
    public static ResponseParser<UploadMessage> uploadMessageGsonParser() {
        return uploadMessageParser();
    }

    /** Hands the answer text back unchanged, as whatever type the caller expects. */
    @SuppressWarnings("unchecked")
    public static <T> ResponseParser<T> stringEchoParser() {
        return text -> (T) text;
    }
}
