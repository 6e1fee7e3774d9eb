/*
 * Specialises the ribbon main frame with one "Files" task holding a finder band and a
 * synchronisation band, and takes its window title from a language bundle. Its main method
 * installs the selectable looks and feels, then starts the frame on the event dispatch thread.
 */
package be.cyritec.swing;

import be.cyritec.swing.utils.BrolSwingExceptionHandler;
import be.cyritec.model.system.JavaChecker;
import be.cyritec.swing.laf.MainLauncherLAF;
import be.cyritec.swing.laf.LookAndFeelHelper;
import be.cyritec.swing.ribbon.BrolRibbonMainFrame;
import be.cyritec.swing.ribbon.FinderBand;
import be.cyritec.swing.ribbon.SynchroBand;

import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.pushingpixels.flamingo.api.ribbon.JRibbonBand;
import org.pushingpixels.flamingo.api.ribbon.RibbonTask;

@SuppressWarnings("serial")
public class FinderRibbonMainFrame
        extends BrolRibbonMainFrame {

    // ------------------------------------------- Attributes
    private RibbonTask finderTask;
    private JRibbonBand finderBand;
    private JRibbonBand synchroBand;

    // ------------------------------------------- Methods to initialise graphical components
    @Override
    protected void initSpecificRibbon() {
        finderBand = new FinderBand();
        synchroBand = new SynchroBand();
        // The task shows its bands in the order given: finder first, then synchronisation.
        finderTask = new RibbonTask("Files", finderBand, synchroBand);
        // Key tip F lets the task be reached from the keyboard.
        finderTask.setKeyTip("F");
        this.getRibbon().addTask(finderTask);
    }

    @Override
    protected void setLanguage() {
        // Calls the parent first, then overrides the title; if the bundle or key is missing, the
        // exception is printed and the title stays as it was.
        super.setLanguage();
        ResourceBundle lRB = null;
        try {
            lRB = ResourceBundle.getBundle("be.cyritec.language.launcher.finderRibbon");
            this.setTitle(lRB.getString("application.description") + " -©BrolDev-");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ------------------------------------------- For testing purposes
    public static void main(String[] args) {
        MainLauncherLAF lafs[] = MainLauncherLAF.values();
        for (MainLauncherLAF laf : lafs) {
            // SYSTEM is skipped, so only the other enum entries are added to UIManager's installed
            // look-and-feel list.
            if (laf == MainLauncherLAF.SYSTEM) {
                continue;
            }
            UIManager.installLookAndFeel(laf.getLafName(), laf.getLafClassName());
        }
        // Set before any frame is created, since Swing applies this decoration hint only to frames
        // built afterwards.
        JFrame.setDefaultLookAndFeelDecorated(true);

        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // The JRE check and the default uncaught-exception handler are both in place
                // before the frame is built.
                JavaChecker.checkJREVersion();
                Thread.setDefaultUncaughtExceptionHandler(new BrolSwingExceptionHandler());
                LookAndFeelHelper.initLAF();
                FinderRibbonMainFrame frame = new FinderRibbonMainFrame();
                frame.showAndCusomizeFrame("BrolFinder");
            }
        });
    }

}
