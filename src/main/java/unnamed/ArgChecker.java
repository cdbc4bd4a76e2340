package unnamed;

public class ArgChecker {
}
