package unnamed;

public class IoUtils2 {
}
