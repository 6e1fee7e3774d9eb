/*
 * Shows and edits everything read from one identity card in a single form. The form has identity
 * fields held by an inner data panel, a special-status panel, the address fields, and card
 * details: type, version, validity dates, issuing municipality and data file. The constructor
 * builds the widgets, wires the buttons and combo boxes, then applies the current language, and it
 * re-applies that language whenever the shared locale changes. setIDData and setIDAddress fill the
 * form and keep the objects they are given, so Reload can restore them. viewToData checks the
 * dates and copies the fields back into a VirtualBeID, returning an error text or null. The load
 * and save buttons pass their work to shared actions, and the file/DB radio choice picks which
 * action runs.
 */
package be.cyritec.swing.eid.control.eidpart;

import be.lorretia.eid.objects.IDAddress;
import be.lorretia.eid.objects.IDData;
import be.lorretia.eid.objects.IDPhoto;
import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.BrolImagesCore;
import be.cyritec.model.eid.BeIDPerson;
import be.cyritec.model.eid.EidDocumentType;
import be.cyritec.model.eid.EidDocumentVersion;
import be.cyritec.model.eid.IEidDocumentType;
import be.cyritec.model.eid.VirtualBeID;
import be.cyritec.model.locale.LanguageHelper;
import be.cyritec.model.person.Address;
import be.cyritec.model.person.EGender;
import be.cyritec.swing.eid.EidSwingHelper;
import be.cyritec.swing.eid.action.EidActionsFactory;
import be.cyritec.swing.eid.control.EidComponentsFactory;

import com.cloudgarden.layout.AnchorConstraint;
import com.cloudgarden.layout.AnchorLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.border.TitledBorder;

import org.apache.commons.logging.LogFactory;
import org.jdesktop.swingx.JXDatePicker;

/**
 * Panel showing all the information about a user
 * 
 */
public class ExtendedIdentityPanel extends JPanel implements PropertyChangeListener, IEidPart
{
    /**
     * Assigned at the very start of initGUI, before any label is created. The lazy
     * getDataFileNameLabel getter reads it, so that getter must not be called before initGUI has
     * begun.
     */
    private EidComponentsFactory componentsFactory = null;
    private ResourceBundle lrb;
    /**
     * Used as both the size and the preferred size of the whole panel. The anchor constraints in
     * initGUI place the sub-panels inside this area.
     */
    private final Dimension panelDimension = new Dimension(838, 484);
    JTextField boxNumberTextField;
    private JLabel streetLabel;
    private JLabel zipCodeLabel;
    JTextField zipCodeTextField;
    JTextField municipalityTextField;
    private JScrollPane saveOrLoadInfoScrollPane;
    private JTextPane saveOrLoadInfoTextPane;
    private JButton reloadButton;
    private JButton saveButton;
    private JPanel saveOrLoadMainPanel;
    private PersonEidSimpleDataEditPanel dataPanel;
    private JTextField dataFileNameTextField;
    private JLabel dataFileNameLabel;
    private JPanel radioButtonsPanel;
    private JPanel saveOrLoadTopPanel;
    private JRadioButton dbRadioButton;
    private JRadioButton fileRadioButton;
    private JComboBox<EidDocumentVersion> cardVersionComboBox;
    private JLabel cardVersionLabel;
    private JComboBox<IEidDocumentType> cardTypeComboBox;
    private JLabel cardTypeLabel;
    private JPanel extInfosPanel;
    private JLabel municipalityLabel;
    private JLabel countryLabel;
    JTextField countryTextField;
    private SpecialStatusPanel specialStatusPanel;
    JTextField houseNumberTextField;
    private JLabel houseNumberLabel;
    private JLabel boxNumberLabel;
    JTextField streetTextField;
    private JPanel addressPanel;
    /**
     * The four titled borders are kept as fields so that setLanguage can change their titles and
     * setEidColors can restyle them after the layout is built.
     */
    private TitledBorder identityBorder;
    private TitledBorder addressBorder;
    private TitledBorder specialStatusBorder;
    private JXDatePicker validFromDatePicker;
    private JXDatePicker validToDatePicker;
    private JTextField deliveryMunicipalityTextField;
    private JButton loadFromDBButton;
    private TitledBorder extInfosBorder;
    /**
     * Created in initData, which runs before initGUI. That order matters because initGUI attaches
     * these models to the two combo boxes.
     */
    private ComboBoxModel<EidDocumentVersion> cardVersionComboBoxModel;
    private ComboBoxModel<IEidDocumentType> cardTypeComboBoxModel;
    /**
     * Snapshots of the last objects passed to setIDData and setIDAddress. Reload shows them again,
     * and viewToData copies the card number, chip number and photo hash from originalIDData
     * because the form has no fields for them.
     */
    private IDData originalIDData;
    private IDAddress originalIDAddress;
    /**
     * The version last passed to setEidDocumentVersion, which is null until the first call. The
     * card-type listener passes this stored value, not the combo selection, when it recolours the
     * panel.
     */
    private EidDocumentVersion eidDocumentVersion;
    /**
     * Fixed when the panel is created and never refreshed. viewToData rejects birth dates after
     * this instant, and clearData resets the valid-from date to it.
     */
    private final Date today = new Date();

    /**
     * default constructor, without data
     */
    public ExtendedIdentityPanel()
    {
        super();
        // The order is required. initData makes the combo models that initGUI attaches, initGUI
        // creates every component that the later steps touch, and setLanguage retitles the borders
        // built in initGUI.
        initData();
        initGUI();
        customizeGUI();
        initListeners();
        clearEidPhoto();
        // Registers this panel for locale changes, which arrive in propertyChange. finalize
        // removes the registration.
        LanguageHelper.addLanguageHelperObserver(this);
        setLanguage();
    }

    private void customizeGUI()
    {
        // The group makes the two radio buttons exclusive, so the action handlers only need to
        // test fileRadioButton.
        final ButtonGroup saveOption = new ButtonGroup();
        saveOption.add(dbRadioButton);
        saveOption.add(fileRadioButton);
        // File is the default, so Load and Save use the file actions until DB is picked.
        fileRadioButton.setSelected(true);
        // The file name is only shown here. setDataFile is what changes it.
        dataFileNameTextField.setEditable(false);
    }

    private void initListeners()
    {
        // setAction takes the button text from the action's name. None of these actions sets a
        // name, so the captions given in initGUI are replaced and only the icon set in the
        // initializer block remains.
        loadFromDBButton.setAction(new AbstractAction()
        {
            {
                putValue(Action.SMALL_ICON, BrolImageUtils.getIcon(BrolImagesCore.IMPORT));
            }

            @Override
            public void actionPerformed(final ActionEvent e)
            {
                // Delegates to a shared action and passes the same event on. The radio choice is
                // read at click time, not when the listener is created.
                if (fileRadioButton.isSelected())
                {
                    EidActionsFactory.getLoadEidContentAction().actionPerformed(e);
                }
                else
                {
                    EidActionsFactory.getLoadDBBeIDPersonAction().actionPerformed(e);
                }
            }
        });
        saveButton.setAction(new AbstractAction()
        {
            {
                putValue(Action.SMALL_ICON, BrolImageUtils.getIcon(BrolImagesCore.SAVE));
            }

            @Override
            public void actionPerformed(final ActionEvent e)
            {
                // Same routing as the load button: the file radio sends Save to the file action,
                // and otherwise it goes to the database action.
                if (fileRadioButton.isSelected())
                {
                    EidActionsFactory.getSaveEidContentAction().actionPerformed(e);
                }
                else
                {
                    EidActionsFactory.getSaveBeIDPersonAction().actionPerformed(e);
                }
            }
        });
        // Reload goes through the private setters, so the form is refilled from the stored
        // originals while the originals themselves stay as they are. A null original clears the
        // identity part or blanks the address fields.
        reloadButton.setAction(new AbstractAction()
        {
            {
                putValue(Action.SMALL_ICON, BrolImageUtils.getIcon(BrolImagesCore.REFRESH));
            }

            @Override
            public void actionPerformed(final ActionEvent e)
            {
                // reset data
                setCurrentIDData(originalIDData);
                setCurrentIDAddress(originalIDAddress);
            }
        });
        // the related eid card colour to use
        cardTypeComboBox.addItemListener(new ItemListener()
            {

                @Override
                public void itemStateChanged(final ItemEvent e)
                {
                    // A selection change also fires a DESELECTED event for the old item, so only
                    // SELECTED is handled, and the colours are applied once per change.
                    if (e.getStateChange() == ItemEvent.SELECTED)
                    {
                        setEidColors((EidDocumentType)cardTypeComboBox.getSelectedItem(), eidDocumentVersion);
                    }
                }
            });
        cardVersionComboBox.addItemListener(new ItemListener()
            {

                @Override
                public void itemStateChanged(final ItemEvent e)
                {
                    if (e.getStateChange() == ItemEvent.SELECTED)
                    {
                        // Passes the new combo selection to setEidDocumentVersion, which stores
                        // it. Because the combo already shows that item, the combo reselect inside
                        // that method causes no further event.
                        setEidDocumentVersion((EidDocumentVersion)getCardVersionComboBox().getSelectedItem());
                    }
                }
            });
    }

    private void initData()
    {
        // DefaultComboBoxModel built from an array selects its first element. The version combo
        // therefore starts on the first enum constant while the eidDocumentVersion field is still
        // null.
        cardVersionComboBoxModel = new DefaultComboBoxModel<>(EidDocumentVersion.values());
        cardTypeComboBoxModel = new DefaultComboBoxModel<>(EidDocumentType.values());
    }

    @Override
    protected void finalize() throws Throwable
    {
        // Removes the observer added in the constructor before normal finalization continues.
        LanguageHelper.removeLanguageHelperObserver(this);
        super.finalize();
    }

    public void forcePhotoRefresh()
    {
        dataPanel.forcePhotoRefresh();
    }

    @Override
    public void setEidColors(final IEidDocumentType iEidDocumentType, final EidDocumentVersion version)
    {
        // When the type is not null, the data panel, this panel's components and all four titled
        // borders are styled for that type. The combo is then made to show the type. If that
        // changes the selection, the item listener calls this method again with the stored
        // eidDocumentVersion, and that nested call is the last one to reach
        // dataPanel.setEidColors.
        if (iEidDocumentType != null)
        {
            dataPanel.setEidColors(iEidDocumentType, version);
            EidSwingHelper.customizeEIDComponents(this, iEidDocumentType);
            EidSwingHelper.customizeEIDTitledBorder(identityBorder, iEidDocumentType);
            EidSwingHelper.customizeEIDTitledBorder(addressBorder, iEidDocumentType);
            EidSwingHelper.customizeEIDTitledBorder(specialStatusBorder, iEidDocumentType);
            EidSwingHelper.customizeEIDTitledBorder(extInfosBorder, iEidDocumentType);
            // Gives the info pane a plain 2-pixel empty border each time the colours are applied.
            saveOrLoadInfoTextPane.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
            cardTypeComboBox.setSelectedItem(iEidDocumentType);
        }
        else
        {
            // A null type only selects GENERIC in the combo. If GENERIC was not already selected,
            // the listener then applies the GENERIC colours. If it was, nothing is restyled.
            cardTypeComboBox.setSelectedItem(EidDocumentType.GENERIC);
        }
    }

    public void clearEidPhoto()
    {
        dataPanel.clearEidPhoto();
    }

    public void setEidPhoto(final byte[] photo)
    {
        dataPanel.setEidPhoto(photo);
    }

    public void setEidPhoto(final IDPhoto beIDPhoto)
    {
        dataPanel.setEidPhoto(beIDPhoto);
    }

    public final IDPhoto getBeIDPhoto()
    {
        return dataPanel.getBeIDPhoto();
    }

    public void setDataFile(final File f)
    {
        // A null file hides both the label and the field and empties them. Otherwise the field
        // shows only the file name and the tooltip shows the full path; for example, a file at
        // /data/p.xml shows "p.xml" with "/data/p.xml" as the tooltip.
        if (f == null)
        {
            // cacher
            dataFileNameLabel.setVisible(false);
            dataFileNameTextField.setVisible(false);
            dataFileNameTextField.setText("");
            dataFileNameTextField.setToolTipText("");
        }
        else
        {
            dataFileNameLabel.setVisible(true);
            dataFileNameTextField.setVisible(true);
            dataFileNameTextField.setText(f.getName());
            dataFileNameTextField.setToolTipText(f.getAbsolutePath());
        }
    }

    @Override
    public void propertyChange(final PropertyChangeEvent evt)
    {
        // Other properties from the language helper are ignored. After a locale change the texts
        // are reset and invalidate marks the layout for recomputation, because new titles can
        // change component sizes.
        if (LanguageHelper.PROP_LOCALE.equals(evt.getPropertyName()))
        {
            setLanguage();
            invalidate();
        }
    }

    /**
     * Starts from French defaults and replaces them with entries from the person bundle for the
     * JVM default locale. ResourceBundle.getString throws on a missing key, which skips all later
     * lookups in that block, so titles before the missing key are translated and those after it
     * keep their defaults.
     */
    protected void setLanguage()
    {
        // defaults
        String identityBorderTitle = "Identité";
        String addressBorderTitle = "Adresse";
        String specialStatusBorderTitle = "Statut spécial";
        String extInfosBorderTitle = "Informations sur la carte";
        String saveDB = "DB";
        String saveDBTitle = "Sauver dans la base de données";
        String saveFile = "Fichier";
        String saveFileTitle = "Sauver dans un fichier de données";
        // load
        try
        {
            lrb = ResourceBundle.getBundle("be.cyritec.language.eid.person");
            identityBorderTitle = lrb.getString("identity.title");
            addressBorderTitle = lrb.getString("address.title");
            specialStatusBorderTitle = lrb.getString("specialstatus.title");
            extInfosBorderTitle = lrb.getString("panel.extInfo.border.title");
            saveDB = lrb.getString("field.savedb");
            saveDBTitle = lrb.getString("field.savedb.title");
            saveFile = lrb.getString("field.savefile");
            saveFileTitle = lrb.getString("field.savefile.title");
        }
        catch (final Exception e)
        {
            e.printStackTrace();
        }
        try
        {
            // Has its own try so that a failure in the title lookups does not prevent setting the
            // info text, and the reverse. The info text has no default and keeps its previous
            // content if the lookup fails.
            saveOrLoadInfoTextPane.setText(lrb.getString("panel.extendedIdentity.info"));
        }
        catch (final Exception e)
        {
            e.printStackTrace();
        }
        // The date pickers follow the JVM default locale, which the bundle lookup above uses as
        // well.
        final Locale currentLocale = Locale.getDefault();
        getValidFromDatePicker().setLocale(currentLocale);
        getValidToDatePicker().setLocale(currentLocale);
        identityBorder.setTitle(identityBorderTitle);
        addressBorder.setTitle(addressBorderTitle);
        specialStatusBorder.setTitle(specialStatusBorderTitle);
        extInfosBorder.setTitle(extInfosBorderTitle);
        dbRadioButton.setText(saveDB);
        dbRadioButton.setToolTipText(saveDBTitle);
        fileRadioButton.setText(saveFile);
        fileRadioButton.setToolTipText(saveFileTitle);
    }

    public final void setEidDocumentVersion(final EidDocumentVersion eidDocumentVersion)
    {
        // The combo is updated only for a non-null value that differs from the stored one.
        // Selecting it fires the version listener, which re-enters this method while the field
        // still holds the old value. The nested reselect finds the item already selected and fires
        // nothing, so the nesting stops after one level.
        if (eidDocumentVersion != null && !eidDocumentVersion.equals(this.eidDocumentVersion))
        {
            LogFactory.getLog(getClass()).debug("set eid card version: " + eidDocumentVersion.name());
            setCurrentEidDocumentVersion(eidDocumentVersion);
        }
        // Always stored, even when null. A null clears the field but leaves the combo on its
        // current item.
        this.eidDocumentVersion = eidDocumentVersion;
        // TODO further check the link between the card version and the data
    }

    private void setCurrentEidDocumentVersion(final EidDocumentVersion eidDocumentVersion)//NOSONAR
    {
        cardVersionComboBox.setSelectedItem(eidDocumentVersion);
    }

    /**
     * Sets some fields not included in default BeID data but of some interest anyway
     */
    public void setIDComplementaryFields(final VirtualBeID virtualBeID)
    {
        // Only the pseudo field of the inner data panel is filled. A null virtualBeID throws here.
        dataPanel.pseudoTextField.setText(virtualBeID.getPseudo());
    }

    /**
     * @param data
     *            default id data
     */
    public final void setIDData(final IDData data)
    {
        // The object is kept, not copied, so Reload and viewToData see any later changes made to
        // it.
        originalIDData = data;
        setCurrentIDData(data);
    }

    private void setCurrentIDData(final IDData data)//NOSONAR
    {
        // A null record clears the whole form through clearData. That includes the address fields,
        // the dates and the data-file display, not just the identity fields.
        if(data == null)
        {
            clearData();
        }
        else
        {
            dataPanel.setIDData(data);
            specialStatusPanel.setIDData(data);
            // The validity dates and issuing municipality belong to this panel. The other identity
            // and special-status fields are filled by the two sub-panels.
            validFromDatePicker.setDate(data.getValidFrom());
            validToDatePicker.setDate(data.getValidTo());
            deliveryMunicipalityTextField.setText(data.getMunicipality());
        }
    }

    public final void setIDAddress(final IDAddress address)
    {
        originalIDAddress = address;
        setCurrentIDAddress(address);
    }

    private void setCurrentIDAddress(final IDAddress address)//NOSONAR
    {
        // The address object only supplies street, zip code and municipality, so those are the
        // only fields filled from it.
        if (address != null)
        {
            streetTextField.setText(address.getStreet());
            zipCodeTextField.setText(address.getZipCode());
            municipalityTextField.setText(address.getMunicipality());
        }
        else
        {
            // clear all
            streetTextField.setText("");
            zipCodeTextField.setText("");
            municipalityTextField.setText("");
        }
        // These three fields are blanked in every case. After a round trip through viewToData,
        // which folds house and box numbers into the street, the street field shows for example
        // "Rue Haute 12 B" and the number fields stay empty.
        houseNumberTextField.setText("");
        boxNumberTextField.setText("");
        countryTextField.setText("");
    }

    @Override
    public void clearData()
    {
        // Resets the inner data panel first and then this panel's own fields.
        dataPanel.clearData();
        streetTextField.setText("");
        if (zipCodeTextField != null)
            zipCodeTextField.setText("");
        if (municipalityTextField != null)
            municipalityTextField.setText("");
        houseNumberTextField.setText("");
        boxNumberTextField.setText("");
        countryTextField.setText("");
        // After a clear, valid-from is the panel's creation time and valid-to is new Date(0),
        // which is 1 January 1970 UTC. Until the user changes them, viewToData returns the
        // expiry-before-start message.
        validFromDatePicker.setDate(today);
        validToDatePicker.setDate(new Date(0));
        deliveryMunicipalityTextField.setText("");
        // Hides the data-file label and field.
        setDataFile(null);
    }

    /**
     * from the fields, a preallocated address object is filled
     */
    void view2Address(Address addr)
    {
        // Copies the six address fields into the given object as plain strings, with no checks.
        // view2BeIDPerson always passes a non-null address.
        if (addr == null)
        {
            addr = new Address();
        }
        addr.setStreet(streetTextField.getText());
        addr.setHouseNumber(houseNumberTextField.getText());
        addr.setBoxNumber(boxNumberTextField.getText());
        addr.setZipCode(zipCodeTextField.getText());
        addr.setMunicipality(municipalityTextField.getText());
        addr.setCountry(countryTextField.getText());
    }

    /**
     * from the fields, a preallocated beid person is filled
     */
    void view2BeIDPerson(final BeIDPerson p)
    {
        // The inner panel copies the identity fields first, and then a missing address is created
        // so view2Address can fill it in place.
        dataPanel.view2BeIDPerson(p);
        if (p.getAddress() == null)
        {
            p.setAddress(new Address());
        }
        view2Address(p.getAddress());
    }

    @Override
    public JPanel getPanel()
    {
        return this;
    }

    /**
     * Returns the content of the panel in the object parameter
     *
     * @param virtualBeID
     *            The object to fill
     * @return an error message if some data are incorrect
     */
    public String viewToData(final VirtualBeID virtualBeID)
    {
        // The address is replaced before any validation runs, so it is overwritten even when an
        // error text is returned. Street, house and box are joined with single spaces and trimmed
        // only at the ends. For example, "Rue Haute", "12" and "" give "Rue Haute 12", while "Rue
        // Haute", "" and "B" give "Rue Haute  B" with a double space inside.
        virtualBeID.setBeIDAddress(new IDAddress((streetTextField.getText() + " " + houseNumberTextField.getText() + " " + boxNumberTextField.getText()).trim(),
                zipCodeTextField.getText(), municipalityTextField.getText()));
        // The checks run in a fixed order and the first failure returns its message. The order is:
        // both validity dates set, expiry not before start, birth date set, birth date not after
        // today.
        final Date validityFrom = getValidFromDatePicker().getDate();
        final Date validityTo = getValidToDatePicker().getDate();
        if (validityFrom == null || validityTo == null)
        {
            return "Les dates de début et d'expiration de validité de carte doivent être renseignées.";
        }
        // Equal start and end dates are accepted, because only a strictly earlier expiry fails.
        if (validityTo.before(validityFrom))
        {
            return "La date d'expiration de validité de carte ne peut être inférieure à la date de début de validité.";
        }
        final Date birthDate = dataPanel.birthDatePicker.getDate();
        if (birthDate == null)
        {
            return "La date de naissance doit être renseignée.";
        }

        // The comparison is with the panel's creation time, not with the current clock.
        if(birthDate.after(today))
        {
            return "La date de naissance ne peut être dans le futur.";
        }
        // sex
        final char gender = ((EGender)dataPanel.sexComboBox.getSelectedItem()).toChar();
        // The sex combo's selection is cast to EGender and turned into its one-character code. The
        // code is also printed to standard output on every call.
        System.out.println("ExtendedIdentityPanel.viewToData() gender : "+gender);
        // Card number, chip number and photo hash cannot be edited here. They come from the data
        // last passed to setIDData, or are empty when there is none.
        final IDData beIDData = new IDData(originalIDData == null ? "" : originalIDData.getCardNumber(),// TODO card number not in panel
                originalIDData == null ? "" : originalIDData.getChipNumber(),// TODO chip number not in panel
                validityFrom,
                validityTo,
                getDeliveryMunicipalityTextField().getText(), dataPanel.nationalNumberTextField.getText(), dataPanel.nameTextField.getText(), dataPanel.firstnameTextField
                        .getText().trim(), dataPanel.firstname3TextField.getText(), dataPanel.nationalityTextField.getText(), dataPanel.birthPlaceTextField.getText(), birthDate,
                gender,
                specialStatusPanel.nobleConditionTextField.getText(),
                ((IEidDocumentType)cardTypeComboBox.getSelectedItem()).getCardValue(),
                specialStatusPanel.whiteCaneCheckBox.isSelected(),
                specialStatusPanel.yellowCaneCheckBox.isSelected(),
                specialStatusPanel.extendedMinorityCheckBox.isSelected(), // TODO regroup 3 possible status of the special status checkboxes
                originalIDData == null ? new byte[0] : originalIDData.getHashPhoto()// TODO hashphoto never changed
        );
        // Besides the carried-over card number, chip number and photo hash, the record takes the
        // card type code from the type combo's selection. The first name is trimmed, and the other
        // text fields are passed exactly as typed.
        virtualBeID.setBeIDData(beIDData);
        // The version comes from the combo selection, not from the stored eidDocumentVersion
        // field.
        virtualBeID.setEidDocumentVersion((EidDocumentVersion)cardVersionComboBox.getSelectedItem());
        // additional data
        virtualBeID.setPseudo(dataPanel.pseudoTextField.getText());
        // Null means every check passed and the object was fully filled.
        return null;
    }

    // debug only
    public static void main(final String[] args)
    {
        // Opens the panel alone in a frame, styled as a Belgian citizen card of the ORIGINAL
        // version. Closing the frame disposes it.
        final JFrame frame = new JFrame();
        final ExtendedIdentityPanel panel = new ExtendedIdentityPanel();
        panel.setEidColors(EidDocumentType.BELGIAN_CITIZEN, EidDocumentVersion.ORIGINAL);
        frame.getContentPane().add(panel);
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.pack();
        frame.setVisible(true);
    }

    private void initGUI()
    {
        // Set before any label is built, because the factory creates all the captioned labels
        // below.
        componentsFactory = EidComponentsFactory.getInstance();
        try
        {
            final AnchorLayout thisLayout = new AnchorLayout();
            setLayout(thisLayout);
            // The root layout is an anchor layout, so every child added to this panel needs an
            // AnchorConstraint.
            setSize(panelDimension);
            setPreferredSize(panelDimension);
            {
                // Top part of the save/load area: the info text goes in the centre and the radio
                // buttons go east.
                saveOrLoadTopPanel = new JPanel();
                final BorderLayout saveInfoAndSelectionPanelLayout = new BorderLayout();
                saveOrLoadTopPanel.setLayout(saveInfoAndSelectionPanelLayout);
                saveOrLoadTopPanel.setPreferredSize(new java.awt.Dimension(311, 60));
            }
            {
                radioButtonsPanel = new JPanel();
                final BoxLayout radioButtonsPanelLayout = new BoxLayout(radioButtonsPanel, javax.swing.BoxLayout.Y_AXIS);
                radioButtonsPanel.setLayout(radioButtonsPanelLayout);
                radioButtonsPanel.setPreferredSize(new java.awt.Dimension(102, 57));
                {
                    fileRadioButton = new JRadioButton();
                    radioButtonsPanel.add(fileRadioButton);
                    // These captions are replaced by setLanguage as soon as the constructor
                    // finishes.
                    fileRadioButton.setText("Fichier");
                    fileRadioButton.setPreferredSize(new java.awt.Dimension(102, 20));
                }
                {
                    dbRadioButton = new JRadioButton();
                    radioButtonsPanel.add(dbRadioButton);
                    dbRadioButton.setText("DB");
                    dbRadioButton.setPreferredSize(new java.awt.Dimension(102, 20));
                }
                // Uses the getter, which returns the panel just created above.
                saveOrLoadTopPanel.add(getRadioButtonsPanel(), java.awt.BorderLayout.EAST);
            }

            {
                // The card-details box holds the type and version combos, the validity dates, the
                // issuing municipality and the data-file row.
                extInfosPanel = new JPanel();
                final AnchorLayout extInfosjPanelLayout = new AnchorLayout();
                extInfosPanel.setLayout(extInfosjPanelLayout);
                add(extInfosPanel, new AnchorConstraint(238, 12, 699, 4, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_REL, AnchorConstraint.ANCHOR_ABS));
                extInfosPanel.setPreferredSize(new Dimension(822, 100));
                // This title, like the other three border titles, is replaced by setLanguage.
                extInfosBorder = BorderFactory.createTitledBorder("Informations complémentaires");
                extInfosPanel.setBorder(extInfosBorder);
                // The data-file field and label are created lazily by their getters here.
                // customizeGUI then makes the field read-only.
                extInfosPanel.add(getDataFileNameTextField(), new AnchorConstraint(80, 332, 975, 136, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                extInfosPanel.add(getDataFileNameLabel(), new AnchorConstraint(83, 156, 935, 17, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                {
                    cardVersionComboBox = new JComboBox<>();
                    extInfosPanel.add(getCardVersionComboBox(), new AnchorConstraint(26, 18, 556, 706, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE));
                    // The model must already exist, which the constructor ensures by calling
                    // initData first.
                    cardVersionComboBox.setModel(cardVersionComboBoxModel);
                    cardVersionComboBox.setPreferredSize(new Dimension(222, 23));
                }
                {
                    cardVersionLabel = componentsFactory.getLabel("Version :", "cardVersionLabel", 62, "panel.crud.card.version");
                    extInfosPanel.add(getCardVersionLabel(), new AnchorConstraint(29, 251, 279, 615, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE));
                }
                {
                    cardTypeComboBox = new JComboBox<>();
                    extInfosPanel.add(cardTypeComboBox, new AnchorConstraint(26, 332, 195, 136, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                    cardTypeComboBox.setModel(cardTypeComboBoxModel);
                    cardTypeComboBox.setPreferredSize(new java.awt.Dimension(354, 23));
                }
                {
                    cardTypeLabel = componentsFactory.getLabel("Type de carte :", "cardTypeLabel", 111, "panel.crud.card.type");
                    extInfosPanel.add(getCardTypeLabel(), new AnchorConstraint(30, 161, 235, 17, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                }
                {
                    final JLabel validFromLabel = componentsFactory.getLabel("Valide depuis :", "validFromLabel", 111, "panel.crud.card.validfrom");
                    extInfosPanel.add(validFromLabel, new AnchorConstraint(57, 161, 235, 17, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                    // Calling the getter here creates the picker. From then on, clearData and
                    // setCurrentIDData use the field directly and rely on it being set.
                    extInfosPanel.add(getValidFromDatePicker(), new AnchorConstraint(52, 161, 235, 136, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                }
                {
                    final JLabel validToLabel = componentsFactory.getLabel("Valide jusque :", "validToLabel", 97, "panel.crud.card.validto");
                    extInfosPanel.add(validToLabel, new AnchorConstraint(55, 457, 235, 316, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE));
                    extInfosPanel.add(getValidToDatePicker(), new AnchorConstraint(54, 333, 235, 450, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE));
                }
                {
                    final JLabel deliveryMunicipalityLabel = componentsFactory.getLabel("Commune d'émission :", "deliveryMunicipalityLabel", 163, "panel.crud.card.delivery");
                    extInfosPanel.add(deliveryMunicipalityLabel, new AnchorConstraint(57, 150, 235, 611, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE));
                }
                {
                    extInfosPanel.add(getDeliveryMunicipalityTextField(), new AnchorConstraint(53, 18, 0, 0, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE));
                }
            }
            {
                // The special-status panel supplies the three cane and minority check boxes and
                // the noble-condition text read by viewToData.
                specialStatusPanel = new SpecialStatusPanel(false);
                specialStatusBorder = BorderFactory.createTitledBorder("Special Status");
                specialStatusPanel.setBorder(specialStatusBorder);
                add(specialStatusPanel, new AnchorConstraint(4, 12, 592, 704, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE));
                specialStatusPanel.setPreferredSize(new Dimension(312, 230));
            }

            {
                // The lower-right area holds the top panel with the info text and radio buttons,
                // plus the three buttons that initListeners wires.
                saveOrLoadMainPanel = new JPanel();
                final AnchorLayout buttonsPanelLayout = new AnchorLayout();
                saveOrLoadMainPanel.setLayout(buttonsPanelLayout);
                add(saveOrLoadMainPanel, new AnchorConstraint(726, 15, 14, 754, AnchorConstraint.ANCHOR_REL, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE));
                saveOrLoadMainPanel.setPreferredSize(new java.awt.Dimension(309, 119));
                saveOrLoadMainPanel.setOpaque(false);
                {
                    saveOrLoadMainPanel.add(saveOrLoadTopPanel, new AnchorConstraint(0, 0, 64, 0, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS));
                    {
                        saveOrLoadInfoScrollPane = new JScrollPane();
                        saveOrLoadTopPanel.add(saveOrLoadInfoScrollPane, java.awt.BorderLayout.CENTER);
                        saveOrLoadInfoScrollPane.setName("saveOrLoadInfoScrollPane");
                        saveOrLoadInfoScrollPane.setPreferredSize(new java.awt.Dimension(175, 67));
                        saveOrLoadInfoScrollPane.setOpaque(true);
                        {
                            saveOrLoadInfoTextPane = new JTextPane();
                            final BoxLayout saveInfoTextPaneLayout = new BoxLayout(saveOrLoadInfoTextPane, javax.swing.BoxLayout.Y_AXIS);
                            saveOrLoadInfoTextPane.setLayout(saveInfoTextPaneLayout);
                            saveOrLoadInfoTextPane.setName("saveOrLoadInfoTextPane");
                            saveOrLoadInfoScrollPane.setViewportView(saveOrLoadInfoTextPane);
                            saveOrLoadInfoTextPane.setPreferredSize(new java.awt.Dimension(150, 67));
                            // Read-only info text. setLanguage fills it from the bundle.
                            saveOrLoadInfoTextPane.setEditable(false);
                            saveOrLoadInfoTextPane.setOpaque(false);
                        }
                    }
                }
            }
            {
                loadFromDBButton = new JButton();
                saveOrLoadMainPanel.add(loadFromDBButton, new AnchorConstraint(152, 412, 8, 0, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS));
                // The action set in initListeners replaces this caption.
                loadFromDBButton.setText("Load from DB"); // TODO translation
                loadFromDBButton.setPreferredSize(new java.awt.Dimension(108, 23));
            }
            {
                reloadButton = new JButton();
                saveOrLoadMainPanel.add(reloadButton, new AnchorConstraint(152, 657, 8, 111, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS));
                reloadButton.setText("Reload"); // TODO translation
                reloadButton.setPreferredSize(new java.awt.Dimension(68, 23));
            }
            {
                saveButton = new JButton();
                saveOrLoadMainPanel.add(saveButton, new AnchorConstraint(152, 5, 8, 710, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE));
                saveButton.setText("Save"); // TODO translation
                saveButton.setPreferredSize(new java.awt.Dimension(102, 23));
            }
            {
                // Holds the identity fields. viewToData reads them directly, including birth date,
                // sex, names, national number, nationality and birth place.
                dataPanel = new PersonEidSimpleDataEditPanel();
                add(dataPanel, new AnchorConstraint(4, 337, 592, 4, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                dataPanel.setPreferredSize(new Dimension(497, 230));
                identityBorder = BorderFactory.createTitledBorder("Identity");
                dataPanel.setBorder(identityBorder);
                dataPanel.setOpaque(false);
            }
            {
                // The address box. Its six text fields are the ones filled by setCurrentIDAddress
                // and read by view2Address and viewToData.
                addressPanel = new JPanel();
                final AnchorLayout addressPanelLayout = new AnchorLayout();
                addressPanel.setLayout(addressPanelLayout);
                add(addressPanel, new AnchorConstraint(726, 337, 5, 4, AnchorConstraint.ANCHOR_REL, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS));
                addressPanel.setPreferredSize(new Dimension(297, 128));
                addressBorder = BorderFactory.createTitledBorder("Address");
                addressPanel.setBorder(addressBorder);
                // TODO changer la couleur si carte principale différente avec EidSwingHelper.customizeEIDTitledBorder(addressBorder, cardType);
                addressPanel.setOpaque(false);
                {
                    // The component names given to the address fields may be used for lookup or
                    // styling elsewhere; this panel itself only sets them.
                    streetTextField = new JTextField();
                    addressPanel.add(streetTextField, new AnchorConstraint(46, 133, 628, 8, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                    streetTextField.setText("");
                    streetTextField.setPreferredSize(new java.awt.Dimension(335, 22));
                    streetTextField.setName("streetTextField");
                }
                {
                    streetLabel = componentsFactory.getLabel("Rue", "streetLabel", 159, "panel.crud.addr.street");
                    addressPanel.add(streetLabel, new AnchorConstraint(22, 351, 408, 8, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                }
                {
                    boxNumberTextField = new JTextField();
                    addressPanel.add(boxNumberTextField, new AnchorConstraint(46, 8, 628, 864, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE));
                    boxNumberTextField.setText("");
                    boxNumberTextField.setPreferredSize(new java.awt.Dimension(57, 22));
                    boxNumberTextField.setName("boxNumberTextField");
                }
                {
                    boxNumberLabel = componentsFactory.getLabel("Boîte", "boxNumberLabel", 57, "panel.crud.addr.box");
                    addressPanel.add(boxNumberLabel, new AnchorConstraint(22, 8, 408, 864, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE));
                }
                {
                    houseNumberLabel = componentsFactory.getLabel("N°", "houseNumberLabel", 57, "panel.crud.addr.streetnr");
                    addressPanel.add(houseNumberLabel, new AnchorConstraint(22, 70, 389, 734, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE));
                }
                {
                    houseNumberTextField = new JTextField();
                    addressPanel.add(houseNumberTextField, new AnchorConstraint(46, 70, 628, 734, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE));
                    houseNumberTextField.setText("");
                    houseNumberTextField.setPreferredSize(new java.awt.Dimension(57, 22));
                    houseNumberTextField.setName("houseNumberTextField");
                }
                {
                    countryTextField = new JTextField();
                    addressPanel.add(countryTextField, new AnchorConstraint(99, 7, 949, 734, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_REL));
                    countryTextField.setText("");
                    countryTextField.setPreferredSize(new java.awt.Dimension(120, 22));
                    countryTextField.setName("countryTextField");
                }
                {
                    countryLabel = componentsFactory.getLabel("Pays", "countryLabel", 120, "panel.crud.addr.country");
                    addressPanel.add(countryLabel, new AnchorConstraint(74, 7, 753, 734, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_REL));
                }
                {
                    municipalityLabel = componentsFactory.getLabel("Commune", "municipalityLabel", 211, "panel.crud.addr.mun");
                    addressPanel.add(municipalityLabel, new AnchorConstraint(75, 721, 746, 132, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_REL, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                }
                {
                    municipalityTextField = new JTextField();
                    addressPanel.add(municipalityTextField, new AnchorConstraint(99, 720, 957, 132, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_REL, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                    municipalityTextField.setText("");
                    municipalityTextField.setPreferredSize(new java.awt.Dimension(207, 22));
                    municipalityTextField.setName("municipalityTextField");
                }
                {
                    zipCodeTextField = new JTextField();
                    addressPanel.add(zipCodeTextField, new AnchorConstraint(99, 265, 949, 8, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                    zipCodeTextField.setText("");
                    zipCodeTextField.setPreferredSize(new java.awt.Dimension(118, 22));
                    zipCodeTextField.setName("zipCodeTextField");
                }
                {
                    zipCodeLabel = componentsFactory.getLabel("Code postal", "zipCodeLabel", 118, "panel.crud.addr.zip");
                    addressPanel.add(zipCodeLabel, new AnchorConstraint(74, 265, 753, 8, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                }
            }
        }
        catch (final Exception e)
        {
            // Any exception while building stops the remaining construction, prints the stack
            // trace, and leaves the later component fields null.
            e.printStackTrace();
        }
    }

    public JPanel getExtInfosPanel()
    {
        return extInfosPanel;
    }

    public JLabel getCardTypeLabel()
    {
        return cardTypeLabel;
    }

    public JComboBox<IEidDocumentType> getCardTypeComboBox()
    {
        return cardTypeComboBox;
    }

    public JLabel getCardVersionLabel()
    {
        return cardVersionLabel;
    }

    public JComboBox<EidDocumentVersion> getCardVersionComboBox()
    {
        return cardVersionComboBox;
    }

    public JRadioButton getFileRadioButton()
    {
        return fileRadioButton;
    }

    public JRadioButton getDbRadioButton()
    {
        return dbRadioButton;
    }

    public JPanel getSaveInfoAndSelectionPanel()
    {
        return saveOrLoadTopPanel;
    }

    public JPanel getRadioButtonsPanel()
    {
        return radioButtonsPanel;
    }

    /**
     * The lazy getters create each component on first call. initGUI is the first caller, so the
     * fields are set once construction has finished.
     */
    private JXDatePicker getValidFromDatePicker()
    {
        if (validFromDatePicker == null)
        {
            validFromDatePicker = new JXDatePicker();
            validFromDatePicker.setPreferredSize(new java.awt.Dimension(120, 24));
        }
        return validFromDatePicker;
    }

    private JXDatePicker getValidToDatePicker()
    {
        if (validToDatePicker == null)
        {
            validToDatePicker = new JXDatePicker();
            // This picker gets a preferred height of 21, while the valid-from picker gets 24.
            validToDatePicker.setPreferredSize(new java.awt.Dimension(120, 21));
        }
        return validToDatePicker;
    }

    private JTextField getDeliveryMunicipalityTextField()
    {
        if (deliveryMunicipalityTextField == null)
        {
            deliveryMunicipalityTextField = new JTextField();
            deliveryMunicipalityTextField.setPreferredSize(new java.awt.Dimension(127, 22));
        }
        return deliveryMunicipalityTextField;
    }

    /**
     * Uses componentsFactory, so it only works once initGUI has set that field.
     */
    public JLabel getDataFileNameLabel()
    {
        if (dataFileNameLabel == null)
        {
            dataFileNameLabel = componentsFactory.getLabel("Fichier de données :", "dataFileNameLabel", 111, "panel.crud.card.file");
        }
        return dataFileNameLabel;
    }

    /**
     * Creates the text field without making it read-only; customizeGUI does that after initGUI.
     */
    public JTextField getDataFileNameTextField()
    {
        if (dataFileNameTextField == null)
        {
            dataFileNameTextField = new JTextField();
            dataFileNameTextField.setPreferredSize(new java.awt.Dimension(354, 20));

        }
        return dataFileNameTextField;
    }
}
