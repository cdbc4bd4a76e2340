package unnamed;

/**
 * The application's one data manager (IfengNewsApp.getDataManager()).
 */
public class DataRegistry {

    public static final DataRegistry instance = new DataRegistry();

    public static DataRegistry getInstance() {
        return instance;
    }
}
