package unnamed;

public class ParserUtil {
}
