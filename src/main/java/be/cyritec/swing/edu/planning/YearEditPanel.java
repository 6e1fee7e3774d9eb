/*
 * Edits the start and end dates of a school year with two date pickers and a save button. setItem
 * accepts the year, or creates a new one when given null, and data2view copies its dates into the
 * pickers and clears the two modification flags. Each picker action compares the picker's date
 * with the item's date and turns the save button on or off. saveOrUpdateItem copies the picker
 * dates into the item, checks that the end comes after the start, saves the year through the
 * planning DAO, and asks the owning list panel to reload when there is one.
 */
package be.cyritec.swing.edu.planning;

import be.cyritec.dao.edu.DAOFactory;
import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.BrolImagesCore;
import be.cyritec.model.edu.SchoolYear;
import be.cyritec.swing.crud.CrudListPanel;
import be.cyritec.swing.crud.IItemEditor;

import com.cloudgarden.layout.AnchorConstraint;
import com.cloudgarden.layout.AnchorLayout;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

import org.jdesktop.swingx.JXDatePicker;

/**
 *
 * School year editor panel.
 *
 *
 */
public class YearEditPanel extends JPanel implements IItemEditor<SchoolYear> {

    private JXDatePicker startDatePicker;
    private JLabel startDateLabel;
    private JButton saveButton;
    private JXDatePicker endDatePicker;
    private JLabel endDateLabel;

    private SchoolYear item;
    /**
     * True while the start picker's date differs from the item's start date; data2view clears it.
     */
    private boolean startDateModified;
    private boolean endDateModified;
    /**
     * Null when built with the no-argument constructor; saving then reloads no list.
     */
    private CrudListPanel<SchoolYear> crudListPanel;

    /**
     * Shows the panel in a frame for testing
     * @param args N/A
     */
    public static void main(String[] args) {
        JFrame frame = new JFrame();
        frame.getContentPane().add(new YearEditPanel());
        frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        frame.pack();
        frame.setVisible(true);
    }

    /**
     * Constructor when the greater CRUD won't be used and its list not immediately reloaded upon saving.
     */
    public YearEditPanel(){
        // Passes null, so there is no owning list to reload after a save.
        this(null);
    }

    /**
     * Constructor to use when the save operation is made through a greater {@link CrudListPanel} and
     * the list will be reloaded upon saving
     * @param yearPanel the greater panel
     */
    public YearEditPanel(YearsPanel yearPanel){
        // Assigned before initGUI; customizeGUI has to come after initGUI because it uses the save
        // button.
        crudListPanel = yearPanel;
        initGUI();
        customizeGUI();
    }

    private void customizeGUI(){
        saveButton.setIcon(BrolImageUtils.getIcon(BrolImagesCore.SAVE));
    }

    @Override
    public void setItem(SchoolYear item) {
        // A null item becomes a new year with id -1 and both dates set to now. With equal dates,
        // saving it unchanged fails the end-after-start check.
        if(item == null){
            // the item could be null, but we have to use it, so create a new one
            item = new SchoolYear(-1, new Date(), new Date());
        }
        this.item = item;
        data2view();
    }

    private void initGUI() {
        try {
            AnchorLayout thisLayout = new AnchorLayout();
            setLayout(thisLayout);
            this.setPreferredSize(new Dimension(707, 284));
            {
                saveButton = new JButton();
                this.add(saveButton, new AnchorConstraint(885, 11, 11, 900, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE));
                saveButton.setPreferredSize(new java.awt.Dimension(162, 22));

                // The returned item is ignored here; feedback comes only from the dialogs inside
                // saveOrUpdateItem.
                saveButton.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        saveOrUpdateItem();
                    }
                });
            }
            {
                endDateLabel = new JLabel();
                this.add(endDateLabel, new AnchorConstraint(37, 157, 132, 11, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                endDateLabel.setText("Date de fin :");
                endDateLabel.setPreferredSize(new java.awt.Dimension(108, 19));
            }
            {
                endDatePicker = new JXDatePicker();
                this.add(endDatePicker, new AnchorConstraint(37, 13, 137, 131, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                endDatePicker.setPreferredSize(new Dimension(563, 20));
                // Each committed date change is compared with the item to update the save button.
                endDatePicker.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        endDatePickerActionPerformed(evt);
                    }
                });
            }
            {
                startDateLabel = new JLabel();
                this.add(startDateLabel, new AnchorConstraint(12, 157, 132, 11, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                startDateLabel.setText("Date de début :");
                startDateLabel.setPreferredSize(new java.awt.Dimension(108, 19));
            }
            {
                startDatePicker = new JXDatePicker();
                this.add(startDatePicker, new AnchorConstraint(12, 13, 137, 131, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                startDatePicker.setPreferredSize(new Dimension(563, 20));
                startDatePicker.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        startDatePickerActionPerformed(evt);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The epoch date, Date(0), counts as "no date", like null; in that case the picker keeps
     * whatever date it held before.
     */
    public void data2view() {
        Date date = new Date(0);
        Date startDate = item.getStartDate();
        boolean validStartdDate = startDate != null && !startDate.equals(date);
        if(validStartdDate){
            startDatePicker.setDate(startDate);
        }
        
        Date endDate = item.getEndDate();
        boolean validEndDate = endDate != null && !endDate.equals(date);
        if(validEndDate){
            endDatePicker.setDate(endDate);
        }

        // there is nothing modified
        startDateModified = false;
        // Both flags are cleared because the pickers now show the item's own dates.
        endDateModified = false;

        // a new schoolYear?
        boolean newSchoolYear = item.getId() < 1;
        // An id below 1 means a new year: with -1, the button reads "Ajouter" and is enabled; with
        // 5, it reads "Sauver" and stays disabled until a picker changes.
        saveButton.setText(newSchoolYear ? "Ajouter" : "Sauver");
        saveButton.setEnabled(newSchoolYear);
    }

    public SchoolYear saveOrUpdateItem() {
        // The pickers are copied first so the check uses what the user picked; the item is changed
        // even when the check then fails.
        view2data();

        // Check if correctly populated
        if(item.getStartDate().compareTo(item.getEndDate()) >= 0){
            // compareTo >= 0 rejects both equal and reversed dates; for example, a start and an
            // end both on 1 September fail.
            JOptionPane.showMessageDialog(this, "La date de fin ne peut être égale ou antérieure à la date de début", "Validation d'une année", JOptionPane.ERROR_MESSAGE);
        }
        else {
            // Save the new item
            int id = DAOFactory.getInstance().getIPlanningDao().saveOrUpdate(item);
            // An id of 0 or more counts as saved, and -1 or below as a failure. The returned id is
            // stored on the item only after a successful save.
            if(id > -1){
                // The id from the DAO is written to the item; the button's text and state are not
                // refreshed here.
                item.setId(id);
                JOptionPane.showMessageDialog(this, "L'année est sauvée", "Sauvegarde d'une année", JOptionPane.INFORMATION_MESSAGE);
                if(crudListPanel != null){
                    // Reloads the owning list so the saved year appears there.
                    crudListPanel.loadItemsList(false);
                }
            }
            else {
                JOptionPane.showMessageDialog(this, "Une erreur est survenue pendant la sauvegarde de l'année", "Sauvegarde d'une année", JOptionPane.ERROR_MESSAGE);
            }
        }
        // Returns the same instance that setItem received or created, whether or not the save
        // succeeded.
        return item;
    }

    public void view2data() {
        // The picker dates are copied as they are, with no check.
        item.setStartDate(startDatePicker.getDate());
        item.setEndDate(endDatePicker.getDate());
    }

    public String getItemName() {
        // Fixed French name, not localized.
        return "année scolaire";
    }

    public JPanel getPanel() {
        return this;
    }

    private void startDatePickerActionPerformed(ActionEvent evt) {
        // While the end flag is false, this result alone decides the button, so moving the start
        // back to the item's date disables it, even for a new year that data2view had enabled.
        startDateModified = !startDatePicker.getDate().equals(item.getStartDate());
        if(!endDateModified){
            saveButton.setEnabled(startDateModified);
        }
    }

    private void endDatePickerActionPerformed(ActionEvent evt) {
        // Mirrors the start picker: the button follows this flag only while the start flag is
        // false.
        endDateModified = !endDatePicker.getDate().equals(item.getEndDate());
        if(!startDateModified){
            saveButton.setEnabled(endDateModified);
        }
    }
}
