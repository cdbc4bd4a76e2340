package unnamed;

/**
 * Marks a module list head fragment that holds a visit header layout.
 */
public interface VisitHeaderLayoutHolder {
}
