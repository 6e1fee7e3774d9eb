/*
 * Shows two lists of students side by side, the school's students on the left and one class's
 * students on the right, with add and remove buttons between them. Callers fill each side with
 * setAvailableStudents and setClassStudents, or with setSchoolClass, and each call replaces that
 * side's contents entirely. The current selections are read back through
 * getSelectedAvailableStudent and getSelectedClassStudent. The two button actions come from
 * SecretaryActionsFactory; the code shown here only displays the lists and exposes the selections.
 */
package be.cyritec.swing.edu.school.schoolClass;

import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.BrolImagesCore;
import be.cyritec.model.edu.SchoolClass;
import be.cyritec.model.edu.Student;
import be.cyritec.swing.component.LightObjectRenderer;
import be.cyritec.swing.edu.action.SecretaryActionsFactory;

import com.cloudgarden.layout.AnchorConstraint;
import com.cloudgarden.layout.AnchorLayout;

import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Panel that let you manage students (choose a class students).<br />
 * It has two panel : one on the left to display all the students of a school and one on
 * the right part to display the students of the class.
 */
public class ManageStudentsPanel extends JPanel {

    private JList availableStudentsList;
    private JList classStudentsList;
    private JScrollPane availableStudentsScrollPane;
    private JScrollPane classStudentsScrollPane;
    private DefaultListModel availableStudentsListModel;
    private DefaultListModel classStudentsListModel;
    private JButton removeFromClassButton;
    private JButton add2ClassButton;
    /**
     * The last lists passed to the setters, returned as they are by the getters; the list models
     * hold the rows actually displayed.
     */
    private List<Student> availableStudents;
    private List<Student> classStudents;
    /**
     * Class whose students fill the right-hand list; null until setSchoolClass is called.
     */
    private SchoolClass schoolClass;

    public SchoolClass getSchoolClass() {
        return schoolClass;
    }

    /**
     * Shows the students of the class on the right panel; the buttons act on this class.
     */
    public void setSchoolClass(SchoolClass schoolClass) {
        this.schoolClass = schoolClass;
        // Requires a non-null class; its student list replaces the right-hand contents.
        setClassStudents(schoolClass.getStudents());
    }

    public Student getSelectedAvailableStudent() {
        // Casts the selected row; when nothing is selected JList returns null, so this does too.
        return (Student) availableStudentsList.getSelectedValue();
    }

    public Student getSelectedClassStudent() {
        return (Student) classStudentsList.getSelectedValue();
    }

    public List<Student> getAvailableStudents() {
        return availableStudents;
    }

    /**
     * Let you update the available student left panel.
     * @param availableStudents
     */
    public void setAvailableStudents(List<Student> availableStudents) {
        this.availableStudents = availableStudents;
        // The model is cleared before refilling, so passing null empties the left side rather than
        // keeping the old rows.
        availableStudentsListModel.clear();
        if (availableStudents != null) {
            System.out.println("ManageStudentsPanel.setAvailableStudents() size : " + availableStudents.size());
            for (Student student : availableStudents) {
                System.out.println("ManageStudentsPanel.setAvailableStudents() add : " + student);
                // Example: passing three students logs the size 3, then each student, and leaves
                // exactly three rows in the model in list order.
                availableStudentsListModel.addElement(student);
            }
        }
    }

    public List<Student> getClassStudents() {
        return classStudents;
    }

    /**
     * Let you update the class student right panel.
     * @param _classStudents
     */
    public void setClassStudents(List<Student> _classStudents) {
        classStudents = _classStudents;
        // Same clear-then-refill rule as the left side: a null list leaves the class list empty.
        classStudentsListModel.clear();
        if (classStudents != null) {
            for (Student student : classStudents) {
                System.out.println("ManageStudentsPanel.setClassStudents() add : " + student);
                classStudentsListModel.addElement(student);
            }
        }
    }

    /**
     * Shows the panel alone with both lists empty.
     */
    public static void main(final String[] args) {
        JFrame frame = new JFrame();
        frame.getContentPane().add(new ManageStudentsPanel());
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.pack();
        frame.setVisible(true);
    }

    public ManageStudentsPanel() {
        // customizeGUI must follow initGUI, since it changes buttons and lists that initGUI
        // creates.
        initGUI();
        customizeGUI();
    }

    /**
     * Customize the way the panel is shown especially the icons and the JList renderers.
     */
    private void customizeGUI() {
        add2ClassButton.setIcon(BrolImageUtils.getIcon(BrolImagesCore.NEXT));
        // setAction in initGUI installs the action's text on the button; clearing it here leaves
        // only the icon, with the tooltip giving the description.
        add2ClassButton.setText("");
        add2ClassButton.setToolTipText("Add student to the school class");
        removeFromClassButton.setIcon(BrolImageUtils.getIcon(BrolImagesCore.PREVIOUS));
        removeFromClassButton.setText("");
        removeFromClassButton.setToolTipText("Remove student from school class");
        // A single renderer instance serves both lists.
        LightObjectRenderer loRenderer = new LightObjectRenderer();
        availableStudentsList.setCellRenderer(loRenderer);
        classStudentsList.setCellRenderer(loRenderer);
    }

    /**
     * Init and draw panel (this) and its component.<br />
     * It uses the SecretaryActionsFactory to get the actions of the two buttons.
     */
    private void initGUI() {
        try {
            AnchorLayout thisLayout = new AnchorLayout();
            this.setLayout(thisLayout);
            this.setPreferredSize(new java.awt.Dimension(724, 397));
            removeFromClassButton = new JButton();
            // The buttons' left and right edges use relative anchors, so they stay in the gap
            // between the two lists when the panel resizes.
            this.add(removeFromClassButton,
                    new AnchorConstraint(109, 561, 361, 441, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_REL,
                    AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_REL));
            removeFromClassButton.setAction(SecretaryActionsFactory.getRemoveStudentFromClassAction());
            removeFromClassButton.setPreferredSize(new java.awt.Dimension(87, 34));
            add2ClassButton = new JButton();
            this.add(add2ClassButton,
                    new AnchorConstraint(65, 560, 250, 441, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_REL,
                    AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_REL));
            add2ClassButton.setPreferredSize(new java.awt.Dimension(86, 34));
            add2ClassButton.setAction(SecretaryActionsFactory.getAddStudent2ClassAction());
            availableStudentsScrollPane = new JScrollPane();
            // The left list fills the height with 12-pixel margins and ends at a relative right
            // edge; the right list mirrors it from a relative left edge.
            this.add(availableStudentsScrollPane,
                    new AnchorConstraint(12, 433, 12, 12, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_REL,
                    AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS));
            availableStudentsScrollPane.setBorder(BorderFactory.createTitledBorder("Eleves de l'école"));
            // The models are attached to the lists here and never swapped; the setters only clear
            // and refill them.
            availableStudentsListModel = new DefaultListModel<Student>();
            availableStudentsList = new JList<Student>();
            availableStudentsScrollPane.setViewportView(availableStudentsList);
            availableStudentsList.setModel(availableStudentsListModel);
            classStudentsScrollPane = new JScrollPane();
            this.add(classStudentsScrollPane,
                    new AnchorConstraint(12, 12, 12, 569, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS,
                    AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_REL));
            classStudentsScrollPane.setBorder(BorderFactory.createTitledBorder("Eleves de la classe"));
            classStudentsListModel = new DefaultListModel<Student>();
            classStudentsList = new JList<Student>();
            classStudentsScrollPane.setViewportView(classStudentsList);
            classStudentsList.setModel(classStudentsListModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
