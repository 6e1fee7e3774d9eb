/*
 * An examination for one course, holding a date, comment, maximum score and one quotation per
 * student. Changes to date, maximum, comment and course are announced through
 * PropertyChangeSupport. addQuotation links a quotation to this examination and to the student
 * before storing it. getAverage averages only real scores, skipping the empty and absent
 * sentinels.
 */
package be.cyritec.model.edu.score;

import be.cyritec.model.LightObject;
import be.cyritec.model.edu.Student;
import be.cyritec.model.edu.config.Config;
import be.cyritec.model.edu.course.Course;
import be.cyritec.model.exception.OutOfBoundException;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.text.DateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Examination extends LightObject {

    private Date date;
    private String comment;
    private int maximum;

    private Course course;
    /**
     * Keyed by Student, so there is one quotation per student and a second put for the same
     * student replaces the first.
     */
    private Map<Student, Quotation> quotations;

    /**
     * Created last in the constructor, so the setters called during construction find it null and
     * must skip firing events.
     */
    protected final PropertyChangeSupport propertyChangeSupport;

    /* CONSTRUCTORS */
    public Examination() {
        this(-1);
    }

    public Examination(int id) {
        this(id, new Course());
    }

    public Examination(Course course) {
        this(-1, course);
    }

    public Examination(int id, Course course) {
        // Default maximum score is 10.
        this(id, course, 10);
    }

    public Examination(Course course, int maximum) {
        this(-1, course, maximum);
    }

    public Examination(int id, Course course, int maximum) {
        // Without a date, the current time is used.
        this(id, new Date(), course, maximum);
    }

    public Examination(Date date, Course course, int maximum) {
        this(-1, date, course, maximum);
    }

    public Examination(Date date, Course course) {
        this(-1, date, course, 10);
    }

    public Examination(int id, Date date, Course course, int maximum) {
        this(id, date, course, maximum, "");
    }

    public Examination(int id, Date date, Course course, int maximum, String comment) {
        super(id, "");
        // The setters are used here so a negative maximum is rejected even at construction.
        setDate(date);
        this.course = course;
        setMaximum(maximum);
        setComment(comment);

        this.quotations = new HashMap<>();
        this.propertyChangeSupport = new PropertyChangeSupport(this);
    }

    /* LISTENERS */
    public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        propertyChangeSupport.addPropertyChangeListener(propertyName, listener);
    }

    public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        propertyChangeSupport.removePropertyChangeListener(propertyName, listener);
    }

    /* GETTERS */
    public Quotation getAverage() {
        // Sentinel values are left out of both sum and count. For example, 8, 6 and absent give 14
        // / 2 = 7.0.
        double sum = 0;
        int count = 0;

        Collection<Quotation> values = quotations.values();
        for (Quotation quotation : values) {
            if (quotation.getValue() != Config.QUOTATION_EMPTY && quotation.getValue() != Config.QUOTATION_ABSENT) {
                sum += quotation.getValue();
                count++;
            }
        }
        try {
            // With no real scores, count is 0 and sum is 0, giving a quotation of 0 rather than a
            // division by zero. If the average is refused as out of range, an empty quotation is
            // returned instead.
            return new Quotation(this, count == 0 ? sum : sum / count);
        } catch (OutOfBoundException e) {
            e.printStackTrace();
            return new Quotation(this);
        }
    }

    /* QUOTATIONS USER INTERFACE */
    public void addQuotation(Student student, Quotation quotation) {
        // The examination link is set first because the student's add call and later setValue
        // checks read the quotation's examination.
        quotation.setExamination(this);

        student.add(course, quotation);

        quotations.put(student, quotation);
    }

    public void removeQuotation(Student student) {
        // An unknown student is a no-op; otherwise the removed quotation loses its examination
        // link.
        Quotation quotation = quotations.remove(student);
        if (quotation != null) {
            quotation.setExamination(null);
        }
    }

    public Quotation getQuotation(Student student) {
        return quotations.get(student);
    }

    /* PROPERTIES ACCESSORS AND MUTATORS */
    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        if (propertyChangeSupport != null) {
            Date memento = this.date;
            // PropertyChangeSupport fires nothing when the old and new values are equal and
            // non-null.
            propertyChangeSupport.firePropertyChange("date", memento, date);
        }
        this.date = date;
    }

    public int getMaximum() {
        return maximum;
    }

    public void setMaximum(int maximum) {
        // Zero is allowed; only negative maxima throw.
        if (maximum < 0) {
            throw new IllegalArgumentException();
        }
        if (propertyChangeSupport != null) {
            int memento = this.maximum;
            propertyChangeSupport.firePropertyChange("maximum", memento, maximum);
        }
        this.maximum = maximum;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        if (propertyChangeSupport != null) {
            String memento = this.comment;
            propertyChangeSupport.firePropertyChange("comment", memento, comment);
        }
        this.comment = comment;
    }

    public Course getCourse() {
        return course;
    }

    public void setCourse(Course course) {
        // Only a non-null course fires an event. The constructor assigns the field directly, so
        // this method never runs before propertyChangeSupport exists.
        if (course != null) {
            Course memento = this.course;
            propertyChangeSupport.firePropertyChange("course", memento, course);
        }
        this.course = course;
    }

    /**
     * Returns the live map, so puts made through it skip the linking done by addQuotation.
     */
    public Map<Student, Quotation> getQuotations() {
        return quotations;
    }

    /* OBJECT METHODS */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // Compares id, maximum, course and date; comment and quotations are ignored. The course
        // and date checks treat two nulls as equal.
        Examination item = (Examination) o;
        if (getId() != item.getId()) {
            return false;
        } else if (maximum != item.maximum) {
            return false;
        } else {
            if (course != null && !course.equals(item.course)) {
                return false;
            }
            if (course == null && item.course != null) {
                return false;
            }
            if (date != null && !date.equals(item.date)) {
                return false;
            }
            if (date == null && item.date != null) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Hashes toString's text followed by the id. An undated, course-less examination with
        // maximum 10 and id -1 hashes the string "Sans cours(max 10)-1".
        return (toString() + getId()).hashCode();
    }

    @Override
    public String toString() {
        StringBuilder str = new StringBuilder();
        if (date != null) {
            // Uses the default locale's short date-and-time format.
            str.append(DateFormat.getInstance().format(date));
            str.append(" : ");
        }
        str.append(course == null ? "Sans cours" : course.getDisplay());
        str.append("(max ");
        str.append(maximum);
        str.append(")");
        return str.toString();
    }
}
