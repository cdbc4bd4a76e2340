package unnamed;

public class BottomSheetHelper {
}
