/*
 * A score for one examination, either between 0 and the examination's maximum or one of the Config
 * sentinels for empty or absent. setValue checks values against the examination's maximum, so the
 * examination must be set before any value is. The deprecated constructors build a throwaway
 * examination with an empty course to carry the date and maximum. toString prints the short date
 * followed by the score, "absent" or "vide".
 */
package be.cyritec.model.edu.score;

import be.cyritec.model.edu.config.Config;
import be.cyritec.model.edu.course.Course;
import be.cyritec.model.exception.OutOfBoundException;

import java.text.DateFormat;
import java.util.Date;

public class Quotation {

    private String comment;
    private double value;

    private Examination examination;

    /**
     * Short date-only format used by toString; both non-deprecated constructors set it.
     */
    private DateFormat dateFormat;

    /* CONSTRUCTORS */
    @Deprecated
    public Quotation() {
        this(Config.QUOTATION_EMPTY);
    }

    @Deprecated
    public Quotation(double value) {
        this(-1, value);
    }

    @Deprecated
    public Quotation(int id, double value) {
        this(id, value, 10);
    }

    @Deprecated
    public Quotation(double value, int maximum) {
        this(-1, value, maximum);
    }

    @Deprecated
    public Quotation(int id, double value, int maximum) {
        this(id, new Date(), value, maximum);
    }

    @Deprecated
    public Quotation(Date date, double value, int maximum) {
        this(-1, date, value, maximum);
    }

    @Deprecated
    public Quotation(int id, Date date, double value, int maximum) {
        // The value is set after the examination exists, so it is checked against the given
        // maximum, e.g. 12 with maximum 10 throws.
        this(new Examination(id, date, new Course(), maximum));
        setValue(value);
    }

    public Quotation(Examination examination) {

        this.examination = examination;
        // A new quotation starts as the empty sentinel.
        setValue(Config.QUOTATION_EMPTY);

        dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
    }

    public Quotation(Examination examination, double value) throws OutOfBoundException {
        if (examination == null) {
            throw new IllegalArgumentException("Examination may not be null");
        }
        // Validates before storing and throws the checked OutOfBoundException instead of
        // setValue's IllegalArgumentException. With maximum 10, 12 and -5 are rejected while -1000
        // and -1001 pass.
        if ((0 > value || examination.getMaximum() < value) && value != Config.QUOTATION_EMPTY && value != Config.QUOTATION_ABSENT) {
            throw new OutOfBoundException(value, 0, examination.getMaximum());
        } else {
            this.examination = examination;
            setValue(value);

            dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
        }
    }

    /* EXAMINATIONS MANAGEMENT */
    public Examination getExamination() {
        return examination;
    }

    public void setExamination(Examination examination) {
        this.examination = examination;
    }

    /* MAIN METHODS */
    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        // Accepts 0 through the maximum plus the two sentinels. With maximum 10, 10 and -1001 pass
        // while -5 and 10.5 throw.
        if ((0 > value && value != Config.QUOTATION_ABSENT && value != Config.QUOTATION_EMPTY) || (examination.getMaximum() < value)) {
            throw new IllegalArgumentException(value + "/" + examination.getMaximum() + " is not a valid quotation");
        }
        this.value = value;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /* QUOTATION UTILITIES */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // Equal when value and examination match; the comment is ignored.
        Quotation item = (Quotation) o;
        if (value != item.value) {
            return false;
        }
        if (!examination.equals(item.examination)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Hashes toString's text followed by the examination's id.
        return (toString() + examination.getId()).hashCode();
    }

    @Override
    public String toString() {
        StringBuilder str = new StringBuilder();
        if (examination != null && examination.getDate() != null) {
            str.append(dateFormat.format(examination.getDate()));
        }
        // The separator is always written, so a quotation without a dated examination prints as "
        // : vide".
        str.append(" : ");
        if (value == Config.QUOTATION_ABSENT) {
            str.append("absent");
        } else if (value == Config.QUOTATION_EMPTY) {
            str.append("vide");
        } else {
            str.append(value);
            str.append("/");
            str.append(examination.getMaximum());
        }
        return str.toString();
    }
}
