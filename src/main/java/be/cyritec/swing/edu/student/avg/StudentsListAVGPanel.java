/*
 * Lists the students of the selected school class in a task pane and shows each student's averages
 * in a card of the inherited card panel. displayExaminationsActions rebuilds one action per
 * student. The first click on an action loads the student's quotations if needed, creates a
 * StudentAVGPanel and registers it as a card; later clicks refresh that same panel. studentPanels
 * tracks the created cards so they can be removed when the list is rebuilt.
 */
package be.cyritec.swing.edu.student.avg;

import be.cyritec.dao.edu.DAOFactory;
import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.BrolImagesEdu;
import be.cyritec.model.edu.Student;
import be.cyritec.model.person.EGender;
import be.cyritec.swing.edu.control.AbstractListQuotationPanel;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JFrame;

import org.jdesktop.swingx.JXTaskPane;

public class StudentsListAVGPanel extends AbstractListQuotationPanel {

    public String manageQuotationsStr;
    private String panelNameStr;
    private JXTaskPane studentsTaskPane;
    private List<StudentAVGPanel> studentPanels;


    @Override
    protected void initGUI() {
        super.initGUI();
        studentsTaskPane = new JXTaskPane();
        studentPanels = new ArrayList<StudentAVGPanel>();
        // The task pane is inserted just before the container's last component rather than
        // appended after it.
        actionsXTaskPaneContainer.add(studentsTaskPane, actionsXTaskPaneContainer.getComponentCount() - 1);
        studentsTaskPane.setTitle("El\u00e8ves");
        studentsTaskPane.setCollapsed(false);
    }

    @Override
    public String getItemName() {
        return panelNameStr;
    }

    @Override
    protected void displayExaminationsActions() {
        // Cards from the previous list are removed from cardsPanel. The new actions start without
        // panels, so each student's panel is built again on its first click.
        List<Student> students = schoolClass.getStudents();
        studentsTaskPane.removeAll();
        for (StudentAVGPanel panel : studentPanels) {
            cardsPanel.remove(panel);
        }
        studentPanels.clear();
        for (Student student : students) {
            studentsTaskPane.add(new ManageStudentCotationsAction(student));
        }
    }

    private class ManageStudentCotationsAction extends AbstractAction {
        private Student student;
        private final String cardPanelId;
        private StudentAVGPanel studentAVGPanel;

        public ManageStudentCotationsAction(Student student) {
            super(student.getDisplay());
            this.student = student;
            // The card key is built from the id; for example, student 42 gives stu42.
            this.cardPanelId = "stu" + student.getId();
            // The tooltip uses the text that setLanguage had loaded when the action was created;
            // after a locale change it only updates once the actions are rebuilt.
            putValue(SHORT_DESCRIPTION, manageQuotationsStr + student.getDisplay());
            EGender sex = student.getGender();
            // Genders other than M and F leave the action without an icon.
            switch (sex) {
                case M:
                    putValue(SMALL_ICON, BrolImageUtils.getIcon(BrolImagesEdu.STUDENT_MALE));
                    break;
                case F:
                    putValue(SMALL_ICON, BrolImageUtils.getIcon(BrolImagesEdu.STUDENT_FEMALE));
                    break;
            }
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            if (studentAVGPanel == null) {
                // Quotations are loaded from the database once per student, whatever this session
                // added.
                if (!student.isQuotationsLoaded()) {
                    DAOFactory.getInstance().getICourseDao().loadQuotations(student); // si les quotations de l'élève ne sont pas encore chargées, on les prend dans la DB
                }
                studentAVGPanel = new StudentAVGPanel(student);
                cardsPanel.add(studentAVGPanel, cardPanelId);
                studentPanels.add(studentAVGPanel);
            } else {
                // Reuses the existing card and rebuilds its table from the student's current data.
                studentAVGPanel.setStudent(student);
            }
            cardsPanelLayout.show(cardsPanel, cardPanelId);
        }
    }

    @Override
    protected void setLanguage() {
        super.setLanguage();
        try {
            // A missing key stops the remaining lookups; the error is printed and the earlier
            // values stay.
            studentsTaskPane.setTitle(languageResourceBundle.getString("students.h"));
            panelNameStr = languageResourceBundle.getString("panel.studentListAvg");
            manageQuotationsStr = languageResourceBundle.getString("student.quotation.manage");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void main(String[] args) {
        JFrame frame = new JFrame();
        frame.getContentPane().add(new StudentsListAVGPanel());
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.pack();
        frame.setVisible(true);
    }

}
