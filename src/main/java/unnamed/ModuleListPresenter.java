package unnamed;

/**
 * Loads a module list page for its ModuleListView.
 */
public interface ModuleListPresenter {

    void load(String url);

    void destroy();
}
