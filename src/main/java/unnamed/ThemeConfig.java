package unnamed;

public class ThemeConfig {
}
