package unnamed;

public class SharedPrefsHelper {
}
