/*
 * A course wraps a CourseSubject, which supplies its display text, and owns a list of examinations
 * that point back to it. Adding or removing an examination also sets or clears that examination's
 * course link, so the list is only exposed read-only. A course may have a parent course, and
 * equality depends only on id and subject.
 */
package be.cyritec.model.edu.course;

import be.cyritec.model.ILightObject;
import be.cyritec.model.edu.score.Examination;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class Course implements ILightObject {

    /* INSTANCE ATTRIBUTES */
    private int id;
    private CourseSubject subject;
    private Collection<Examination> examinations;
    private Course parentCourse;

    /* CONSTRUCTORS */
    public Course() {
        this(new CourseSubject());
    }

    public Course(CourseSubject subject) {
        this(-1, subject);
    }

    public Course(int id, CourseSubject subject) {
        this(id, subject, new ArrayList<>());
    }

    /**
     * A null subject is replaced by an empty one, so getDisplay and hashCode can rely on it. The
     * list is built before setExaminations runs because add reads it; copying through add sets
     * each back-link and drops duplicates.
     */
    public Course(int id, CourseSubject subject, Collection<Examination> examinations) {
        this.id = id;
        if (subject == null) {
            subject = new CourseSubject();
        }
        this.subject = subject;
        this.examinations = new ArrayList<>();
        setExaminations(examinations);
    }

    /* EXAMINATION USER INTERFACE */
    public void add(Examination examination) {
        // Duplicates are judged by Examination.equals, which compares id, maximum, course and
        // date.
        if (!examinations.contains(examination)) {
            // setCourse fires a "course" property change to the examination's listeners.
            examination.setCourse(this);
            examinations.add(examination);
        }
    }

    public void remove(Examination examination) {
        // TODO shoud it remove all links too?
        examination.setCourse(null);
        // setCourse(null) clears the back-link without firing an event, since setCourse only fires
        // for a non-null course.
        examinations.remove(examination);
    }

    /* SUBJECT */
    public CourseSubject getSubject() {
        return subject;
    }

    public void setSubject(CourseSubject subject) {
        this.subject = subject;
    }

    /* EXAMINATIONS */
    public Collection<Examination> getExaminations() {
        // Read-only view, so callers must use add and remove and the back-links stay in step with
        // the list.
        return Collections.unmodifiableCollection(examinations);
    }

    private void setExaminations(Collection<Examination> examinations) {
        for (Examination examination : examinations) {
            add(examination);
        }
    }

    /* PARENT COURSE */
    public Course getParentCourse() {
        return parentCourse;
    }

    public void setParentCourse(Course parentCourse) {
        this.parentCourse = parentCourse;
    }

    /* ILIGHTOBJECT API */
    @Override
    public String getDisplay() {
        return subject.getDisplay();
    }

    @Override
    public void setDisplay(String display) {
        // Renames the subject itself, so any other course sharing the same CourseSubject instance
        // shows the new name too.
        subject.setDisplay(display);
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    /* UTILITIES */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        // Examinations and parent course are ignored; two courses are equal when their subjects
        // are equal and their ids match.
        Course other = (Course) obj;
        if (!subject.equals(other.subject)) {
            return false;
        } else if (id != other.id) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int PRIME = 31;
        // Built from the same two fields as equals; for id 2 this is 62 plus the subject's hash.
        return PRIME * id + subject.hashCode();
    }

    @Override
    public String toString() {
        return subject.toString();
    }
}
