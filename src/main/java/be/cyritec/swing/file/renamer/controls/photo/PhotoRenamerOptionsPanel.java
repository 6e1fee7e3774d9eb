/*
 * Gathers the options for renaming photos by date into one PhotoByDateRenamer. The timezone, date
 * type, date format, prefix and suffix come from a nested PhotoNameOptionsPanel whose fields are
 * read directly. This panel adds a default-metadata check box and a choice between all listed
 * files and only the selected ones. setParserOptions checks the timezone and date type, copies
 * everything into the parser and reports whether it succeeded. getParser then returns that same
 * instance.
 */
package be.cyritec.swing.file.renamer.controls.photo;

import be.cyritec.model.file.renamer.parsers.AbstractFileParser;
import be.cyritec.model.file.renamer.parsers.PhotoByDateRenamer;
import be.cyritec.model.file.renamer.photo.date.PhotoDateFormat;
import be.cyritec.model.file.renamer.photo.date.PhotoDateType;
import be.cyritec.model.file.renamer.photo.date.PhotoZone;
import be.cyritec.swing.file.renamer.controls.IRenamerAdapter;

import com.cloudgarden.layout.AnchorConstraint;
import com.cloudgarden.layout.AnchorLayout;

import java.awt.Dimension;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * A renamer by date adapter that can be applied to multi files simple renamer
 */
public class PhotoRenamerOptionsPanel extends JPanel implements IRenamerAdapter<Integer, AbstractFileParser<Integer>> {

    private static final long serialVersionUID = -4470469279601225552L;
    private JRadioButton processSelectedFilesRadioButton;
    private PhotoNameOptionsPanel<PhotoDateFormat> photoNameOptionsPanel;
    private JRadioButton processAllFilesRadioButton;
    private JCheckBox insertDefaultMetaCheckBox;
    /**
     * Created once in initData. setParserOptions changes it in place instead of building a new
     * one, so every caller of getParser shares its settings.
     */
    private PhotoByDateRenamer<Integer> parser;

    public PhotoRenamerOptionsPanel() {
        super();
        initData();
        initGUI();
        customizeGUI();
        initListeners();
        setLanguage();

    }

    private void initData() {
        parser = new PhotoByDateRenamer<>();
    }

    private void customizeGUI() {
    }

    private void initListeners() {
    }

    private void initGUI() {
        AnchorLayout thisLayout = new AnchorLayout();
        this.setLayout(thisLayout);
        this.setPreferredSize(new Dimension(770, 158));
        {
            photoNameOptionsPanel = new PhotoNameOptionsPanel<>(PhotoDateFormat.UNDERSCORE);
            this.add(photoNameOptionsPanel,
                    new AnchorConstraint(2, 0, 1155, 0, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS,
                            AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
            photoNameOptionsPanel.setPreferredSize(new java.awt.Dimension(770, 117));
        }
        {
            insertDefaultMetaCheckBox = new JCheckBox();
            this.add(insertDefaultMetaCheckBox,
                    new AnchorConstraint(119, 265, 785, 7, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_REL,
                            AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
            insertDefaultMetaCheckBox.setPreferredSize(new java.awt.Dimension(197, 20));
            // Checked from the start, so default metadata is requested unless the user clears it.
            insertDefaultMetaCheckBox.setSelected(true);
        }
        {
            processAllFilesRadioButton = new JRadioButton();
            this.add(processAllFilesRadioButton,
                    new AnchorConstraint(119, 716, 770, 459, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_REL,
                            AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_REL));
            processAllFilesRadioButton.setText("Tous les fichiers de la liste");
            // All files is preselected, so isProcessOnlySelectedFiles returns false until the user
            // picks the other button.
            processAllFilesRadioButton.setSelected(true);
            processAllFilesRadioButton.setPreferredSize(new java.awt.Dimension(198, 20));
        }
        {
            processSelectedFilesRadioButton = new JRadioButton();
            this.add(processSelectedFilesRadioButton,
                    new AnchorConstraint(119, 0, 2, 730, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS,
                            AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_REL));
            processSelectedFilesRadioButton.setText("Seulement les fichiers sélectionnés");
            processSelectedFilesRadioButton.setPreferredSize(new java.awt.Dimension(208, 20));
        }
        {
            // The group needs no field: ButtonGroup.add registers it in each button's model, which
            // keeps it reachable and the two choices exclusive.
            ButtonGroup buttonGroup = new ButtonGroup();
            buttonGroup.add(processAllFilesRadioButton);
            buttonGroup.add(processSelectedFilesRadioButton);
        }
    }

    @Override
    public void setLanguage() {
        insertDefaultMetaCheckBox.setText("Ajouter les meta par défaut");
    }


    /**
     * Returns false after showing a warning when the timezone is not one of three accepted values
     * or the date type is IMPORT. The IMPORT check runs after setTimezone, so in that case the
     * parser already holds the new zone while keeping its earlier date type, format, prefix,
     * suffix and meta flag.
     */
    @Override
    public boolean setParserOptions() {
        PhotoZone zone = photoNameOptionsPanel.timezoneComboBox.getItemAt(photoNameOptionsPanel.timezoneComboBox.getSelectedIndex());
        // LOCALE, BE_LOCALE and LOCALE_BE fall through to break and are accepted. Any other zone
        // is named in a warning titled with the timezone label's text, and nothing is written to
        // the parser.
        switch (zone) {
        case LOCALE:
        case BE_LOCALE:
        case LOCALE_BE:
            break;
        default:
            JOptionPane.showMessageDialog(this,
                    "Option non implémentée: " + zone,
                    photoNameOptionsPanel.timezoneLabel.getText(), JOptionPane.WARNING_MESSAGE);
            return false;

        }
        parser.setTimezone(zone);
        PhotoDateType photoDateType = photoNameOptionsPanel.dateTypeComboBox
                .getItemAt(photoNameOptionsPanel.dateTypeComboBox.getSelectedIndex());
        if (photoDateType == PhotoDateType.IMPORT) {
            // TODO: implement import
            JOptionPane.showMessageDialog(this,
                    "Option non implémentée: par date d'importation",
                    "Type de date", JOptionPane.WARNING_MESSAGE);
            return false;
        }
        // Written only after both checks pass. The date format, prefix, suffix and meta flag are
        // then copied as they are, and an empty prefix or suffix is passed on as an empty string.
        parser.setDateType(photoDateType);
        parser.setDateFormat(photoNameOptionsPanel.getSelectedDateFormat());
        parser.setPrefix(photoNameOptionsPanel.prefixTextField.getText());
        parser.setSuffix(photoNameOptionsPanel.suffixTextField.getText());
        parser.setInsertDefaultMeta(insertDefaultMetaCheckBox.isSelected());
        return true;

    }

    @Override
    public boolean isProcessOnlySelectedFiles() {
        return processSelectedFilesRadioButton.isSelected();
    }

    @Override
    public PhotoByDateRenamer<Integer> getParser() {
        return parser;
    }
}
