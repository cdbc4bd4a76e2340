package unnamed;

public class DayNightModeHelper {
}
