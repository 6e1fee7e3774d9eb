/*
 * Starts the renamer application on the Swing event thread. It applies the look and feel, builds a
 * frame carrying the renamer menu bar, names the status bar, and has the tag-and-rename action
 * show its panel before the frame is made visible.
 */
package be.cyritec.swing.file.renamer;

import be.cyritec.swing.BrolMainFrame;
import be.cyritec.swing.file.renamer.action.RenamerActionsFactory;
import be.cyritec.swing.file.renamer.menu.RenamerMenuBar;
import be.cyritec.swing.laf.LookAndFeelHelper;

import javax.swing.SwingUtilities;

public class RenamerMainFrame extends BrolMainFrame {

    private RenamerMenuBar mainMenuBar;

    public RenamerMainFrame() {
        super();
        setTitle("BrolRenamer");

        mainMenuBar = new RenamerMenuBar(true);
        setJMenuBar(mainMenuBar);
    }


    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                try {
                    // A look-and-feel failure is only printed, so startup still goes on with
                    // whatever look and feel is already active.
                    LookAndFeelHelper.initLAF();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The frame is built before the panel action runs, because building that panel
                // looks up the main frame through ShowPanelController to attach its save-on-close
                // listener.
                RenamerMainFrame frame = new RenamerMainFrame();

                frame.getStatusBar().setAppName("BrolRenamer");

                RenamerActionsFactory.getShowRenamerMainPanelAction().showPanel();

                frame.setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
                frame.setLocationRelativeTo(null);
                frame.setVisible(true);
            }

        });
    }

}
