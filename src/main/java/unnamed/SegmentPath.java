package unnamed;

public class SegmentPath {
}
