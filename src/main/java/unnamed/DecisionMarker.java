package unnamed;

/**
 * A named marker object, told apart from every value by identity.
 */
public final class DecisionMarker {
    public final String name;

    public DecisionMarker(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "<" + name + ">";
    }
}
