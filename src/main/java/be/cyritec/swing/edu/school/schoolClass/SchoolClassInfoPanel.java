/*
 * Shows a read-only sheet for one school class: its name, class owner and school in labels, and
 * its students in a list. initGUI builds the layout once, with placeholder texts. Each setItem
 * replaces every displayed value and refills the student list from scratch. SchoolClassesPanel
 * creates this panel and hands it the list loader through setLoader.
 */
package be.cyritec.swing.edu.school.schoolClass;

import be.cyritec.model.edu.SchoolClass;
import be.cyritec.model.edu.Student;
import be.cyritec.model.thread.edu.SchoolClassesLoader;
import be.cyritec.swing.component.LightObjectRenderer;
import be.cyritec.swing.component.jlist.SortedListModel;
import be.cyritec.swing.crud.IItemPanel;

import com.cloudgarden.layout.AnchorConstraint;
import com.cloudgarden.layout.AnchorLayout;

import java.awt.Dimension;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Fiche infos d'une classe
 */
public class SchoolClassInfoPanel extends javax.swing.JPanel implements IItemPanel<SchoolClass> {

    /**
     * Given by SchoolClassesPanel when it creates this panel.
     */
    private SchoolClassesLoader loader;
    private JLabel teacherNameLabel;
    private JLabel teacherNameValueLabel;
    private JLabel schoolClassValueLabel;
    private JLabel schoolClassLabel;
    private JLabel schoolInfoLabel;
    private JLabel schoolLabel;
    private JList studentsList;
    private JScrollPane studentsScrollPane;
    /**
     * Backing model of studentsList, emptied and refilled on each setItem.
     */
    private SortedListModel studentsListModel;

    public static void main(String[] args) {
        JFrame frame = new JFrame();
        frame.getContentPane().add(new SchoolClassInfoPanel());
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.pack();
        frame.setVisible(true);
    }

    public SchoolClassInfoPanel() {
        super();
        initGUI();
    }

    private void initGUI() {
        try {
            AnchorLayout thisLayout = new AnchorLayout();
            this.setLayout(thisLayout);
            // Components are placed by AnchorConstraints; any exception is printed and the panel
            // keeps whatever was already added.
            this.setPreferredSize(new java.awt.Dimension(707, 431));
            {
                studentsScrollPane = new JScrollPane();
                this.add(studentsScrollPane, new AnchorConstraint(123, 13, 24, 11, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS));
                studentsScrollPane.setPreferredSize(new java.awt.Dimension(683, 284));
                studentsScrollPane.setBorder(BorderFactory.createTitledBorder("Elèves"));
                {
                    studentsListModel = new SortedListModel();
                    studentsList = new JList();
                    // Students are shown through the light-object renderer, like the combos of the
                    // edit panel.
                    studentsList.setCellRenderer(new LightObjectRenderer());
                    studentsScrollPane.setViewportView(studentsList);
                    studentsList.setModel(studentsListModel);
                }
            }
            {
                schoolInfoLabel = new JLabel();
                this.add(schoolInfoLabel, new AnchorConstraint(18, 12, 80, 82, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                // These placeholder texts stay only until the first setItem.
                schoolInfoLabel.setText("Non spécifiée.");
                schoolInfoLabel.setPreferredSize(new java.awt.Dimension(613, 16));
            }
            {
                schoolLabel = new JLabel();
                this.add(schoolLabel, new AnchorConstraint(18, 82, 80, 11, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                schoolLabel.setText("Ecole :");
                schoolLabel.setPreferredSize(new java.awt.Dimension(46, 16));
            }            
            {
                schoolClassValueLabel = new JLabel();
                this.add(schoolClassValueLabel, new AnchorConstraint(45, 12, 137, 82, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                schoolClassValueLabel.setText("non spécifié");
                schoolClassValueLabel.setPreferredSize(new java.awt.Dimension(613, 19));
            }
            {
                schoolClassLabel = new JLabel();
                this.add(schoolClassLabel, new AnchorConstraint(45, 157, 132, 12, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                schoolClassLabel.setText("Nom :");
                schoolClassLabel.setPreferredSize(new java.awt.Dimension(58, 19));
            }
            {
                teacherNameValueLabel = new JLabel();
                this.add(teacherNameValueLabel, new AnchorConstraint(71, 12, 137, 82, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                teacherNameValueLabel.setText("non spécifié");
                teacherNameValueLabel.setPreferredSize(new java.awt.Dimension(613, 19));
            }
            {
                teacherNameLabel = new JLabel();
                this.add(teacherNameLabel, new AnchorConstraint(71, 157, 132, 12, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                teacherNameLabel.setText("Titulaire :");
                teacherNameLabel.setPreferredSize(new java.awt.Dimension(58, 19));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setItem(SchoolClass item) {
        // item, its school and its student list must all be non-null here; only the class owner
        // may be missing.
        schoolClassValueLabel.setText(item.getDisplay());
        // A class with no owner shows "Non renseigné" instead of a name.
        teacherNameValueLabel.setText(item.getClassOwner() == null ? "Non renseigné" : item.getClassOwner().getDisplay());
        schoolInfoLabel.setText(item.getSchool().getDisplay());
        List<Student> students = item.getStudents();

        // The students of the previous class are removed first.
        studentsListModel.clear();
        // An empty student list leaves the list empty, since it was cleared just before.
        studentsListModel.addAll(students.toArray(new Student[]{}));

    }

    @Override
    public String getItemName() {
        return "classe";
    }

    @Override
    public JPanel getPanel() {
        return this;
    }

    public void setLoader(SchoolClassesLoader loader) {
        // Stored as given; setItem does not read it.
        this.loader = loader;
    }

}
