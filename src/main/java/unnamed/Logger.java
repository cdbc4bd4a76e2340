package unnamed;

public class Logger {
}
