/*
 * Shows a teacher's details through the generic person info panel, changing only the panel title,
 * which setLanguage reads from a teacher-specific key after super.setLanguage has run.
 */
package be.cyritec.swing.edu.school.teacher;

import be.cyritec.model.edu.Teacher;
import be.cyritec.swing.edu.person.PersonInfoPanel;

/**
 * Un affichage des info d'un teacher.
 */
public class TeacherInfoPanel extends PersonInfoPanel<Teacher> {

    @Override
    public String getItemName() {
        return super.getItemName();
    }

    @Override
    protected void setLanguage() {
        super.setLanguage();
        try {
            panelNameStr = lRB.getString("manage.teacher.panel");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
