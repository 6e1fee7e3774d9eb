/*
 * Exposes one examination as a read-only task owned by the resource passed in, normally a
 * CourseAdapter. getStartDate and getEndDate both return the examination date. The drawn interval,
 * however, spans a full 24 hours from that date, which gives the bar a visible width. The label,
 * the interval string and the tooltip heading all come from the examination's toString.
 */
package be.cyritec.swing.edu.planning.scheduler.adapter;

import be.cyritec.model.edu.score.Examination;
import be.cyritec.swing.schedule.model.Resource;
import be.cyritec.swing.schedule.model.Task;

import java.text.DateFormat;
import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.Interval;

public class ExaminationAdapter implements Task {

    private Examination examination;
    private Resource resource;
    private DateFormat shortDateFormat;

    public ExaminationAdapter(Examination examination, Resource resource) {
        if (examination == null || resource == null) {
            throw new IllegalArgumentException("examination and resource may not be null");
        }
        shortDateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
        this.examination = examination;
        this.resource = resource;
    }

    public Examination getExamination() {
        return examination;
    }

    @Override
    public String toString() {
        return "";
    }

    public Interval getInterval() {
        DateTime examinationDate = new DateTime(examination.getDate());
        // An examination stamped at midnight yields an interval that ends at the next midnight.
        return new Interval(examinationDate, new DateTime(examinationDate.plusHours(24)));
    }

    public String getLabel() {
        return examination.toString();
    }

    public Resource getResource() {
        return resource;
    }

    public String getToolTipText() {
        // The tooltip is HTML so that the comment can span lines. Newlines become br tags, and the
        // hr separator is added only when a comment exists.
        StringBuilder str = new StringBuilder("<html>");
        str.append(examination.toString());
        if (examination.getComment() != null) {
            str.append("<hr>");
            str.append(examination.getComment().replaceAll("\n", "<br>"));
        }
        str.append("</html>");
        return str.toString();
    }

    /**
     * The bar is reported as not editable, to match the setters below, which change nothing.
     */
    public boolean isGraphicallyEditable() {
        return false;
    }

    public Date getEndDate() {
        return examination.getDate();
    }

    public Date getStartDate() {
        return examination.getDate();
    }

    /**
     * Dates come only from the examination, so this call leaves them as they are.
     */
    public void setEndDate(Date endDate) {
    }

    public void setStartDate(Date startDate) {
    }

    public String getIntervalString() {
        return this.examination.toString();
    }
}
