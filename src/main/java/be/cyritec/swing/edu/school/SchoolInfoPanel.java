/*
 * Read-only display of a school's name and director as pairs of caption and value labels, used as
 * the info view of the school CRUD list. The constructor lays the labels out once. After that,
 * setItem only rewrites the two value labels from the school's display text and its director's
 * display text.
 */
package be.cyritec.swing.edu.school;

import be.cyritec.model.edu.School;
import be.cyritec.model.person.Person;
import be.cyritec.swing.crud.IItemPanel;

import com.cloudgarden.layout.AnchorConstraint;
import com.cloudgarden.layout.AnchorLayout;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Panel that show informations of a school :
 *   - school name
 *   - school director
 */
public class SchoolInfoPanel extends JPanel implements IItemPanel<School> {

    /**
     * The caption labels keep fixed text; the two value labels are the only ones setItem changes.
     */
    private JLabel directorLabel;
    private JLabel directorValueLabel;
    private JLabel schoolNameValueLabel;
    private JLabel schoolNameLabel;

    /**
     * Shows the panel alone, with placeholder values only.
     */
    public static void main(final String[] args) {
        JFrame frame = new JFrame();
        frame.getContentPane().add(new SchoolInfoPanel());
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.pack();
        frame.setVisible(true);
    }

    public SchoolInfoPanel() {
        initGUI();
    }

    private void initGUI() {
        try {
            AnchorLayout thisLayout = new AnchorLayout();
            this.setLayout(thisLayout);
            this.setPreferredSize(new java.awt.Dimension(707, 117));
            schoolNameValueLabel = new JLabel();
            // Anchored on its top, left and right edges, so the value label stretches with the
            // panel width while its caption keeps a fixed size.
            this.add(schoolNameValueLabel,
                    new AnchorConstraint(9, 12, 137, 82, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS,
                    AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
            // Placeholder text shown until setItem runs.
            schoolNameValueLabel.setText("non spécifié");
            schoolNameValueLabel.setPreferredSize(new java.awt.Dimension(613, 22));
            schoolNameLabel = new JLabel();
            this.add(schoolNameLabel,
                    new AnchorConstraint(9, 157, 132, 12, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE,
                    AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
            schoolNameLabel.setText("Nom :");
            schoolNameLabel.setPreferredSize(new java.awt.Dimension(58, 22));
            directorValueLabel = new JLabel();
            this.add(directorValueLabel,
                    new AnchorConstraint(45, 12, 137, 139, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS,
                    AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
            // Uses the same placeholder that setItem falls back to when a school has no director.
            directorValueLabel.setText("non spécifié");
            directorValueLabel.setPreferredSize(new java.awt.Dimension(556, 22));
            directorLabel = new JLabel();
            this.add(directorLabel,
                    new AnchorConstraint(45, 157, 132, 12, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE,
                    AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
            directorLabel.setText("Directeur(trice) :");
            directorLabel.setPreferredSize(new java.awt.Dimension(121, 22));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setItem(School item) {
        // Requires a non-null school; unlike the editor, this panel does not substitute an empty
        // one.
        schoolNameValueLabel.setText(item.getDisplay());
        Person director = item.getDirector();
        // A school without a director shows "non spécifié" instead of calling getDisplay on null.
        directorValueLabel.setText(director == null ? "non spécifié" : director.getDisplay());
    }

    @Override
    public String getItemName() {
        return "école";
    }

    @Override
    public JPanel getPanel() {
        return this;
    }

}
