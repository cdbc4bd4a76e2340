package unnamed;

import java.text.ParseException;

/**
 * Turns the text of an answer into its bean.
 */
public interface ResponseParser<T> {
    T parse(String text) throws ParseException;
}
