/*
 * Provides the form for creating or editing a Period: a name field, a school-year combo and start
 * and end date pickers, laid out with AnchorLayout. A caller passes a period to setItem, which
 * loads the year combo on first use and calls data2view to copy the period into the widgets and
 * clear the change flags. Key releases in the name field and actions from the date pickers each
 * recompute one modified flag by comparing the widget with the period. The save button follows
 * that flag only while the other two flags are false. Pressing save runs view2data, stores the
 * period through the planning DAO and, when a list panel was given, reloads that list. setItem has
 * to run before any edit, since every listener and view2data read the stored period.
 */
package be.cyritec.swing.edu.planning.period;

import be.cyritec.dao.edu.DAOFactory;
import be.cyritec.model.AbstractLightObject;
import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.BrolImagesCore;
import be.cyritec.model.edu.AdminRepository;
import be.cyritec.model.edu.Period;
import be.cyritec.swing.component.LightObjectRenderer;
import be.cyritec.swing.crud.IItemEditor;

import com.cloudgarden.layout.AnchorConstraint;
import com.cloudgarden.layout.AnchorLayout;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Date;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import org.jdesktop.swingx.JXDatePicker;

public class PeriodEditPanel extends JPanel implements IItemEditor<Period> {

    private JButton saveButton;
    private JLabel endDateLabel;
    private JXDatePicker endDatePicker;
    private JLabel startDateLabel;
    private JXDatePicker startDatePicker;
    private JLabel schoolYearLabel;
    private JComboBox schoolYearComboBox;
    /**
     * Null until the first setItem call builds it in setYears; setItem uses that null to know the
     * years still need loading.
     */
    private ComboBoxModel schoolYearsComboBoxModel;
    private JLabel periodDisplayLabel;
    private JTextField periodDisplayTextField;
    /**
     * The period being edited, replaced by each setItem call and compared against by the three
     * change checks.
     */
    private Period item;
    /**
     * Each flag tells whether one widget now differs from item; data2view clears all three, and
     * the save button is driven by whichever flag changed last while the others are false.
     */
    private boolean periodNameModified;
    private boolean startDateModified;
    private boolean endDateModified;
    /**
     * List to refresh after a save and to ask for the default school year; null when built by the
     * no-argument constructor, as main does.
     */
    private PeriodsPanel crudListPanel;

    /**
     * Displays this JPanel inside a new JFrame.
     */
    public static void main(String[] args) {
        JFrame frame = new JFrame();
        frame.getContentPane().add(new PeriodEditPanel());
        frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        frame.pack();
        frame.setVisible(true);
    }

    public PeriodEditPanel() {
        this(null);
    }

    public PeriodEditPanel(PeriodsPanel periodsPanel) {
        this.crudListPanel = periodsPanel;
        // initGUI must run first, because customizeGUI sets the icon and renderer on widgets that
        // initGUI creates.
        initGUI();
        customizeGUI();
    }

    private void setYears() {
        // The years are copied into an array once, on the first setItem, so the combo keeps that
        // snapshot for the life of the panel.
        schoolYearsComboBoxModel = new DefaultComboBoxModel(AdminRepository.getYears().toArray(new AbstractLightObject[0]));
        schoolYearComboBox.setModel(schoolYearsComboBoxModel);
    }

    private void customizeGUI() {
        saveButton.setIcon(BrolImageUtils.getIcon(BrolImagesCore.SAVE));
        schoolYearComboBox.setRenderer(new LightObjectRenderer());
    }

    private void initGUI() {
        try {
            AnchorLayout thisLayout = new AnchorLayout();
            this.setLayout(thisLayout);
            this.setPreferredSize(new Dimension(503, 216));
            {
                schoolYearComboBox = new JComboBox();
                this.add(schoolYearComboBox, new AnchorConstraint(41, 12, 856, 104, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                schoolYearComboBox.setPreferredSize(new Dimension(387, 26));
            }
            {
                periodDisplayLabel = new JLabel();
                this.add(periodDisplayLabel, new AnchorConstraint(12, 233, 107, 12, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                periodDisplayLabel.setText("Nom :");
                periodDisplayLabel.setPreferredSize(new Dimension(57, 26));
            }
            {
                periodDisplayTextField = new JTextField();
                this.add(periodDisplayTextField, new AnchorConstraint(12, 12, 110, 104, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                periodDisplayTextField.setText("non spécifié");
                periodDisplayTextField.setPreferredSize(new Dimension(387, 26));
                // keyReleased is used rather than keyPressed so the text already contains the
                // typed character when checkPeriodName compares it.
                periodDisplayTextField.addKeyListener(new KeyAdapter() {
                    @Override
                    public void keyReleased(KeyEvent e) {
                        checkPeriodName();
                    }
                });
            }
            {
                saveButton = new JButton();
                this.add(saveButton, new AnchorConstraint(885, 11, 11, 900, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE));
                saveButton.setPreferredSize(new Dimension(162, 22));
                // The button calls the same saveOrUpdateItem that IItemEditor callers use, so its
                // dialogs and the list refresh happen here too.
                saveButton.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent evt) {
                        saveOrUpdateItem();
                    }
                });
            }
            {
                schoolYearLabel = new JLabel();
                this.add(schoolYearLabel, new AnchorConstraint(41, 283, 223, 12, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                schoolYearLabel.setText("Année :");
                schoolYearLabel.setPreferredSize(new Dimension(80, 26));
            }
            {
                endDatePicker = new JXDatePicker();
                this.add(endDatePicker, new AnchorConstraint(99, 12, 137, 132, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                endDatePicker.setPreferredSize(new Dimension(359, 26));
                endDatePicker.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent evt) {
                        endDatePickerActionPerformed(evt);
                    }
                });
            }
            {
                startDatePicker = new JXDatePicker();
                this.add(startDatePicker, new AnchorConstraint(70, 12, 137, 132, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                startDatePicker.setPreferredSize(new Dimension(359, 26));
                startDatePicker.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent evt) {
                        startDatePickerActionPerformed(evt);
                    }
                });
            }
            {
                startDateLabel = new JLabel();
                this.add(startDateLabel, new AnchorConstraint(70, 157, 132, 12, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                startDateLabel.setText("Date de début :");
                startDateLabel.setPreferredSize(new Dimension(108, 26));
            }
            {
                endDateLabel = new JLabel();
                this.add(endDateLabel, new AnchorConstraint(99, 157, 132, 12, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                endDateLabel.setText("Date de fin :");
                endDateLabel.setPreferredSize(new Dimension(108, 26));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void data2view() {
        periodDisplayTextField.setText(item.getDisplay());
        // the combo shows the year of the period
        for (int i = 0; item.getParentPeriod() != null && i < schoolYearComboBox.getItemCount(); i++) {
            if (((AbstractLightObject) schoolYearComboBox.getItemAt(i)).getId() == item.getParentPeriod().getId()) {
                schoolYearComboBox.setSelectedIndex(i);
            }
        }
        Date startDate = item.getStartDate();
        // A null date or the epoch instant, new Date(0), both count as "no date", so the picker is
        // cleared rather than left on the previous period's date.
        boolean validStartdDate = startDate != null && !startDate.equals(new Date(0));
        startDatePicker.setDate(validStartdDate ? startDate : null);
        Date endDate = item.getEndDate();
        boolean validEndDate = endDate != null && !endDate.equals(new Date(0));
        endDatePicker.setDate(validEndDate ? endDate : null);
        periodNameModified = false;
        startDateModified = false;
        endDateModified = false;
        // An id below 1 marks a period not yet stored: id 0 shows "Ajouter", id 5 shows "Sauver".
        saveButton.setText(item.getId() < 1 ? "Ajouter" : "Sauver");
        // Disabled until one of the change checks finds a difference from the loaded period.
        saveButton.setEnabled(false);
    }

    @Override
    public Period saveOrUpdateItem() {
        // The widgets are copied into item first, so the DAO receives what is on screen rather
        // than the values last loaded.
        view2data();
        int id = DAOFactory.getInstance().getIPlanningDao().saveOrUpdate(item);
        // Any id of 0 or more counts as success. The returned id is stored only after a
        // successful save.
        if (id > -1) {
            item.setId(id);
            JOptionPane.showMessageDialog(this, "La période est sauvée", "Sauvegarde d'une période", JOptionPane.INFORMATION_MESSAGE);
            if (crudListPanel != null) {
                // Refreshes the owning list so the saved period shows up there.
                crudListPanel.loadItemsList(false);
            }
        } else {
            JOptionPane.showMessageDialog(this, "Une erreur est survenue pendant la sauvegarde de la période", "Sauvegarde d'une période", JOptionPane.ERROR_MESSAGE);
        }
        // The same item object is returned either way; on failure its id is left as it was.
        return item;
    }

    @Override
    public void view2data() {
        item.setDisplay(periodDisplayTextField.getText());
        item.setStartDate(startDatePicker.getDate());
        item.setEndDate(endDatePicker.getDate());
        AbstractLightObject yearLO = (AbstractLightObject) schoolYearComboBox.getSelectedItem();
        // The parent is stored as a new Period carrying only the selected year's id and an empty
        // display, not the year object from the combo.
        item.setParentPeriod(new Period(yearLO.getId(), ""));
    }

    @Override
    public String getItemName() {
        return "classe";
    }

    @Override
    public JPanel getPanel() {
        return this;
    }

    @Override
    public void setItem(Period item) {
        // Years load only on the first call; later calls reuse the same model.
        if (schoolYearsComboBoxModel == null) {
            setYears();
        }
        // A null item means a new period: a blank Period is created and, when a list panel is
        // present, the combo is preset to the default school year. data2view then changes the
        // selection only if the period has a parent.
        if (item == null) {
            item = new Period();
            if (crudListPanel != null) {
                schoolYearComboBox.setSelectedItem(AdminRepository.getDefaultSchoolYear(this));
            }
        }
        this.item = item;
        data2view();
    }

    private void startDatePickerActionPerformed(ActionEvent evt) {
        // Compares with the value last loaded into item, so picking another date and then the
        // original one again turns the flag back off.
        startDateModified = !startDatePicker.getDate().equals(item.getStartDate());
        // The button is left alone while another field is still modified; for example, with the
        // name changed, setting the start date back to its loaded value keeps saving enabled.
        if (!endDateModified && !periodNameModified) {
            saveButton.setEnabled(startDateModified);
        }
    }

    private void endDatePickerActionPerformed(ActionEvent evt) {
        endDateModified = !endDatePicker.getDate().equals(item.getEndDate());
        if (!startDateModified && !periodNameModified) {
            saveButton.setEnabled(endDateModified);
        }
    }

    private void checkPeriodName() {
        // Compared on every key release, so typing text and then erasing it back to the stored
        // name disables the button again, unless a date was also changed.
        periodNameModified = !periodDisplayTextField.getText().equals(item.getDisplay());
        if (!startDateModified && !endDateModified) {
            saveButton.setEnabled(periodNameModified);
        }
    }
}
