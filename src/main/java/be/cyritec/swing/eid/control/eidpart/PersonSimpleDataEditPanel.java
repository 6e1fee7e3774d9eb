/*
 * Edits a PersonExt in place as an IItemEditor: setItem keeps the person and copies it into the
 * five fields, view2data writes the fields back into that same object, and saveOrUpdateItem does
 * this and returns it without storing anything itself.
 */
package be.cyritec.swing.eid.control.eidpart;

import be.cyritec.model.person.EGender;
import be.cyritec.model.person.PersonExt;
import be.cyritec.swing.crud.IItemEditor;

import com.cloudgarden.layout.AnchorConstraint;
import com.cloudgarden.layout.AnchorLayout;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jdesktop.swingx.JXDatePicker;

/**
 * Editor of the simple data of a person: name, first name, pseudo, birth date and sex.
 */
public class PersonSimpleDataEditPanel extends JPanel implements IItemEditor<PersonExt> {

    private JTextField nameTextField;
    private JTextField firstnameTextField;
    private JTextField pseudoTextField;
    private JXDatePicker birthDatePicker;
    private JComboBox<EGender> sexComboBox;

    /**
     * Never null once the constructor has run, since setItem replaces null by a new person.
     */
    private PersonExt item;

    public PersonSimpleDataEditPanel() {
        super();
        initGUI();
        setItem(null);
    }

    /**
     * A null person gives a new empty one.
     */
    @Override
    public void setItem(PersonExt person) {
        // The given person is kept, not copied, so view2data changes the caller's object.
        item = person == null ? new PersonExt() : person;
        data2view();
    }

    @Override
    public void data2view() {
        nameTextField.setText(item.getLastName());
        firstnameTextField.setText(item.getFirstName());
        pseudoTextField.setText(item.getPseudo());
        birthDatePicker.setDate(item.getBirthdate());
        // A person without gender shows UNDEFINED.
        sexComboBox.setSelectedItem(item.getGender() == null ? EGender.UNDEFINED : item.getGender());
    }

    @Override
    public void view2data() {
        item.setLastName(nameTextField.getText());
        item.setFirstName(firstnameTextField.getText());
        item.setPseudo(pseudoTextField.getText());
        item.setBirthdate(birthDatePicker.getDate());
        item.setGender((EGender) sexComboBox.getSelectedItem());
    }

    /**
     * Puts the edited values in the person and returns it.
     */
    @Override
    public PersonExt saveOrUpdateItem() {
        view2data();
        return item;
    }

    @Override
    public String getItemName() {
        // A fixed French name, whatever the locale.
        return "Personne";
    }

    @Override
    public JPanel getPanel() {
        return this;
    }

    private void initGUI() {
        setLayout(new AnchorLayout());
        setPreferredSize(new Dimension(497, 190));
        // Labels and fields are placed by index, so both arrays must keep the same order; row i
        // sits at top 10 + 35 * i, from 10 to 150.
        String[] labels = {"Nom", "Prénom", "Pseudo", "Naissance", "Sexe"};
        for (int i = 0; i < labels.length; i++) {
            JLabel label = new JLabel(labels[i]);
            label.setPreferredSize(new Dimension(90, 25));
            add(label, new AnchorConstraint(10 + 35 * i, 0, 0, 10, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
        }
        nameTextField = new JTextField();
        firstnameTextField = new JTextField();
        pseudoTextField = new JTextField();
        birthDatePicker = new JXDatePicker();
        sexComboBox = new JComboBox<>(EGender.values());
        Component[] fields = {nameTextField, firstnameTextField, pseudoTextField, birthDatePicker, sexComboBox};
        for (int i = 0; i < fields.length; i++) {
            fields[i].setPreferredSize(new Dimension(200, 25));
            // Unlike the labels, the fields also get an absolute right anchor of 10, next to their
            // left offset of 110.
            add(fields[i], new AnchorConstraint(10 + 35 * i, 10, 0, 110, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
        }
    }
}
