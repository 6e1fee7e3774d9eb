/*
 * A named course subject stored as a LightObject; the constructor that takes no id passes -1.
 */
package be.cyritec.model.edu.course;

import be.cyritec.model.LightObject;

public class CourseSubject extends LightObject {

    /* CONSTRUCTORS */
    public CourseSubject() {
        super();
    }

    public CourseSubject(int id, String display) {
        super(id, display);
    }

    public CourseSubject(String display) {
        super(-1, display);
    }
}
