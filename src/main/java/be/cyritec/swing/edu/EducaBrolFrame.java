/*
 * Starts the full application as a menu-bar frame. The frame installs a FullMenuBar and routes
 * DAOFactory progress reports to its status bar. main, on the event thread, checks the JRE,
 * installs a default uncaught exception handler and the look and feel, then builds the frame and
 * shows it as "EducaBrol".
 */
package be.cyritec.swing.edu;

import be.cyritec.dao.edu.DAOFactory;
import be.cyritec.swing.utils.BrolSwingExceptionHandler;
import be.cyritec.model.system.JavaChecker;
import be.cyritec.model.thread.ProgressResult;
import be.cyritec.swing.BrolMainFrame;
import be.cyritec.swing.edu.menu.FullMenuBar;
import be.cyritec.swing.laf.LookAndFeelHelper;

import javax.swing.SwingUtilities;

public class EducaBrolFrame extends BrolMainFrame {

    // constructor
    public EducaBrolFrame() {
        super();
        this.setJMenuBar(new FullMenuBar(true));
        DAOFactory.registerMessageListener((ProgressResult progressResult) -> {
            getStatusBar().addProgressRedult(progressResult);
        });
        // Packing after the menu bar is set makes the preferred size include it.
        pack();
    }

    public static void main(String[] args) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                JavaChecker.checkJREVersion();
                Thread.setDefaultUncaughtExceptionHandler(new BrolSwingExceptionHandler());
                // The look and feel is initialised before construction, so the menus are created
                // with it.
                LookAndFeelHelper.initLAF();
                new EducaBrolFrame().showAndCusomizeFrame("EducaBrol");
            }
        });
    }

}
