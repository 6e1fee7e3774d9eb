/*
 * Renders the nodes of the schedule's resource tree. It unwraps the user object of each tree-table
 * node and, depending on its adapter type, sets an icon, the label text and an HTML tooltip.
 * School years, periods, classes, courses and examinations each get their own icon and tooltip
 * content. Any other object falls back to the period icon and its toString, with an empty tooltip
 * body. The same label is reconfigured and returned for every cell, so each branch sets icon and
 * text itself.
 */
package be.cyritec.swing.edu.planning.scheduler.renderer;

import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.BrolImagesEdu;
import be.cyritec.model.drawing.BrolImagesPerson;
import be.cyritec.swing.edu.planning.scheduler.adapter.CourseAdapter;
import be.cyritec.swing.edu.planning.scheduler.adapter.ExaminationAdapter;
import be.cyritec.swing.edu.planning.scheduler.adapter.PeriodAdapter;
import be.cyritec.swing.edu.planning.scheduler.adapter.SchoolClassAdapter;
import be.cyritec.swing.edu.planning.scheduler.adapter.SchoolYearAdapter;

import java.awt.Component;
import java.text.DateFormat;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

import org.jdesktop.swingx.treetable.DefaultMutableTreeTableNode;

public class EduScheduleTreeCellRenderer extends DefaultTreeCellRenderer {

    public EduScheduleTreeCellRenderer() {
    }

    @Override
    public Component getTreeCellRendererComponent(JTree tree,
            Object value, boolean sel,
            boolean expanded,
            boolean leaf, int row,
            boolean hasFocus) {

        // Opaque so that the label paints its own background.
        setOpaque(true);

        StringBuilder sbTooltip = new StringBuilder();
        // Every value is cast to DefaultMutableTreeTableNode; the adapter is the node's user
        // object, not the node itself.
        Object v = ((DefaultMutableTreeTableNode) value).getUserObject();

        // The tooltip is HTML so Swing can render bold text and line breaks. Each branch appends
        // its body between this opening tag and the closing tags below.
        sbTooltip.append("<html><body>");
        if (v instanceof SchoolYearAdapter) {
            setIcon(BrolImageUtils.getIcon(BrolImagesEdu.YEAR_SMALL));
            setText(((SchoolYearAdapter) v).toString());
            sbTooltip.append("<b>Année scolaire</b> ");
            sbTooltip.append(((SchoolYearAdapter) v).toString());
        } else if (v instanceof PeriodAdapter) {
            setIcon(BrolImageUtils.getIcon(BrolImagesEdu.MONTH_SMALL));
            setText(((PeriodAdapter) v).getPeriod().getDisplay());
            sbTooltip.append("<b>Période</b> ");
            sbTooltip.append(((PeriodAdapter) v).getIntervalString());
        } else if (v instanceof SchoolClassAdapter) {
            setIcon(BrolImageUtils.getIcon(BrolImagesPerson.GROUP3));
            setText(((SchoolClassAdapter) v).toString());
            // Classes get no bold heading in the tooltip, only their text.
            sbTooltip.append(((SchoolClassAdapter) v).toString());
        } else if (v instanceof CourseAdapter) {
            setIcon(BrolImageUtils.getIcon(BrolImagesEdu.COURSE_SMALL));
            setText(((CourseAdapter) v).toString());
            sbTooltip.append("<b>Cours : ");
            sbTooltip.append(((CourseAdapter) v).toString());
            sbTooltip.append("</b><br>");
            // Shows the number of the course's tasks; for example, a course with 3 tasks reads "3
            // évaluation(s)".
            sbTooltip.append(((CourseAdapter) v).getTasks().size());
            sbTooltip.append(" évaluation(s)");
        } else if (v instanceof ExaminationAdapter) {
            setIcon(BrolImageUtils.getIcon(BrolImagesEdu.EXAMINATION));
            setText(((ExaminationAdapter) v).getExamination().toString());
            sbTooltip.append("<b>Evaluation du ");
            // The examination's start date is formatted in the default locale's long date style.
            sbTooltip.append(DateFormat.getDateInstance(DateFormat.LONG).format(((ExaminationAdapter) v).getStartDate()));
            sbTooltip.append("</b><br>");
            // Newlines in the comment become HTML line breaks, so a multi-line comment keeps its
            // breaks inside the tooltip.
            sbTooltip.append(((ExaminationAdapter) v).getExamination().getComment().replaceAll("\n", "<br>"));
        } else {
            setIcon(BrolImageUtils.getIcon(BrolImagesEdu.PERIOD_SMALL));
            setText(v.toString());
        }
        sbTooltip.append("</body></html>");
        setToolTipText(sbTooltip.toString());

        return this;
    }
}
