/*
 * Ribbon version of the administration frame. initSpecificRibbon wires DAOFactory progress reports
 * to the status bar, sets the window icons and adds one task. That task holds the database band,
 * the admin band and the inherited menu-config and custom-display bands. setLanguage retitles the
 * task from the admin band's current title. main builds, packs, centres and shows the frame, then
 * displays the ribbon.
 */
package be.cyritec.swing.edu;

import be.cyritec.dao.edu.DAOFactory;
import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.BrolImagesEdu;
import be.cyritec.model.thread.ProgressResult;
import be.cyritec.swing.laf.LookAndFeelHelper;
import be.cyritec.swing.ribbon.BrolRibbonMainFrame;
import be.cyritec.swing.ribbon.edu.AdminBand;
import be.cyritec.swing.ribbon.edu.AdminDBBand;

import java.awt.Image;
import java.util.Arrays;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.pushingpixels.flamingo.api.ribbon.JRibbonBand;
import org.pushingpixels.flamingo.api.ribbon.RibbonTask;
import org.pushingpixels.flamingo.api.ribbon.resize.CoreRibbonResizeSequencingPolicies;

public class EducaBrolAdminRibbonFrame extends BrolRibbonMainFrame {

    private RibbonTask ribbonTask;
    /**
     * These bands stay null, like ribbonTask, until initSpecificRibbon runs.
     */
    private JRibbonBand commonBand, adminBand;

    // constructor
    public EducaBrolAdminRibbonFrame() {
        super();
        setTitle("EducaBrol");
    }

    @Override
    protected void initSpecificRibbon() {
        DAOFactory.registerMessageListener((ProgressResult progressResult) -> {
            getStatusBar().addProgressRedult(progressResult);
        });
        // Three icon sizes let the platform pick the best fit for the title bar and task switcher.
        setIconImages(Arrays.asList(new Image[]{
            BrolImageUtils.getImage(BrolImagesEdu.BROLEDU_ICON16),
            BrolImageUtils.getImage(BrolImagesEdu.BROLEDU_ICON32),
            BrolImageUtils.getImage(BrolImagesEdu.BROLEDU_ICON48)}));
        commonBand = new AdminDBBand();
        adminBand = new AdminBand();
        // The task takes its title from the admin band, and the bands appear in the order given.
        ribbonTask = new RibbonTask(adminBand.getTitle(), commonBand, adminBand, getMenuConfigBand(), getCustomDisplayBand());
        getRibbon().addTask(ribbonTask);
        // When the window narrows, bands collapse starting with the last one, so the database band
        // keeps its full size longest.
        ribbonTask.setResizeSequencingPolicy(new CoreRibbonResizeSequencingPolicies.CollapseFromLast(ribbonTask));
    }

    @Override
    protected boolean isOptionIntoTask() {
        return false;
    }

    @Override
    protected void setLanguage() {
        super.setLanguage();
        // ribbonTask is null until initSpecificRibbon has run, so a language change before that
        // does only the base class work.
        if (ribbonTask != null) {
            ribbonTask.setTitle(adminBand.getTitle());
        }
    }

    public static void main(String[] args) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // create the frame
                LookAndFeelHelper.initLAF();
                EducaBrolAdminRibbonFrame frame = new EducaBrolAdminRibbonFrame();
                frame.getStatusBar().setAppName("EducaBrol");
                // Disposing on close releases only this frame and does not exit the virtual
                // machine directly.
                frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
                frame.pack();
                // A null reference centres the packed frame on the screen.
                frame.setLocationRelativeTo(null);
                frame.setVisible(true);
                // Called after the frame is visible.
                frame.showRibbon();
            }
        });

    }
}
