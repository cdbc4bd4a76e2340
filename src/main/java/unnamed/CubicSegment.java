package unnamed;

public class CubicSegment {
}
