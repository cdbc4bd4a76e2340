package unnamed;

public class BaseSummaryItem {
}
