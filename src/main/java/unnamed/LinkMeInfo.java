package unnamed;

public class LinkMeInfo {
}
