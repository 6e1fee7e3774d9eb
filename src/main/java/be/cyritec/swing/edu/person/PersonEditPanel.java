/*
 * Swing editor for one person's last name, first name, optional birthdate, gender and photo, which
 * saves through the person DAO. A caller passes a person to setItem. data2view fills the widgets
 * and clears the change flags. Each widget listener then recomputes its own flag and enables the
 * save action only while isModified reports a change. Saving copies the widgets back into the item
 * with view2data, checks new persons for a name clash, then writes the person and any chosen
 * picture and reloads the optional list panel. The panel also observes LanguageHelper, reloading
 * its texts when the locale changes, and can enrol the current person in a school class.
 */
package be.cyritec.swing.edu.person;

import be.cyritec.dao.edu.DAOFactory;
import be.cyritec.dao.edu.IPersonDao;
import be.cyritec.model.AbstractLightObject;
import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.BrolImagesCore;
import be.cyritec.model.drawing.BrolImagesEdu;
import be.cyritec.model.edu.AdminRepository;
import be.cyritec.model.edu.SchoolClass;
import be.cyritec.model.edu.Student;
import be.cyritec.model.locale.LanguageHelper;
import be.cyritec.model.person.EGender;
import be.cyritec.model.person.Person;
import be.cyritec.swing.action.AuthenticatedAction;
import be.cyritec.swing.action.AutoLocalizedAction;
import be.cyritec.swing.action.ShowPanelController;
import be.cyritec.swing.component.LightObjectRenderer;
import be.cyritec.swing.component.filechooser.ImagePreviewPanel;
import be.cyritec.swing.crud.CrudListPanel;
import be.cyritec.swing.crud.IItemEditor;
import be.cyritec.swing.edu.action.AdminDAOActionsFactory;

import com.cloudgarden.layout.AnchorConstraint;
import com.cloudgarden.layout.AnchorLayout;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.imageio.ImageIO;
import javax.swing.Action;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.filechooser.FileFilter;

import org.jdesktop.swingx.JXDatePicker;
import org.jdesktop.swingx.JXImageView;
import org.jdesktop.swingx.auth.LoginService;

/**
 * Acts as the IItemEditor for Person in a CRUD list. It also listens for LanguageHelper locale
 * events, since the constructor registers it as an observer.
 */
public class PersonEditPanel extends JPanel implements IItemEditor<Person>, PropertyChangeListener{

    private JPanel		identityPanel;
    private JButton		showHideBirthdateButton;
    private JLabel		firstNameLabel;
    private JTextField	firstNameTextField;
    private JButton		saveButton;
    private JXDatePicker	birthdateDatePicker;
    private JLabel		birthdateLabel;
    private JTextField	lastNameTextField;
    private JLabel		lastNameLabel;
    private JXImageView photoImagePanel;

    /**
     * Placeholder picture shown when the DAO has no photo for the person. It may be null, which
     * data2view checks before using it.
     */
    public final Image	noPhoto;
    /**
     * Person being edited. It is null until setItem is first called and never null afterwards,
     * because setItem replaces null with a new Person.
     */
    private Person		item;

    /**
     * Per-field change flags. The listeners set each one by comparing the widget with the item's
     * value, data2view clears them all, and isModified ORs them together.
     */
    private boolean		lastNameModified;
    private boolean		firstNameModified;
    private boolean		sexModified;
    private boolean		birthdateModified;

    private Icon		showBirthdate;
    private Icon		hideBirthdate;

    
    /**
     * Localized texts filled by setLanguage. noPhotoStr and photoStr are used as String.format
     * patterns that take the person's toString as their single argument.
     */
    private String		noPhotoStr;
    private String		photoStr;
    private String		addStr;
    private String		saveStr;
    private String		personSavedStr;
    private String		savePersonTitleStr;
    private String		savePersonErrorStr;
    private String		personStr;
    private String		keepOpenStr;
    private String		unknownValueStr;


    /**
     * List panel that is reloaded after a successful save or enrolment. It may be null, and every
     * use is guarded.
     */
    private CrudListPanel<? extends Person> crudListPanel;

    private JLabel	sexLabel;
    private JComboBox	sexComboBox;
    private DefaultComboBoxModel	sexComboBoxModel;

    private JButton	editPictureButton;
    private JButton	deletePictureButton;

    private AutoLocalizedAction	saveAction;

    private JButton	addRoleButton;

    /**
     * Photo chosen in the file chooser but not yet stored. Any non-null value counts as a
     * modification, and it is written with savePicture only when the person is saved.
     */
    private File	personPictureFile;
    private AutoLocalizedAction	addRoleAction;

    /**
     * Builds a panel with no list panel to reload and with its own save button.
     */
    public PersonEditPanel(){
	this(null);
    }

    /**
     * Init a new panel with the list panel which is reloaded after saving
     *
     * @param crudListPanel list panel to reload, may be null
     */
    public PersonEditPanel(CrudListPanel<? extends Person> crudListPanel){
	this(crudListPanel, true);
    }

    /**
     * The call order matters. initData builds the combo model that initGUI installs, and
     * setLanguage needs the labels made by initGUI. customizeGUI uses unknownValueStr loaded by
     * setLanguage. initListeners runs last because it creates saveAction, which data2view uses, so
     * setItem must not be called before construction ends. With manageSaveButton false no save
     * button is built, and the host can drive saving through getSaveAction instead.
     */
    public PersonEditPanel(CrudListPanel<? extends Person> crudListPanel, boolean manageSaveButton){
	super();

	this.crudListPanel = crudListPanel;
	noPhoto = BrolImageUtils.getImage(BrolImagesEdu.NO_PHOTO);

	initData();
	initGUI(manageSaveButton);

	LanguageHelper.addLanguageHelperObserver(this);
	setLanguage();
	customizeGUI();
	initListeners();

    }

    /**
     * Unregisters the locale observer added in the constructor.
     */
    @Override
    protected void finalize() throws Throwable{

	LanguageHelper.removeLanguageHelperObserver(this);
	super.finalize();
    }

    /**
     * A null argument starts the editor on a blank new Person.
     */
    @Override
    public void setItem(Person p){

	if(p == null){
	    p = new Person();
	}

	item = p;
	data2view();
    }

    @Override
    public void data2view(){

	lastNameTextField.setText(item.getLastName());
	firstNameTextField.setText(item.getFirstName());

	Date birthdate = item.getBirthdate();

	// A birthdate equal to the epoch (new Date(0)) is treated like null, meaning no birthdate. In
	// both cases the picker is hidden and the toggle button shows the calendar icon.
	boolean validBirthdate = birthdate != null && !birthdate.equals(new Date(0));
	birthdateDatePicker.setVisible(validBirthdate);
	showHideBirthdateButton.setIcon(validBirthdate ? hideBirthdate : showBirthdate);
	if(validBirthdate){
	    birthdateDatePicker.setDate(birthdate);
	}else{
	    birthdateDatePicker.setDate(null);
	}
	sexComboBox.setSelectedItem(item.getGender());

// photo loading
	Image personPicture = DAOFactory.getInstance().getIPersonDao().getPicture(item.getId());

	if(personPicture != null){
	    photoImagePanel.setImage(personPicture);
	    photoImagePanel.setToolTipText(String.format(photoStr, item.toString()));
	    deletePictureButton.setEnabled(true);
	}else{
	    if(noPhoto != null){
		photoImagePanel.setImage(noPhoto);
	    }

	    deletePictureButton.setEnabled(false);
	    photoImagePanel.setToolTipText(String.format(noPhotoStr, item.toString()));

	}

// initialize change flags
	lastNameModified = false;
	firstNameModified = false;
	sexModified = false;
	birthdateModified = false;
	personPictureFile = null;

	// The action is labelled "add" for ids below 1 and "save" otherwise. For example, id 0 gives
	// addStr and id 12 gives saveStr. It starts disabled until a listener detects a change.
	saveAction.putValue(Action.NAME,  item.getId() < 1 ? addStr : saveStr);
	saveAction.setEnabled(false);
	lastNameTextField.requestFocus();
	// Enrolment in a class needs a person that already has an id, so the button is disabled for id
	// -1.
	addRoleButton.setEnabled(item.getId() != -1);
    }

    @Override
    public Person saveOrUpdateItem(){
	boolean existingPerson = item.getId() != -1;
	view2data();
	int savePerson = JOptionPane.YES_OPTION;
	IPersonDao persDao = DAOFactory.getInstance().getIPersonDao();
	// id keeps 0 when the user declines the duplicate, so the id > -1 branch still runs. The
	// dialog then shows only keepOpenStr, because id != 0 is false. A DAO result of -1 leads to
	// the error message.
	int id = 0;
	if(!existingPerson){
	    Person p = persDao.loadPerson(item.getFirstName(), item.getLastName());
	    if(p != null){
		savePerson = JOptionPane.showConfirmDialog(
		    this,
		    String.format("%s %s existe avec l'identifiant %d, voulez-vous quand même le sauver comme nouvelle personne?", item.getFirstName(), item.getLastName(), p.getId()),
		    savePersonTitleStr,
		    JOptionPane.YES_NO_OPTION
		);
	    }
	}

	if(savePerson == JOptionPane.YES_OPTION){
	    id = persDao.saveOrUpdate(item);
	    // The id is written back only after a successful save.
	    if(id > -1){
		item.setId(id);
	    }
	    // The picture is stored after the person, under the id the DAO returned for that save.
	    if(personPictureFile != null){
		persDao.savePicture(id, personPictureFile);
	    }
	}
	if(id > -1){
	    boolean insertAgain = false;
	    if(!existingPerson){
		insertAgain = JOptionPane.showConfirmDialog(
		    this,
		    id != 0 ? personSavedStr + "\n" + keepOpenStr : keepOpenStr,
		    savePersonTitleStr,
		    JOptionPane.YES_NO_OPTION
		) == JOptionPane.YES_OPTION;
	    }else{
		JOptionPane.showMessageDialog(
		    this,
		    personSavedStr,
		    savePersonTitleStr,
		    JOptionPane.INFORMATION_MESSAGE
		);
	    }
	    // If the user chose to keep entering, the list reloads on the EDIT card and its add action
	    // is fired to open a blank form. Otherwise the list returns to HOME.
	    if(crudListPanel != null){
		crudListPanel.loadItemsList(false, insertAgain ? CrudListPanel.ManagementCard.EDIT : CrudListPanel.ManagementCard.HOME);
		if(insertAgain){
		    crudListPanel.getAddItemAction().actionPerformed(new ActionEvent(this, -1, ""));
		}
	    }
	}else{
	    JOptionPane.showMessageDialog(
		this,
		savePersonErrorStr,
		savePersonTitleStr,
		JOptionPane.ERROR_MESSAGE
	    );
	}
	return item;
    }

    @Override
    public void view2data(){

	item.setLastName(lastNameTextField.getText());
	item.setFirstName(firstNameTextField.getText());
	item.setBirthdate((birthdateDatePicker.isVisible()) ? birthdateDatePicker.getDate() : null);
	// The cast holds because the combo model is built only from EGender.values().
	item.setGender((EGender)sexComboBox.getSelectedItem());
    }

    @Override
    public String getItemName(){
	return personStr;
    }

    @Override
    public JPanel getPanel(){
	return this;
    }

    private void initData(){

	showBirthdate = BrolImageUtils.getIcon(BrolImagesEdu.CALENDAR);
	hideBirthdate = BrolImageUtils.getIcon(BrolImagesCore.REMOVE);

	// The gender choices are exactly the EGender constants, in declaration order.
	sexComboBoxModel = new DefaultComboBoxModel<>(EGender.values());

    }

    /**
     * Sets the picture-button icons and tooltips, creates the save and enrol actions, and attaches
     * every listener that maintains the change flags. It needs initGUI to have created all the
     * components first.
     */
    private void initListeners(){

	editPictureButton.setToolTipText("Sélectionner une photo pour cette personne");
	editPictureButton.setIcon(BrolImageUtils.getIcon(BrolImagesCore.EDIT));

	deletePictureButton.setIcon(BrolImageUtils.getIcon(BrolImagesCore.REMOVE));
	deletePictureButton.setToolTipText("Supprimer la photo pour cette personne");

	showHideBirthdateButton.addActionListener(new ActionListener(){
	    @Override
	    public void actionPerformed(ActionEvent evt){

		// Showing or hiding the picker is also how a birthdate is added or removed. view2data
		// reads this visibility.
		birthdateDatePicker.setVisible(!birthdateDatePicker.isVisible());

		if(birthdateDatePicker.isVisible()){
		    showHideBirthdateButton.setIcon(hideBirthdate);
		    birthdateDatePicker.requestFocus();
		}else{
		    showHideBirthdateButton.setIcon(showBirthdate);
		}
		// adding or removing the birthdate is a change to save
		birthdateModified = true;
		saveAction.setEnabled(isModified());
	    }
	});

	// Save goes through an AuthenticatedAction that uses the admin login service. Its setLanguage
	// does nothing, because data2view sets its name.
	saveAction = new AuthenticatedAction(){
	    {
		putValue(Action.SMALL_ICON,  BrolImageUtils.getIcon(BrolImagesCore.SAVE));
	    }

	    @Override
	    protected void doOnCreate(){
		super.doOnCreate();
	    }

	    @Override
	    public void authenticatedActionPerformed(ActionEvent e){

		AdminDAOActionsFactory.showUnsecureMessage();
		saveOrUpdateItem();
	    }

	    @Override
	    public void setLanguage(){
	    }

	    @Override
	    protected LoginService getLoginService(){
		return AdminDAOActionsFactory.getAdminLoginService();
	    }

	};
	// saveButton is null when the constructor was told not to manage it.
	if(saveButton != null){
	    saveButton.setAction(saveAction);
	}

	addRoleAction = new AuthenticatedAction(){
	    {
		putValue(Action.SMALL_ICON,  BrolImageUtils.getIcon(BrolImagesCore.ADD));
	    }
	    // School class choices are loaded on the first enrolment and reused for the life of this
	    // action.
	    private AbstractLightObject[] schoolclasses;

	    @Override
	    protected void doOnCreate(){
		super.doOnCreate();
	    }

	    @Override
	    public void authenticatedActionPerformed(ActionEvent e){

		AdminDAOActionsFactory.showUnsecureMessage();

		if(schoolclasses == null){
		    schoolclasses = AdminRepository.getSchoolClassesLOs(PersonEditPanel.this).toArray(new AbstractLightObject[0]);
		}

		JComboBox classesComboBox = new JComboBox(schoolclasses);
		classesComboBox.setRenderer(new LightObjectRenderer());
		// result holds the chosen class only when OK is pressed. Cancel or closing the dialog
		// gives null and nothing is saved.
		Object result = JOptionPane.showConfirmDialog(
		    PersonEditPanel.this,
		    classesComboBox,
		    "Inscription de " + item.getDisplay() + " dans une classe",
		    JOptionPane.OK_CANCEL_OPTION,
		    JOptionPane.QUESTION_MESSAGE
		) == JOptionPane.OK_OPTION ? classesComboBox.getSelectedItem() : null;
		if(result != null && result instanceof AbstractLightObject && item != null){
		    // A Student is built from the current item, given the selected class's id and display
		    // text, and saved through the same person DAO. A result of -1 shows the error message.
		    Student student = new Student(item, -1);
		    student.setSchoolClass(new SchoolClass(((AbstractLightObject)result).getId(), ((AbstractLightObject)result).getDisplay()));
		    int savedId = DAOFactory.getInstance().getIPersonDao().saveOrUpdate(student);
		    if(savedId > -1){
			JOptionPane.showMessageDialog(
			    PersonEditPanel.this,
			    personSavedStr,
			    savePersonTitleStr,
			    JOptionPane.INFORMATION_MESSAGE
			);
			if(crudListPanel != null){
			    crudListPanel.loadItemsList(false);
			}
		    }else{
			JOptionPane.showMessageDialog(
			    PersonEditPanel.this,
			    savePersonErrorStr,
			    savePersonTitleStr,
			    JOptionPane.ERROR_MESSAGE
			);
		    }

		}

	    }

	    @Override
	    public void setLanguage(){
		putValue(Action.NAME, "Inscrire dans une classe");
	    }

	    @Override
	    protected LoginService getLoginService(){
		return AdminDAOActionsFactory.getAdminLoginService();
	    }

	};
	addRoleButton.setAction(addRoleAction);

	deletePictureButton.addActionListener(new ActionListener(){
	    @Override
	    public void actionPerformed(ActionEvent evt){
		System.out.println("deletePictureButton.actionPerformed, event=" + evt);
	    }
	});

	editPictureButton.addActionListener(new ActionListener(){
	    private JFileChooser fc;

	    @Override
	    public void actionPerformed(ActionEvent evt){

		// The chooser is created on the first click and reused, so it keeps its filter, preview
		// accessory and last directory.
		if(fc == null){
		    fc = new JFileChooser();
		    ImagePreviewPanel preview = new ImagePreviewPanel();
		    fc.addPropertyChangeListener(preview);
		    fc.setAccessory(preview);

		    FileFilter ff = new FileFilter(){

			@Override
			public boolean accept(File f){
			    // Directories must pass the filter so the user can browse into them. Files pass
			    // only with a case-insensitive .jpg or .jpeg ending.
			    if(f.isDirectory()){
				return true;
			    }
			    String filename = f.getName().toLowerCase();
			    return filename.endsWith(".jpg") || filename.endsWith(".jpeg");
			}

			@Override
			public String getDescription(){
			    return "Joint Photographic Expert Group (*.jpg;*.jpeg)";
			}
		    };
		    fc.setFileFilter(ff);

		}

		int dr = fc.showOpenDialog(ShowPanelController.getIMainFrame().getFrame());
		switch(dr){
		    case JFileChooser.APPROVE_OPTION:
			File file = fc.getSelectedFile();
			try{
			    // The file is recorded only after ImageIO has read it. On an IOException the
			    // placeholder is shown and personPictureFile keeps its previous value.
			    photoImagePanel.setImage(ImageIO.read(file));
			    personPictureFile = file;
			    saveAction.setEnabled(isModified());
			}catch(IOException e){
			    photoImagePanel.setImage(noPhoto);
			    e.printStackTrace();
			}
			break;
		    case JFileChooser.CANCEL_OPTION:
			break;
		}
	    }
	});

	lastNameTextField.addKeyListener(new KeyAdapter(){
	    @Override
	    public void keyReleased(KeyEvent e){
		// Comparing with the stored value means undoing an edit clears the flag. For example,
		// "Dupont" edited to "Dupon" sets it, and typing the "t" back clears it.
		lastNameModified = !lastNameTextField.getText().equals(item.getLastName());
		saveAction.setEnabled(isModified());
	    }
	});

	firstNameTextField.addKeyListener(new KeyAdapter(){
	    @Override
	    public void keyReleased(KeyEvent evt){
		firstNameModified = !firstNameTextField.getText().equals(item.getFirstName());
		saveAction.setEnabled(isModified());
	    }
	});

	sexComboBox.addItemListener(new ItemListener(){
	    @Override
	    public void itemStateChanged(ItemEvent evt){
		// A selection change fires both DESELECTED and SELECTED. Only the SELECTED event carries
		// the new value, so only that one recomputes the flag.
		if(evt.getStateChange() == ItemEvent.SELECTED){
		    sexModified = !(((EGender)sexComboBox.getSelectedItem()).equals(item.getGender()));
		    saveAction.setEnabled(isModified());
		}
	    }
	});

	birthdateDatePicker.addPropertyChangeListener(new PropertyChangeListener(){
	    @Override
	    public void propertyChange(PropertyChangeEvent evt){
		// A null date is ignored, so clearing the picker sets no flag; the toggle button sets it
		// itself.
		if("date".equals(evt.getPropertyName()) && item != null && birthdateDatePicker.getDate() != null){
		    // Date.equals compares exact milliseconds, so the same day with a different time of
		    // day still counts as a change.
		    birthdateModified = !birthdateDatePicker.getDate().equals(item.getBirthdate());
		    saveAction.setEnabled(isModified());
		}
	    }
	});
    }

    public Person getItem(){
	return item;
    }

    public File getPersonPictureFile(){
	return personPictureFile;
    }

    public AutoLocalizedAction getSaveAction(){
	return saveAction;
    }

    /**
     * True when any field flag is set or a new picture file is waiting to be saved. Every listener
     * uses this to enable the save action.
     */
    private boolean isModified(){
	return lastNameModified || firstNameModified || sexModified || birthdateModified || (personPictureFile != null);
    }

    /**
     * Builds the widgets with AnchorLayout constraints. The edit and delete picture buttons are
     * added to this panel, not to identityPanel, even though they are created inside that block.
     */
    private void initGUI(boolean manageSaveButton){
	try{
	    AnchorLayout thisLayout = new AnchorLayout();
	    this.setLayout(thisLayout);
	    this.setPreferredSize(new Dimension(707, 284));
	    {
		addRoleButton = new JButton();
		this.add(addRoleButton, new AnchorConstraint(656, 345, 11, 11, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS));
	    }
	    // Without a managed save button the field stays null, and initListeners skips binding it.
	    if(manageSaveButton){
		saveButton = new JButton();
		this.add(saveButton, new AnchorConstraint(885, 11, 11, 900, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE));
		saveButton.setPreferredSize(new java.awt.Dimension(162, 25));
	    }
	    {
		identityPanel = new JPanel();
		identityPanel.setOpaque(false);
		AnchorLayout identityPanelLayout = new AnchorLayout();
		identityPanel.setLayout(identityPanelLayout);
		this.add(identityPanel, new AnchorConstraint(10, 204, 1003, 0, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
		{
		    editPictureButton = new JButton();
		    editPictureButton.setPreferredSize(new java.awt.Dimension(50, 25));
		    this.add(editPictureButton, new AnchorConstraint(190, 22, 758, 900, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE));
		}
		{
		    deletePictureButton = new JButton();
		    deletePictureButton.setPreferredSize(new java.awt.Dimension(50, 25));
		    this.add(deletePictureButton, new AnchorConstraint(190, 112, 758, 900, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE));
		}
		{
		    identityPanel.setPreferredSize(new Dimension(503, 178));
		    {
			lastNameTextField = new JTextField();
			identityPanel.add(lastNameTextField, new AnchorConstraint(11, 13, 137, 74, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
			lastNameTextField.setPreferredSize(new java.awt.Dimension(416, 25));
		    }
		    {
			lastNameLabel = new JLabel();
			identityPanel.add(lastNameLabel, new AnchorConstraint(10, 157, 132, 9, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
			lastNameLabel.setPreferredSize(new java.awt.Dimension(53, 25));
		    }
		    {
			firstNameTextField = new JTextField();
			identityPanel.add(firstNameTextField, new AnchorConstraint(41, 13, 137, 74, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
			firstNameTextField.setPreferredSize(new java.awt.Dimension(416, 25));
		    }
		    {
			firstNameLabel = new JLabel();
			identityPanel.add(firstNameLabel, new AnchorConstraint(41, 157, 132, 9, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
			firstNameLabel.setPreferredSize(new java.awt.Dimension(58, 25));
		    }
		    {
			birthdateLabel = new JLabel();
			identityPanel.add(birthdateLabel, new AnchorConstraint(72, 157, 132, 9, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
			birthdateLabel.setPreferredSize(new java.awt.Dimension(129, 25));
		    }
		    {
			showHideBirthdateButton = new JButton();
			identityPanel.add(showHideBirthdateButton, new AnchorConstraint(72, 478, 474, 140, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
			showHideBirthdateButton.setPreferredSize(new java.awt.Dimension(31, 25));
		    }
		    {
			birthdateDatePicker = new JXDatePicker();
			identityPanel.add(birthdateDatePicker, new AnchorConstraint(72, 13, 137, 182, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
			birthdateDatePicker.setPreferredSize(new java.awt.Dimension(308, 25));
		    }
		    {
			sexLabel = new JLabel();
			identityPanel.add(sexLabel, new AnchorConstraint(107, 157, 132, 9, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
			sexLabel.setPreferredSize(new java.awt.Dimension(60, 25));
		    }
		    {
			sexComboBox = new JComboBox<>();
			identityPanel.add(sexComboBox, new AnchorConstraint(107, 275, 643, 76, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
			sexComboBox.setModel(sexComboBoxModel);
			sexComboBox.setPreferredSize(new java.awt.Dimension(70, 25));
		    }
		}
	    }
	    {
		photoImagePanel = new JXImageView();
		this.add(photoImagePanel, new AnchorConstraint(12, 22, 586, 771, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE));
		photoImagePanel.setPreferredSize(new java.awt.Dimension(140, 154));
		photoImagePanel.setSize(140, 150);
		photoImagePanel.setMinimumSize(new Dimension(140, 150));
	    }
	}catch(Exception e){
	    e.printStackTrace();
	}
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String[] args){
	JFrame frame = new JFrame();
	frame.getContentPane().add(new PersonEditPanel());
	frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
	frame.pack();
	frame.setVisible(true);
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt){
	if(LanguageHelper.PROP_LOCALE.equals(evt.getPropertyName())){
	    setLanguage();
	    if(birthdateDatePicker != null && evt.getNewValue() instanceof Locale){
		birthdateDatePicker.setLocale((Locale)evt.getNewValue());
	    }
	    this.invalidate();
	}
    }

    protected void setLanguage(){
	try{
	    // getBundle without a locale argument resolves against the JVM default locale. A missing
	    // key throws, the error is printed, and every text after that key keeps its previous
	    // value.
	    ResourceBundle lRB = ResourceBundle.getBundle("be.cyritec.language.edu.admin.manager");
	    noPhotoStr = lRB.getString("manage.pers.nopicture");
	    photoStr = lRB.getString("manage.pers.picture");
	    addStr = lRB.getString("manage.pers.add");
	    saveStr = lRB.getString("manage.pers.save");
	    personSavedStr = lRB.getString("manage.pers.saved");
	    keepOpenStr = lRB.getString("manage.keepopen");
	    savePersonTitleStr = lRB.getString("manage.pers.save.title");
	    savePersonErrorStr = lRB.getString("manage.pers.save.error");
	    personStr = lRB.getString("manage.pers.panel");
	    unknownValueStr = lRB.getString("manage.pers.unknown");
	    // The labels update immediately. The save action's name and the photo tooltip pick up new
	    // texts only on the next data2view.
	    lastNameLabel.setText(lRB.getString("manage.pers.lastname"));
	    firstNameLabel.setText(lRB.getString("manage.pers.firstname"));
	    birthdateLabel.setText(lRB.getString("manage.pers.birthdate"));
	    sexLabel.setText(lRB.getString("manage.pers.sex"));
	}catch(Exception e){
	    e.printStackTrace();
	}
    }

    /**
     * Fills both name fields with the unknown-value text until setItem replaces it. It must run
     * after setLanguage has loaded that text.
     */
    private void customizeGUI(){
	lastNameTextField.setText(unknownValueStr);
	firstNameTextField.setText(unknownValueStr);
    }
}
