/*
 * Ribbon frame with two tasks. The teacher task holds the teacher and teacher data bands, and the
 * direction task holds the admin and admin database bands. Each task collapses from its last band
 * when space runs short. setLanguage retitles both tasks from their first band's title and then
 * resets the frame title to the fixed "EducaBrol". main prepares the environment, builds the
 * frame, puts a HomePanel into the main card panel reached through ShowPanelController, shows it,
 * and only then displays the frame.
 */
package be.cyritec.swing.edu;

import be.cyritec.dao.edu.DAOFactory;
import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.BrolImagesEdu;
import be.cyritec.swing.utils.BrolSwingExceptionHandler;
import be.cyritec.model.system.JavaChecker;
import be.cyritec.model.thread.ProgressResult;
import be.cyritec.swing.action.ShowPanelController;
import be.cyritec.swing.edu.control.HomePanel;
import be.cyritec.swing.laf.LookAndFeelHelper;
import be.cyritec.swing.ribbon.BrolRibbonMainFrame;
import be.cyritec.swing.ribbon.DAOTeacherBand;
import be.cyritec.swing.ribbon.SimpleResizableIcon;
import be.cyritec.swing.ribbon.TeacherBand;
import be.cyritec.swing.ribbon.edu.AdminBand;
import be.cyritec.swing.ribbon.edu.AdminDBBand;

import java.awt.Image;
import java.util.Arrays;

import javax.swing.SwingUtilities;

import org.pushingpixels.flamingo.api.ribbon.JRibbonBand;
import org.pushingpixels.flamingo.api.ribbon.RibbonTask;
import org.pushingpixels.flamingo.api.ribbon.resize.CoreRibbonResizeSequencingPolicies;

public class EducaBrolRibbonFrame extends BrolRibbonMainFrame {

    /**
     * All four bands are created in initSpecificRibbon and stay null before it runs.
     */
    private JRibbonBand eduAdminDBBand, eduAdminSrtBand, teacherBand, daoBand;
    /**
     * Both tasks are null until initSpecificRibbon runs, which is why setLanguage checks them.
     */
    private RibbonTask teacherTask, directionTask;

    @Override
    protected void initSpecificRibbon() {
        DAOFactory.registerMessageListener((ProgressResult progressResult) -> {
            getStatusBar().addProgressRedult(progressResult);
        });
        setIconImages(Arrays.asList(new Image[]{
            BrolImageUtils.getImage(BrolImagesEdu.BROLEDU_ICON16),
            BrolImageUtils.getImage(BrolImagesEdu.BROLEDU_ICON32),
            BrolImageUtils.getImage(BrolImagesEdu.BROLEDU_ICON48)}));
        // Wraps the application icon so the ribbon's application menu can scale it.
        setApplicationMenuIcon(new SimpleResizableIcon(BrolImageUtils.getIcon(BrolImagesEdu.BROLEDU_APP)));
        // professeur band
        teacherBand = new TeacherBand();
        daoBand = new DAOTeacherBand();
        // The teacher task is added first, so it comes before the direction task in the ribbon.
        teacherTask = new RibbonTask(teacherBand.getTitle(), teacherBand, daoBand);
        getRibbon().addTask(teacherTask);
        teacherTask.setResizeSequencingPolicy(new CoreRibbonResizeSequencingPolicies.CollapseFromLast(teacherTask));
        // direction band
        eduAdminDBBand = new AdminDBBand();
        eduAdminSrtBand = new AdminBand();
        // Here the admin band comes before the database band, the reverse of the admin-only frame.
        directionTask = new RibbonTask(eduAdminSrtBand.getTitle(), eduAdminSrtBand, eduAdminDBBand);
        getRibbon().addTask(directionTask);
        directionTask.setResizeSequencingPolicy(new CoreRibbonResizeSequencingPolicies.CollapseFromLast(directionTask));
    }

    @Override
    protected void setLanguage() {
        super.setLanguage();
        if (directionTask != null) {
            directionTask.setTitle(eduAdminSrtBand.getTitle());
        }
        if (teacherTask != null) {
            teacherTask.setTitle(teacherBand.getTitle());
        }
        // Reapplied after super.setLanguage, so the frame title stays "EducaBrol" whatever the
        // locale.
        setTitle("EducaBrol");
    }

    public static void main(String[] args) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                JavaChecker.checkJREVersion();
                Thread.setDefaultUncaughtExceptionHandler(new BrolSwingExceptionHandler());
                LookAndFeelHelper.initLAF();
                // The frame is built first; the card panel is then reached through
                // ShowPanelController rather than through this variable.
                EducaBrolRibbonFrame frame = new EducaBrolRibbonFrame();
                // init with home panel
                ShowPanelController.getIMainFrame().getCardPanel().add(new HomePanel(), "teacherHomePanel");
                ShowPanelController.getIMainFrame().getCardLayout().show(ShowPanelController.getIMainFrame().getCardPanel(), "teacherHomePanel");
                // The home card is already selected when the frame becomes visible.
                frame.showAndCusomizeFrame("EducaBrol");
            }
        });

    }
}
