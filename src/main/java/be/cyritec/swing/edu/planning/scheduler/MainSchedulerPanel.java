/*
 * Builds the planning screen: a header strip on top and a schedule view filling the rest, fed with
 * every school year the planning DAO returns. The constructor must run initData, then initGUI,
 * then initSchedule, because initSchedule needs both the model loaded by initData and the
 * scheduleView created by initGUI. initData turns the light year list into full SchoolYear objects
 * and wraps them in an EduScheduleModel. When the DAO returns null, the model stays null, the view
 * gets no model, and the divider is placed at 0. main shows the panel alone in a packed frame.
 */
package be.cyritec.swing.edu.planning.scheduler;

import be.cyritec.dao.edu.DAOFactory;
import be.cyritec.model.AbstractLightObject;
import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.BrolImagesEdu;
import be.cyritec.model.edu.SchoolYear;
import be.cyritec.swing.edu.planning.scheduler.listener.EduScheduleEventListener;
import be.cyritec.swing.edu.planning.scheduler.model.EduScheduleModel;
import be.cyritec.swing.edu.planning.scheduler.painter.EduSchedulePainter;
import be.cyritec.swing.edu.planning.scheduler.renderer.EduScheduleTreeCellRenderer;
import be.cyritec.swing.schedule.ScheduleView;
import be.cyritec.swing.schedule.ui.ScheduleConfiguration;
import be.cyritec.swing.schedule.ui.ScheduleEventListener;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JPanel;

import org.jdesktop.swingx.JXHeader;

public class MainSchedulerPanel extends javax.swing.JPanel {
    
    private JPanel headerPanel;
    private ScheduleView scheduleView;
    /**
     * Left null when the DAO returns no year list; initSchedule checks it before use.
     */
    private EduScheduleModel model;
    private JXHeader header;
    
    public static void main(String[] args) {
        JFrame frame = new JFrame();
        frame.getContentPane().add(new MainSchedulerPanel());
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.pack();
        frame.setVisible(true);
    }
    
    public MainSchedulerPanel() {
        initData();
        initGUI();
        initSchedule();
    }

    private void initData() {
        // Only ids are taken from these light objects; each year is reloaded in full below.
        List<AbstractLightObject> yearLOs = DAOFactory.getInstance().getIPlanningDao().loadSchoolYearsLos();
        if (yearLOs != null) {
            // The array is sized to the list, so i stays within range across the loop.
            SchoolYear[] years = new SchoolYear[yearLOs.size()];
            int i = 0;
            for (AbstractLightObject abstractLightObject : yearLOs) {
                // The loop variable is replaced by the full object, which the next line casts to
                // SchoolYear. Any other returned type throws ClassCastException.
                abstractLightObject = DAOFactory.getInstance().getIPlanningDao().loadSchoolYear(abstractLightObject.getId(), false);
                years[i++] = (SchoolYear) abstractLightObject;
            }
            model = new EduScheduleModel(years);
        }
    }
    
    private void initSchedule() {
        scheduleView.setTitle("Planning scolaire");
        if (model != null) {
            scheduleView.setModel(model);
        }
        // the divider sits right after the resource columns
        int dividerLocation = 0;
        // The null test in the loop condition skips the sum when there is no model, leaving the
        // divider at 0. For example, resource columns 150 and 100 wide give a divider at 250.
        for (int i = 0; model != null && i < model.getResourceColumnCount(); i++) {
            dividerLocation += model.getResourceColumnWidth(i);
        }
        scheduleView.setDividerLocation(dividerLocation);

        ScheduleConfiguration sc = scheduleView.getScheduleConfig();
        // The listener is given the view so it can act on the view's schedule.
        ScheduleEventListener sel = new EduScheduleEventListener(scheduleView);
        // The tree renderer, bar painter, listener and icons are all set on the view's own
        // configuration object.
        sc.setTreeCellRenderer(new EduScheduleTreeCellRenderer());
        sc.setBarPainter(new EduSchedulePainter());
        sc.setScheduleEventListener(sel);
        sc.setLeafResourceIcon(BrolImageUtils.getIcon(BrolImagesEdu.MONTH_SMALL));
        sc.setComposedResourceIcon(BrolImageUtils.getIcon(BrolImagesEdu.YEAR_SMALL));
    }
    
    private void initGUI() {
        // Any exception while building components is only printed, so construction still goes on
        // to initSchedule.
        try {
            BorderLayout thisLayout = new BorderLayout();
            this.setLayout(thisLayout);
            this.setPreferredSize(new Dimension(400, 300));
            {
                headerPanel = new JPanel();
                BorderLayout headerPanelLayout = new BorderLayout();
                headerPanel.setLayout(headerPanelLayout);
                this.add(headerPanel, BorderLayout.NORTH);
                // A 40-pixel-high header strip inside the 400 by 300 default size leaves the rest
                // to the schedule view.
                headerPanel.setPreferredSize(new Dimension(400, 40));
                {
                    header = new JXHeader();
                    headerPanel.add(header, BorderLayout.CENTER);
                    header.setTitle("Planning");
                }
            }
            {
                scheduleView = new ScheduleView();
                this.add(scheduleView, BorderLayout.CENTER);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
