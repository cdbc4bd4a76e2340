package unnamed;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

/**
 * A shape outline: a start point, cubic segments from there, and whether it closes.
 */
public class SegmentPath {

    public final PointF start;
    public final List<CubicSegment> segments;
    public final boolean closed;

    public SegmentPath(PointF start, List<CubicSegment> segments, boolean closed) {
        this.start = start;
        this.segments = segments == null ? new ArrayList<>() : segments;
        this.closed = closed;
    }

    public PointF getStart() {
        return start;
    }

    public List<CubicSegment> getSegments() {
        return segments;
    }

    public boolean isClosed() {
        return closed;
    }
}
