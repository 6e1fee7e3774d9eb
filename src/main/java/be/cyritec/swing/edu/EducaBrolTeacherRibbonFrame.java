/*
 * Starts the teacher version of EducaBrol as a ribbon window. main builds the frame on the Swing
 * event thread. The initSpecificRibbon hook then fills the ribbon with one task holding a teacher
 * band and a DAO band, and forwards DAO progress messages to the status bar. setLanguage keeps the
 * task title in step with the teacher band's title when the language changes.
 */
package be.cyritec.swing.edu;

import be.cyritec.dao.edu.DAOFactory;
import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.BrolImagesEdu;
import be.cyritec.model.thread.ProgressResult;
import be.cyritec.swing.laf.LookAndFeelHelper;
import be.cyritec.swing.ribbon.BrolRibbonMainFrame;
import be.cyritec.swing.ribbon.DAOTeacherBand;
import be.cyritec.swing.ribbon.TeacherBand;

import java.util.Arrays;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.pushingpixels.flamingo.api.ribbon.JRibbonBand;
import org.pushingpixels.flamingo.api.ribbon.RibbonTask;
import org.pushingpixels.flamingo.api.ribbon.resize.CoreRibbonResizeSequencingPolicies;

/**
 * the main frame for EducaBrol project
 *
 *
 */
public class EducaBrolTeacherRibbonFrame extends BrolRibbonMainFrame {

    private JRibbonBand teacherBand;
    private JRibbonBand daoBand;
    private RibbonTask teacherTask;
    
    /**
     * constructor
     */
    public EducaBrolTeacherRibbonFrame() {
        super(false,false);
        setTitle("EducaBrol");
    }

    @Override
    protected void initSpecificRibbon() {
        // Each ProgressResult that DAOFactory reports to its message listeners is passed on to
        // this frame's status bar.
        DAOFactory.registerMessageListener((ProgressResult pr) -> {
            EducaBrolTeacherRibbonFrame.this.getStatusBar().addProgressRedult(pr);
        });
        // Three icon sizes (16, 32 and 48 pixels) are given so the window system can pick the best
        // fit for each place it shows the icon.
        setIconImages(Arrays.asList(BrolImageUtils.getImage(BrolImagesEdu.BROLEDU_ICON16),
                BrolImageUtils.getImage(BrolImagesEdu.BROLEDU_ICON32),
                BrolImageUtils.getImage(BrolImagesEdu.BROLEDU_ICON48)));
        teacherBand = new TeacherBand();
        daoBand = new DAOTeacherBand();
        // The task takes its title from the teacher band, so setLanguage must retitle the task
        // whenever that band's title changes.
        teacherTask = new RibbonTask(teacherBand.getTitle(),teacherBand, daoBand);
        getRibbon().addTask(teacherTask);
        // CollapseFromLast shrinks the last band, the DAO band, first when the ribbon gets narrow,
        // so the teacher band stays fully shown for as long as possible.
        teacherTask.setResizeSequencingPolicy(new CoreRibbonResizeSequencingPolicies.CollapseFromLast(teacherTask));
    }

    @Override
    protected void setLanguage() {
        super.setLanguage();
        // teacherTask stays null until initSpecificRibbon has run, so a language change before
        // that point only does the superclass work.
        if (teacherTask != null) {
            teacherTask.setTitle(teacherBand.getTitle());
        }
    }

    /**
     * entry point for EducaBrol project (teacher version)
     * @param args
     */
    public static void main(String[] args) {
        SwingUtilities.invokeLater(new Runnable(){

            @Override
            public void run() {
                // The look and feel is set before the frame is built so that its components pick
                // it up.
                LookAndFeelHelper.initLAF();
                EducaBrolTeacherRibbonFrame frame = new EducaBrolTeacherRibbonFrame();
                frame.getStatusBar().setAppName("EducaBrol");
                frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                // pack comes before setLocationRelativeTo(null) so the window is centred on screen
                // using its final size.
                frame.pack();
                frame.setLocationRelativeTo(null);
                frame.setVisible(true);
                frame.showRibbon();
            }
            
        });
    }
}
