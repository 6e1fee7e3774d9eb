package be.cyritec.swing.ribbon;

import java.util.ResourceBundle;

import org.pushingpixels.flamingo.api.ribbon.JRibbonBand;
import org.pushingpixels.flamingo.api.ribbon.RibbonTask;

/**
 * Class to create the main taskbar
 */
public class NavigationRibbonTaskFactory {

    private RibbonTask navigationRibbonTask;
    private RibbonTask filesRibbonTask;
    private RibbonTask shortcutsRibbonTask;
    private JRibbonBand navigationBand;
    private JRibbonBand navDisplayBand;
    private JRibbonBand navTreeBand;
    private JRibbonBand navStatsBand;
    private JRibbonBand shortcutsBand;
    private JRibbonBand fileBand;
    private JRibbonBand renamerBand;

    public NavigationRibbonTaskFactory() {
        init();
    }

    /**
     * All bands and tasks are built once here. The getters return these same instances.
     */
    private void init() {
        // N A V I G A T I ON    T A S K
        navigationBand = new NavigationBand();
        navDisplayBand = new NavigationDisplayBand();
        navTreeBand = new NavigationTreeBand();
        navStatsBand = new NavigationStatsBand();
        // Bands appear in argument order: navigation, tree, display, then statistics. This differs
        // from the order in which they are constructed.
        navigationRibbonTask = new RibbonTask("Navigator", navigationBand, navTreeBand, navDisplayBand, navStatsBand);
        navigationRibbonTask.setKeyTip("N");

        // F I L E S   T A S K
        fileBand = new FileBand();
        renamerBand = new RenamerBand();
        filesRibbonTask = new RibbonTask("Files", fileBand, renamerBand);
        filesRibbonTask.setKeyTip("F");

        // S H O R T C U T S    T A S K
        shortcutsBand = new ShortcutsBand();
        shortcutsRibbonTask = new RibbonTask("Shortcuts", shortcutsBand);
        shortcutsRibbonTask.setKeyTip("SH");


    }

    public RibbonTask getNavigationRibbonTask() {
        return navigationRibbonTask;
    }

    public RibbonTask getFilesRibbonTask() {
        return filesRibbonTask;
    }

    public RibbonTask getShortcutsRibbonTask() {
        return shortcutsRibbonTask;
    }

    /**
     * Replaces the English task names given in init with localized ones.
     */
    public void setLanguage() {
        try {
            ResourceBundle lRB = ResourceBundle.getBundle("be.cyritec.language.navigabrol");
            // init assigns all three tasks together, so checking one of them stands for all three.
            if (filesRibbonTask != null) {
                navigationRibbonTask.setTitle(lRB.getString("task.nav"));
                filesRibbonTask.setTitle(lRB.getString("task.files"));
                shortcutsRibbonTask.setTitle(lRB.getString("task.sh"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
