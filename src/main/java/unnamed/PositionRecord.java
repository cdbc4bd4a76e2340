package unnamed;

/**
 * A scroll position an article page keeps for one of its rows (DocDetailActivity.positionRecords).
 */
public class PositionRecord {
}
