package unnamed;

public class ScreenUtil2 {
}
