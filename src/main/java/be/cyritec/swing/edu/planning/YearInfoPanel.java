/*
 * Shows the display name and the start and end dates of a school year in read-only labels. The
 * labels hold a "not specified" placeholder until setItem replaces them with the year's values,
 * with dates in the short date style.
 */
package be.cyritec.swing.edu.planning;

import be.cyritec.model.edu.SchoolYear;
import be.cyritec.swing.crud.IItemPanel;

import com.cloudgarden.layout.AnchorConstraint;
import com.cloudgarden.layout.AnchorLayout;

import java.awt.Dimension;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
 *
 * Info panel for a {@link SchoolYear}
 * 
 *
 */
public class YearInfoPanel extends JPanel implements IItemPanel<SchoolYear> {

    private JLabel endDateLabel;
    private JLabel endDateValueLabel;
    private JLabel startDateValueLabel;
    private JLabel startDateLabel;
    private JLabel yearDisplayValueLabel;
    private JLabel yearDisplayLabel;
    /**
     * Built once in initData with the default locale at construction time; later changes of the
     * default locale do not affect it.
     */
    private DateFormat dateFormat;

    /**
     * Shows the panel in a frame for testing
     * @param args N/A
     */
    public static void main(String[] args) {
        JFrame frame = new JFrame();
        frame.getContentPane().add(new YearInfoPanel());
        frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        frame.pack();
        frame.setVisible(true);
    }

    /**
     * Constructor of the panel
     */
    public YearInfoPanel() {
        // The formatter must exist before setItem is called; initGUI does not use it.
        initData();
        initGUI();
    }

    private void initData(){
        dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
    }

    private void initGUI() {
        try {
            AnchorLayout thisLayout = new AnchorLayout();
            setLayout(thisLayout);
            this.setPreferredSize(new Dimension(707, 431));
            {
                yearDisplayValueLabel = new JLabel();
                this.add(yearDisplayValueLabel, new AnchorConstraint(11, 12, 137, 82, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                // Placeholder until setItem runs.
                yearDisplayValueLabel.setText("non spécifié");
                yearDisplayValueLabel.setPreferredSize(new java.awt.Dimension(601, 22));
            }
            {
                yearDisplayLabel = new JLabel();
                this.add(yearDisplayLabel, new AnchorConstraint(11, 157, 132, 12, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                yearDisplayLabel.setText("Nom :");
                yearDisplayLabel.setPreferredSize(new Dimension(58, 22));
            }
            {
                startDateLabel = new JLabel();
                this.add(startDateLabel, new AnchorConstraint(44, 157, 132, 12, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                startDateLabel.setText("Date de début :");
                startDateLabel.setPreferredSize(new Dimension(106, 22));
            }
            {
                startDateValueLabel = new JLabel();
                this.add(startDateValueLabel, new AnchorConstraint(44, 12, 137, 130, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                startDateValueLabel.setText("non spécifié");
                startDateValueLabel.setPreferredSize(new Dimension(553, 22));
            }
            {
                endDateValueLabel = new JLabel();
                this.add(endDateValueLabel, new AnchorConstraint(77, 12, 137, 130, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                endDateValueLabel.setText("non spécifié");
                endDateValueLabel.setPreferredSize(new Dimension(553, 22));
            }
            {
                endDateLabel = new JLabel();
                this.add(endDateLabel, new AnchorConstraint(77, 157, 132, 12, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                endDateLabel.setText("Date de fin :");
                endDateLabel.setPreferredSize(new Dimension(106, 22));
            }
        } catch (Exception e) {
            // Only printed; the labels created after the failure stay null.
            e.printStackTrace();
        }
    }

    /**
     * The year must not be null. A missing date shows "Non renseignée", which differs from the
     * initial "non spécifié" placeholder.
     */
    public void setItem(SchoolYear item) {
        yearDisplayValueLabel.setText(item.getDisplay());
        Date startDate = item.getStartDate();
        startDateValueLabel.setText(startDate == null ? "Non renseignée" : dateFormat.format(startDate));
        Date endDate = item.getEndDate();
        endDateValueLabel.setText(endDate == null ? "Non renseignée" : dateFormat.format(endDate));
    }

    @Override
    public String getItemName() {
        // Fixed French name, not localized.
        return "année scolaire";
    }

    @Override
    public JPanel getPanel() {
        // The panel is its own view.
        return this;
    }
}
