/*
 * Specialises the ribbon main frame for MediaBrol with two tasks: a navigation shortcuts task from
 * NavigationRibbonTaskFactory, extended with a BiblioBrol button, and a BiblioBrol task grouping
 * the renamer, finder, synchronisation, BiblioBrol and eID bands. setLanguage relabels the
 * factory's task and sets the window title from a language bundle. The main method installs the
 * selectable looks and feels, initialises the current one and builds the frame on the event
 * dispatch thread.
 */
package be.cyritec.swing;

import be.cyritec.model.drawing.BrolImagesBibliobrol;
import be.cyritec.swing.bibliobrol.action.BibliobrolActionFactory;
import be.cyritec.swing.laf.MainLauncherLAF;
import be.cyritec.swing.laf.LookAndFeelHelper;
import be.cyritec.swing.ribbon.BeidBand;
import be.cyritec.swing.ribbon.BiblioBrolBand;
import be.cyritec.swing.ribbon.BrolRibbonMainFrame;
import be.cyritec.swing.ribbon.FinderBand;
import be.cyritec.swing.ribbon.NavigationRibbonTaskFactory;
import be.cyritec.swing.ribbon.RenamerBand;
import be.cyritec.swing.ribbon.RibbonHelper;
import be.cyritec.swing.ribbon.ShortcutsBand;
import be.cyritec.swing.ribbon.SynchroBand;

import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.pushingpixels.flamingo.api.common.JCommandButton;
import org.pushingpixels.flamingo.api.ribbon.JRibbonBand;
import org.pushingpixels.flamingo.api.ribbon.RibbonContextualTaskGroup;
import org.pushingpixels.flamingo.api.ribbon.RibbonElementPriority;
import org.pushingpixels.flamingo.api.ribbon.RibbonTask;

@SuppressWarnings("serial")
public class MediabrolRibbonMainFrame
        extends BrolRibbonMainFrame {

    // ------------------------------------------- Attributes
    private RibbonTask bibliobrolRibbonTask;
    /**
     * Kept as a field so setLanguage can relabel the shortcuts task that this factory produced.
     */
    private NavigationRibbonTaskFactory navTaskFactory;

    private RibbonContextualTaskGroup testsGroup;
    private JCheckBox testsGroupVisible;
    private boolean defaultTestGroupVisible = true;

    // ------------------------------------------- Methods to initialise graphical components
    @Override
    protected void initSpecificRibbon() {
        navTaskFactory = new NavigationRibbonTaskFactory();

        RibbonTask shortcutsRibbonTask = navTaskFactory.getShortcutsRibbonTask();
        // The extra button is added only when the task's first band is a ShortcutsBand; the task
        // is added to the ribbon either way.
        if (shortcutsRibbonTask.getBand(0) instanceof ShortcutsBand) {
            // Add a shortcut for BiblioBrol in the navigation.
            ShortcutsBand shortcutsBand = (ShortcutsBand) shortcutsRibbonTask.getBand(0);
            JCommandButton showBiblioBrolButton = RibbonHelper.getBrolCommandButton(BibliobrolActionFactory.getShowBiblioBrolAction(), BrolImagesBibliobrol.BROLS_32);
            // TOP priority asks the ribbon to show the button at its largest display size.
            shortcutsBand.addCommandButton(showBiblioBrolButton, RibbonElementPriority.TOP);
        }
        this.getRibbon().addTask(shortcutsRibbonTask);

        BiblioBrolBand bibliobrolBand = new BiblioBrolBand();
        RenamerBand renamerBand = new RenamerBand();
        FinderBand finderBand = new FinderBand();
        SynchroBand synchroBand = new SynchroBand();
        bibliobrolRibbonTask
                = new RibbonTask("BiblioBrol", renamerBand, finderBand, synchroBand, bibliobrolBand, this.getEIDBand());
        this.getRibbon().addTask(bibliobrolRibbonTask);
    }

    private JRibbonBand getEIDBand() {
        return new BeidBand();
    }

    /**
     * Launch the application.
     *
     * @param args
     *             Command line arguments.
     */
    public static void main(String[] args) {
        MainLauncherLAF lafs[] = MainLauncherLAF.values();
        for (MainLauncherLAF laf : lafs) {
            if (laf == MainLauncherLAF.SYSTEM) {
                continue;
            }
            UIManager.installLookAndFeel(laf.getLafName(), laf.getLafClassName());
        }
        JFrame.setDefaultLookAndFeelDecorated(true);
        // Unlike the other launchers here, the look and feel is initialised on the calling thread,
        // and only the frame is queued on the event dispatch thread.
        LookAndFeelHelper.initLAF();

        SwingUtilities.invokeLater(
                new Runnable() {
                    @Override
                    public void run() {
                        MediabrolRibbonMainFrame frame = new MediabrolRibbonMainFrame();
                        frame.showAndCusomizeFrame("MediaBrol");
                    }
                });
    }

    /**
     * Set the language of the navigation task and of the title.
     */
    @Override
    protected void setLanguage() {
        super.setLanguage();
        // navTaskFactory is null until initSpecificRibbon runs, so the guard skips relabelling in
        // that case.
        if (navTaskFactory != null) {
            navTaskFactory.setLanguage();
        }
        ResourceBundle eidLRB = null;
        try {
            // A missing bundle or key is printed and the title is left unchanged.
            ResourceBundle lRB = ResourceBundle.getBundle("be.cyritec.language.launcher.mediabrolRibbon");
            this.setTitle(lRB.getString("application.description") + " -©BrolDev-");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
