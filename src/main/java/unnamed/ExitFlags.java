package unnamed;

public class ExitFlags {
}
