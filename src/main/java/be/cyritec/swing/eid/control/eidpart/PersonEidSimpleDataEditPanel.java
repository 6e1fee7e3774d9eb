/*
 * Edits the identity of a card holder and keeps the photo as raw bytes next to the image shown.
 * Values come in from card data through setIDData and the photo setters, and go out into a
 * BeIDPerson through view2BeIDPerson; the pseudo is only typed by hand. The document type given by
 * setEidColors picks the default picture shown whenever there is no photo, and the photo menu
 * calls back setPhotoFile and forcePhotoRefresh. Labels follow the locale through the
 * LanguageHelper observer.
 */
package be.cyritec.swing.eid.control.eidpart;

import be.lorretia.eid.objects.IDData;
import be.lorretia.eid.objects.IDPhoto;
import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.eid.BeIDPerson;
import be.cyritec.model.eid.EidDocumentType;
import be.cyritec.model.eid.EidDocumentVersion;
import be.cyritec.model.eid.IEidDocumentType;
import be.cyritec.model.locale.LanguageHelper;
import be.cyritec.model.person.EGender;
import be.cyritec.swing.component.image.ScaledImageLabel;
import be.cyritec.swing.eid.EidSwingHelper;
import be.cyritec.swing.eid.control.EidComponentsFactory;

import com.cloudgarden.layout.AnchorConstraint;
import com.cloudgarden.layout.AnchorLayout;

import java.awt.Dimension;
import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ResourceBundle;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jdesktop.swingx.JXDatePicker;

/**
 * Editable identity of a card holder: names, birth, sex, nationality, national number, pseudo and
 * photo (the photo's popup menu saves, replaces or clears it).
 */
public class PersonEidSimpleDataEditPanel extends JPanel implements PropertyChangeListener, IPhotoFilePanel, IPhotoRefreshPanel {

    /**
     * These fields have package access, so other classes of the package can reach them directly.
     */
    JTextField nameTextField;
    JTextField firstnameTextField;
    /** the third first name (its initial on the card) */
    JTextField firstname3TextField;
    JXDatePicker birthDatePicker;
    JComboBox<EGender> sexComboBox;
    JTextField birthPlaceTextField;
    JTextField nationalityTextField;
    JTextField nationalNumberTextField;
    JTextField pseudoTextField;
    private JLabel nameLabel, firstnameLabel, birthDateLabel, sexLabel, birthPlaceLabel, nationalityLabel,
            nationalNumberLabel, pseudoLabel;
    private ScaledImageLabel photoLabel;
    /**
     * Bytes of the photo shown, or null while the default picture is shown.
     */
    private byte[] photo;
    /**
     * Picks the default picture; generic until setEidColors is called.
     */
    private IEidDocumentType iEidDocumentType = EidDocumentType.GENERIC;

    public PersonEidSimpleDataEditPanel() {
        super();
        // initGUI must run first: the photo menu, clearData and setLanguage all use the components
        // it creates.
        initGUI();
        EidSwingHelper.setPhotoMenu(photoLabel, this);
        clearData();
        LanguageHelper.addLanguageHelperObserver(this);
        setLanguage();
    }

    @Override
    protected void finalize() throws Throwable {
        LanguageHelper.removeLanguageHelperObserver(this);
        super.finalize();
    }

    /**
     * Puts a label at left offset 10 and its field at 112 on the same top, both 22 high, and
     * returns the label so setLanguage can set its text; rows are 26 apart, from 22 to 178.
     */
    private JLabel addRow(int top, JComponent field, int width) {
        JLabel label = new JLabel();
        label.setPreferredSize(new Dimension(100, 22));
        add(label, new AnchorConstraint(top, 0, 0, 10, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
        field.setPreferredSize(new Dimension(width, 22));
        add(field, new AnchorConstraint(top, 0, 0, 112, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
        return label;
    }

    private void initGUI() {
        setLayout(new AnchorLayout());
        setPreferredSize(new Dimension(497, 230));
        nameTextField = new JTextField();
        nameLabel = addRow(22, nameTextField, 230);
        firstnameTextField = new JTextField();
        firstnameLabel = addRow(48, firstnameTextField, 170);
        firstname3TextField = new JTextField();
        firstname3TextField.setPreferredSize(new Dimension(55, 22));
        // Shares the first name row: the first name field ends at 112 + 170 = 282 and this one
        // starts at 287.
        add(firstname3TextField, new AnchorConstraint(48, 0, 0, 287, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
        birthDatePicker = new JXDatePicker();
        birthDateLabel = addRow(74, birthDatePicker, 120);
        sexComboBox = new JComboBox<>(EGender.values());
        sexComboBox.setPreferredSize(new Dimension(60, 22));
        // The sex label at 237 and this combo at 282 sit right of the date picker, which ends at
        // 112 + 120 = 232.
        add(sexComboBox, new AnchorConstraint(74, 0, 0, 282, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
        sexLabel = new JLabel();
        sexLabel.setPreferredSize(new Dimension(45, 22));
        add(sexLabel, new AnchorConstraint(74, 0, 0, 237, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
        birthPlaceTextField = new JTextField();
        birthPlaceLabel = addRow(100, birthPlaceTextField, 230);
        nationalityTextField = new JTextField();
        nationalityLabel = addRow(126, nationalityTextField, 230);
        nationalNumberTextField = new JTextField();
        nationalNumberLabel = addRow(152, nationalNumberTextField, 230);
        pseudoTextField = new JTextField();
        pseudoLabel = addRow(178, pseudoTextField, 230);
        photoLabel = new ScaledImageLabel();
        photoLabel.setPreferredSize(new Dimension(135, 180));
        photoLabel.setName("pictureLabel");
        // The photo, 135 by 180 from top 22, sits right of the third first name, which ends at 287
        // + 55 = 342.
        add(photoLabel, new AnchorConstraint(22, 0, 0, 352, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
    }

    @Override
    public void propertyChange(final PropertyChangeEvent evt) {
        if (LanguageHelper.PROP_LOCALE.equals(evt.getPropertyName())) {
            setLanguage();
            // New label texts can change preferred sizes, so the layout is marked invalid.
            invalidate();
        }
    }

    protected void setLanguage() {
        // One try covers every label: a missing key stops there, leaves the labels after it as
        // they were and only prints the trace.
        try {
            ResourceBundle lrb = ResourceBundle.getBundle(EidSwingHelper.EID_PERSON_RESOURCE_PATH);
            nameLabel.setText(lrb.getString("field.lastname"));
            firstnameLabel.setText(lrb.getString("field.firstname"));
            birthDateLabel.setText(lrb.getString("field.birthdate"));
            sexLabel.setText(lrb.getString("field.gender"));
            birthPlaceLabel.setText(lrb.getString("field.birthplace"));
            nationalityLabel.setText(lrb.getString("field.nationality"));
            nationalNumberLabel.setText(lrb.getString("field.nationalnumber"));
            pseudoLabel.setText(lrb.getString("field.pseudo"));
            firstname3TextField.setToolTipText(lrb.getString("field.firstname3"));
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    public void setEidColors(final IEidDocumentType iEidDocumentType, final EidDocumentVersion version) {
        this.iEidDocumentType = iEidDocumentType;
        // Only the default picture depends on the type, so a loaded photo is kept and the default
        // one is redrawn for the new type.
        if (photo == null) {
            clearEidPhoto();
        }
    }

    public void setIDData(final IDData data) {
        // The pseudo is not in the card data and keeps its text.
        nameTextField.setText(data.getName());
        firstnameTextField.setText(data.get1stFirstname());
        firstname3TextField.setText(data.get3rdFirstname());
        birthDatePicker.setDate(data.getBirthDate());
        // The card's sex value goes to a string, then to its bytes, which EGender.valueOf maps.
        sexComboBox.setSelectedItem(EGender.valueOf(String.valueOf(data.getSex()).getBytes()));
        birthPlaceTextField.setText(data.getBirthPlace());
        nationalityTextField.setText(data.getNationality());
        nationalNumberTextField.setText(data.getNationalNumber());
    }

    public void clearData() {
        nameTextField.setText("");
        firstnameTextField.setText("");
        firstname3TextField.setText("");
        birthDatePicker.setDate(null);
        // UNDEFINED rather than no selection, so a cleared form still reads back a gender.
        sexComboBox.setSelectedItem(EGender.UNDEFINED);
        birthPlaceTextField.setText("");
        nationalityTextField.setText("");
        nationalNumberTextField.setText("");
        pseudoTextField.setText("");
        clearEidPhoto();
    }

    /**
     * from the fields, a preallocated beid person is filled
     */
    void view2BeIDPerson(final BeIDPerson p) {
        p.setLastName(nameTextField.getText());
        p.setFirstName(firstnameTextField.getText());
        p.setFirstname3(firstname3TextField.getText());
        p.setBirthdate(birthDatePicker.getDate());
        p.setGender((EGender) sexComboBox.getSelectedItem());
        p.setBirthLocation(birthPlaceTextField.getText());
        p.setNationality(nationalityTextField.getText());
        p.setNationalNumber(nationalNumberTextField.getText());
        p.setPseudo(pseudoTextField.getText());
        // The raw bytes, or null while only the default picture is shown.
        p.setPicture(photo);
    }

    public void clearEidPhoto() {
        photo = null;
        // The default picture depends on iEidDocumentType, so it follows the last setEidColors
        // call.
        photoLabel.setImage(EidComponentsFactory.getDefaultPhoto(iEidDocumentType));
    }

    public void setEidPhoto(final byte[] photoBytes) {
        // Null bytes and bytes that give no image both end in clearEidPhoto, so photo only ever
        // holds bytes that produced an image.
        Image img = photoBytes == null ? null : BrolImageUtils.getImage(photoBytes);
        if (img == null) {
            clearEidPhoto();
        } else {
            photo = photoBytes;
            photoLabel.setImage(img);
            forcePhotoRefresh();
        }
    }

    public void setEidPhoto(final IDPhoto beIDPhoto) {
        setEidPhoto(beIDPhoto == null ? null : beIDPhoto.getPhoto());
    }

    public IDPhoto getBeIDPhoto() {
        // A new IDPhoto is built on each call; null while only the default picture is shown.
        return photo == null ? null : new IDPhoto(photo);
    }

    @Override
    public void setPhotoFile(final File photoFile) {
        // A null file clears the photo.
        if (photoFile == null) {
            clearEidPhoto();
            return;
        }
        try {
            setEidPhoto(Files.readAllBytes(photoFile.toPath()));
        } catch (IOException e) {
            // On a read error the current photo stays and the file name titles the message.
            JOptionPane.showMessageDialog(this, e.getMessage(), photoFile.getName(), JOptionPane.ERROR_MESSAGE);
        }
    }

    @Override
    public void forcePhotoRefresh() {
        // The label is laid out again and then repainted, so the new image is measured and drawn.
        photoLabel.revalidate();
        photoLabel.repaint();
    }
}
