/*
 * Edits one student by pairing a person editor for the identity fields with a school-class combo
 * box and a save button of its own. setItem loads a student, or a blank new one, into both parts
 * through data2view, which leaves the identity panel's save action disabled until something
 * changes. saveOrUpdateItem first copies the view into the student through view2data. It then
 * saves only when a class is selected, stores the returned id and any chosen picture, resets the
 * form and asks the owning list panel, if there is one, to reload. The save button takes its
 * enabled state and label from the identity panel's save action.
 */
package be.cyritec.swing.edu.school.student;

import be.cyritec.dao.edu.DAOFactory;
import be.cyritec.model.AbstractLightObject;
import be.cyritec.model.edu.SchoolClass;
import be.cyritec.model.edu.Student;
import be.cyritec.model.person.Person;
import be.cyritec.swing.component.LightObjectRenderer;
import be.cyritec.swing.crud.CrudListPanel;
import be.cyritec.swing.crud.IItemEditor;
import be.cyritec.swing.edu.person.PersonEditPanel;
import be.cyritec.swing.edu.utils.SchoolClassesComboBoxModel;

import com.cloudgarden.layout.AnchorConstraint;
import com.cloudgarden.layout.AnchorLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.File;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class StudentEditPanel extends JPanel implements IItemEditor<Student> {

	private PersonEditPanel identityPanel;
	private JPanel specificPanel;
	private JComboBox schoolClassComboBox;
	private JLabel schoolClassLabel;
	private JButton saveButton;
	/**
	 * setItem replaces null with a new Student, so after any setItem call this is never null.
	 */
	private Student item;
	/**
	 * This is null when the panel is built with the no-argument constructor, so saveOrUpdateItem
	 * checks it before refreshing a list.
	 */
	private CrudListPanel<Student> crudListPanel;
	public static void main(String[] args) {
		JFrame frame = new JFrame();
		frame.getContentPane().add(new StudentEditPanel());
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
	}
	public StudentEditPanel() {
		this(null);
	}
	public StudentEditPanel(StudentsPanel studentsPanel) {
		super();
		// This is assigned before initGUI runs, because initGUI hands it to the PersonEditPanel it
		// creates.
		this.crudListPanel = studentsPanel;
		initGUI();
		initListeners();
	}
	private void initListeners() {
		// This needs both fields, so it runs after initGUI.
		// The button saves the student, class included, not only the person: it follows the
		// state and name of the identity panel's save action but runs this panel's save.
		final Action personSaveAction = this.identityPanel.getSaveAction();
		saveButton.addActionListener(e -> saveOrUpdateItem());
		personSaveAction.addPropertyChangeListener(e -> {
			// The listener does not filter by property name, so every change to the action copies
			// both its enabled state and its name onto the button.
			saveButton.setEnabled(personSaveAction.isEnabled());
			saveButton.setText((String) personSaveAction.getValue(Action.NAME));
		});
		// Choosing a class enables the identity save action, and the property listener above then
		// enables saveButton too.
		schoolClassComboBox.addActionListener(e -> personSaveAction.setEnabled(true));
	}
	@Override
	public void setItem(Student item) {
		if (item==null){
			// Passing null starts a new, empty student to be created on save.
			item = new Student();
		}
		this.item = item;
		// The identity panel receives the same Student instance, so both panels read and write one
		// object.
		this.identityPanel.setItem(item);
		data2view();
	}

	private void initGUI() {
		try {
			BorderLayout thisLayout = new BorderLayout();
			this.setLayout(thisLayout);
			this.setPreferredSize(new java.awt.Dimension(707, 284));
			{
				identityPanel = new PersonEditPanel(crudListPanel, false);
				identityPanel.setBorder(BorderFactory.createTitledBorder("Données générales"));
				add(identityPanel, BorderLayout.NORTH);
			}
			{
				specificPanel = new JPanel();
				AnchorLayout specificPanelLayout = new AnchorLayout();
				specificPanel.setLayout(specificPanelLayout);
				// No text is set here; the button's label comes from the identity panel's save
				// action once that action's properties change.
				saveButton = new JButton();
				specificPanel.add(getSchoolClassLabel(), new AnchorConstraint(17, 81, 1231, 12, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
				specificPanel.add(getSchoolClassComboBox(), new AnchorConstraint(17, 385, 312, 92, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
				specificPanel.add(saveButton, new AnchorConstraint(1474, 6, 6, 853, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE));
				add(specificPanel, BorderLayout.CENTER);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	

	@Override
	public void data2view() {
		identityPanel.data2view();
		// For a new student the class is null, so nothing is selected and the selected index stays
		// -1.
		this.schoolClassComboBox.getModel().setSelectedItem(item.getSchoolClass());
		// Changing the combo's selection can fire its action listener, which enables the save
		// action, so disabling it last keeps a freshly loaded student from looking modified.
		identityPanel.getSaveAction().setEnabled(false);
	}

	@Override
	public Student saveOrUpdateItem() {
		view2data();
		// With no class selected, view2data has already shown an error, and the unsaved student is
		// returned with its id unchanged.
		if (schoolClassComboBox.getSelectedIndex()<0){
			return item;
		}
		int id = DAOFactory.getInstance().getIPersonDao().saveOrUpdate(item);
		// Values of -1 and lower mean the save failed; the id is stored only on success.
		// This keeps the saved student. On success, setItem(null) below swaps item for a blank
		// one, but the caller still gets the student that was saved.
		Student memento = item;
		if (id>-1){
			item.setId(id);
			JOptionPane.showMessageDialog(this, "L'élève est sauvé", "Sauvegarde d'un élève", JOptionPane.INFORMATION_MESSAGE);
			// save the picture of the student
			File studentPictureFile = identityPanel.getPersonPictureFile();
			if (studentPictureFile!=null){
				System.out.println("StudentEditPanel.saveOrUpdateItem() save image for "+id);
				DAOFactory.getInstance().getIPersonDao().savePicture(id, studentPictureFile);
			}			
			// This clears the form to a blank student and disables saving again.
			setItem(null); // reset
			if (crudListPanel!=null){				
				crudListPanel.loadItemsList(false);
			}			
		} else {
			JOptionPane.showMessageDialog(this, "Une erreur est survenue pendant la sauvegarde de l'élève", "Sauvegarde d'un élève", JOptionPane.ERROR_MESSAGE);			
		}
		System.out.println("StudentEditPanel.saveOrUpdateItem() item = "+item+", memento = "+memento);
		return memento;
	}
	

	@Override
	public void view2data() {
		identityPanel.view2data();
		Person person = identityPanel.getItem();
		// Only these person fields are copied; the id is set by saveOrUpdateItem after a
		// successful save.
		item.setLastName(person.getLastName());
		item.setFirstName(person.getFirstName());
		// With no class selected, only an error dialog is shown. The remaining fields are still
		// copied, and saveOrUpdateItem then stops without saving.
		if (schoolClassComboBox.getSelectedIndex()>-1){
			AbstractLightObject schoolClassLO = (AbstractLightObject)schoolClassComboBox.getModel().getSelectedItem();
			// The class object is replaced only when the id differs: for a stored class id 4,
			// selecting id 4 keeps it, while selecting id 7 builds a new SchoolClass(7, display
			// text).
			if (item.getSchoolClass()==null || item.getSchoolClass().getId()!=schoolClassLO.getId()){
				item.setSchoolClass(new SchoolClass(schoolClassLO.getId(), schoolClassLO.getDisplay()));	
			}
		} else {
			JOptionPane.showMessageDialog(this, "Aucune classe sélectionnée", "Champ non rempli", JOptionPane.ERROR_MESSAGE);
		}
		item.setBirthdate(person.getBirthdate());
		item.setGender(person.getGender());
	}

	@Override
	public String getItemName() {
		return "élève";
	}

	@Override
	public JPanel getPanel() {
		return this;
	}
	private JLabel getSchoolClassLabel() {
		if(schoolClassLabel == null) {
			schoolClassLabel = new JLabel();
			schoolClassLabel.setText("Classe :");
			schoolClassLabel.setPreferredSize(new java.awt.Dimension(62, 25));
		}
		return schoolClassLabel;
	}

	/**
	 * Both getters build their widget only once; initGUI calls them, so the fields exist before
	 * initListeners and data2view use them directly.
	 */
	private JComboBox getSchoolClassComboBox() {
		if(schoolClassComboBox == null) {
			SchoolClassesComboBoxModel schoolClassesModel = new SchoolClassesComboBoxModel();
			schoolClassComboBox = new JComboBox();
			// The model's items are cast to AbstractLightObject in view2data, and
			// LightObjectRenderer draws them.
			schoolClassComboBox.setModel(schoolClassesModel);
			schoolClassComboBox.setRenderer(new LightObjectRenderer());
			schoolClassComboBox.setPreferredSize(new java.awt.Dimension(230, 25));
		}
		return schoolClassComboBox;
	}
}
