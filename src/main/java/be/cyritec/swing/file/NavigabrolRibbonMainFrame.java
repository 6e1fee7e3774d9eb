/*
 * Main ribbon window of the application. The ribbon hook adds three tasks from a
 * NavigationRibbonTaskFactory. main builds and shows the frame on the Swing event thread, with a
 * status-bar action that opens a memory monitor. The language hook relabels those tasks and sets
 * the window title from a resource bundle.
 */
package be.cyritec.swing.file;

import be.cyritec.swing.action.AutoLocalizedAction;
import be.cyritec.swing.component.monitor.MemoryUsageAndHistoryMonitor;
import be.cyritec.swing.laf.LookAndFeelHelper;
import be.cyritec.swing.ribbon.BrolRibbonMainFrame;
import be.cyritec.swing.ribbon.NavigationRibbonTaskFactory;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.SwingUtilities;

/**
 * Main ribbon frame of the NavigaBrol application
 */
public class NavigabrolRibbonMainFrame extends BrolRibbonMainFrame {

    /**
     * Kept so setLanguage can relabel the tasks; null until the ribbon hook runs.
     */
    private NavigationRibbonTaskFactory navTaskFactory;

    /*
     * (non-Javadoc)
     * 
     * @see be.cyritec.swing.ribbon.BrolRibbonMainFrame#initSpecificRibbon()
     */
    @Override
    protected void initSpecificRibbon() {

        navTaskFactory = new NavigationRibbonTaskFactory();
        // Tasks are added in this order: shortcuts, navigation, files.
        this.getRibbon().addTask(navTaskFactory.getShortcutsRibbonTask());
        this.getRibbon().addTask(navTaskFactory.getNavigationRibbonTask());
        this.getRibbon().addTask(navTaskFactory.getFilesRibbonTask());
    }

    /**
     * Launches the front end
     * 
     * @param args
     *            n/a
     */
    public static void main(String[] args) {

        final String appName = "NavigaBrol";
        // Look-and-feel setup, frame creation and display all run on the event dispatch thread.
        javax.swing.SwingUtilities.invokeLater(new Runnable() {
            public void run() {

                // Set before the frame is constructed so its components are created with this look
                // and feel.
                LookAndFeelHelper.initLAF();

                NavigabrolRibbonMainFrame frame = new NavigabrolRibbonMainFrame();
                frame.getStatusBar().setMonitor(new AutoLocalizedAction() {
                    // Created on the first click; later clicks show the same monitor window again.
                    MemoryUsageAndHistoryMonitor monitor;

                    @Override
                    public void setLanguage() {
                        try {
                            putValue(Action.NAME, ResourceBundle.getBundle("be.cyritec.language.brolMenuBar").getString("status.monitor.show"));
                        } catch (Exception e2) {
                            // A missing bundle or key makes getBundle or getString throw, and the
                            // label falls back to this English text.
                            putValue(Action.NAME, "Show graphical monitor");
                        }
                    }

                    @Override
                    public void actionPerformed(ActionEvent e) {
                        if (monitor == null) {
                            monitor = new MemoryUsageAndHistoryMonitor();
                        }
                        monitor.setVisible(true);
                    }
                });
                frame.showAndCusomizeFrame(appName);
            }
        });

    }

    /*
     * (non-Javadoc)
     * 
     * @see be.cyritec.swing.ribbon.BrolRibbonMainFrame#setLanguage()
     */
    @Override
    protected void setLanguage() {

        super.setLanguage();
        // Guards against a language change arriving before the ribbon hook has created the
        // factory.
        if (navTaskFactory != null)
            navTaskFactory.setLanguage();

        try {
            ResourceBundle lRB = ResourceBundle.getBundle("be.cyritec.language.navigabrol");
            setTitle(lRB.getString("application.description") + " -©BrolDev-");
        } catch (Exception e) {
            // If the bundle or key is missing, the error is printed and the previous title stays.
            e.printStackTrace();
        }
    }
}
