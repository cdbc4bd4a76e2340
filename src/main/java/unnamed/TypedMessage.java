package unnamed;

/**
 * A push command message, type code 4105; DefaultMessageDispatcher hands it to the callback.
 */
public class TypedMessage extends Message2 {

    @Override
    public int getType() {
        return 4105;
    }
}
