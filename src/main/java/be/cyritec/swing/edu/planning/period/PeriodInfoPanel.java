/*
 * Shows a Period read-only as three label pairs: school year, name and date range. setItem is the
 * only way data enters. It writes the name, builds a "Du … au …" text from the start and end
 * dates, and takes the year text from the parent period's interval string. Until the first setItem
 * call the labels show their placeholder texts. setLoader stores the PeriodsLoader handed over by
 * the owning list panel.
 */
package be.cyritec.swing.edu.planning.period;

import be.cyritec.model.AbstractLightObject;
import be.cyritec.model.edu.AdminRepository;
import be.cyritec.model.edu.Period;
import be.cyritec.model.thread.edu.PeriodsLoader;
import be.cyritec.swing.crud.IItemPanel;

import com.cloudgarden.layout.AnchorConstraint;
import com.cloudgarden.layout.AnchorLayout;

import java.awt.Dimension;
import java.util.Date;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

public class PeriodInfoPanel extends JPanel implements IItemPanel<Period> {

    private PeriodsLoader loader;
    private JLabel periodLapLabel;
    private JLabel periodLapValueLabel;
    private JLabel periodNameValueLabel;
    private JLabel periodNameLabel;
    private JLabel schoolYearInfoLabel;
    private JLabel schoolYearLabel;

    /**
     * Displays this JPanel inside a new JFrame.
     */
    public static void main(String[] args) {
        JFrame frame = new JFrame();
        frame.getContentPane().add(new PeriodInfoPanel());
        frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        frame.pack();
        frame.setVisible(true);
    }

    public PeriodInfoPanel() {
        initGUI();
    }

    private void initGUI() {
        try {
            AnchorLayout thisLayout = new AnchorLayout();
            this.setLayout(thisLayout);
            this.setPreferredSize(new Dimension(379, 300));
            {
                schoolYearInfoLabel = new JLabel();
                this.add(schoolYearInfoLabel, new AnchorConstraint(18, 12, 80, 136, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                // Placeholder text, replaced on the first setItem call.
                schoolYearInfoLabel.setText("Non spécifiée.");
                schoolYearInfoLabel.setPreferredSize(new Dimension(559, 16));
            }
            {
                schoolYearLabel = new JLabel();
                this.add(schoolYearLabel, new AnchorConstraint(18, 82, 80, 11, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                schoolYearLabel.setText("Année :");
                schoolYearLabel.setPreferredSize(new Dimension(113, 16));
            }
            {
                periodNameValueLabel = new JLabel();
                this.add(periodNameValueLabel, new AnchorConstraint(45, 12, 137, 136, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                periodNameValueLabel.setText("non spécifié");
                periodNameValueLabel.setPreferredSize(new Dimension(559, 19));
            }
            {
                periodNameLabel = new JLabel();
                this.add(periodNameLabel, new AnchorConstraint(45, 157, 132, 11, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                periodNameLabel.setText("Nom :");
                periodNameLabel.setPreferredSize(new Dimension(113, 19));
            }
            {
                periodLapValueLabel = new JLabel();
                this.add(periodLapValueLabel, new AnchorConstraint(71, 12, 137, 136, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                periodLapValueLabel.setText("non spécifié");
                periodLapValueLabel.setPreferredSize(new Dimension(559, 19));
            }
            {
                periodLapLabel = new JLabel();
                this.add(periodLapLabel, new AnchorConstraint(71, 157, 132, 11, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                periodLapLabel.setText("Moment :");
                periodLapLabel.setPreferredSize(new Dimension(113, 19));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setItem(Period item) {
        periodNameValueLabel.setText(item.getDisplay());
        // Builds text such as "Du <start> au ..." when only a start date is present, and "Du ...
        // au ..." when neither date is present.
        StringBuilder sb = new StringBuilder("Du ");
        Date startDate = item.getStartDate();
        // As in the editor, a null date or new Date(0) counts as no date and becomes "...".
        if (startDate != null && !startDate.equals(new Date(0))) {
            // The date is appended through Date.toString, so it shows in that fixed format in the
            // JVM's default time zone.
            sb.append(startDate);
        } else {
            sb.append("...");
        }
        sb.append(" au ");
        Date endDate = item.getEndDate();
        if (endDate != null && !endDate.equals(new Date(0))) {
            sb.append(endDate);
        } else {
            sb.append("...");
        }
        periodLapValueLabel.setText(sb.toString());
        // The year shown is the period's parent. "Non renseignée" appears when there is none.
        Period schoolYear = item.getParentPeriod();
        schoolYearInfoLabel.setText(schoolYear == null ? "Non renseignée" : schoolYear.getIntervalString());
    }

    @Override
    public String getItemName() {
        return "période";
    }

    @Override
    public JPanel getPanel() {
        return this;
    }

    /**
     * PeriodsPanel calls this right after creating the panel, passing its current list loader.
     */
    public void setLoader(PeriodsLoader loader) {
        this.loader = loader;
    }

}
