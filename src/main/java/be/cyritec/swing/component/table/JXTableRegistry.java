package be.cyritec.swing.component.table;

import java.awt.Component;
import java.awt.Container;
import java.util.HashSet;
import java.util.Set;

import org.jdesktop.swingx.JXTable;

/**
 * Registration of all created tables.
 */
public final class JXTableRegistry {

    /**
     * The HashSet is unsynchronized and holds strong references, so a table stays reachable until
     * it is unregistered.
     */
    private static Set<JXTable> registry;

    static {
        registry = new HashSet<JXTable>();
    }

    /**
     * Register a table.
     *
     * @param table
     */
    public static void register(JXTable table) {
        registry.add(table);
    }

    /**
     * Unregister tables which are not necessary anymore.
     *
     * @param container
     */
    public static void unregister(Container container) {
        // Walks the whole component tree depth-first, not just the direct children.
        for (Component component : container.getComponents()) {
            if (component instanceof Container) {
                unregister((Container) component);
            }
            // A JXTable is itself a Container, so it must be checked separately
            if (component instanceof JXTable) {
                registry.remove(component);
            }
        }
    }

    public static Set<JXTable> getTablesOf(Container container) {
        Set<JXTable> result = new HashSet<JXTable>();
        // Collects every JXTable in the tree, whether registered or not, into a new set on each
        // call.
        for (Component component : container.getComponents()) {
            if (component instanceof Container) {
                result.addAll(getTablesOf((Container) component));
            }
            if (component instanceof JXTable) {
                result.add((JXTable) component);
            }
        }
        return result;
    }

    private JXTableRegistry() {
        // Utility class.
    }
}
