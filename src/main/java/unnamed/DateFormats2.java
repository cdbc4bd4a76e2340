package unnamed;

public class DateFormats2 {
}
