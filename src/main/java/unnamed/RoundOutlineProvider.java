package unnamed;

public class RoundOutlineProvider {
}
