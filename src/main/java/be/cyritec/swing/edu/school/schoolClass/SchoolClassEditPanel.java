/*
 * Edits one school class in a form. setItem loads the school and year combos on first use, then
 * data2view copies the class's name, school, owner and year into the fields and disables the save
 * button. Typing, picking a teacher or changing a combo turns it back on. saveOrUpdateItem copies
 * the fields back through view2data, stores the class through the admin school DAO and asks the
 * owning list panel to reload. The teacher list is fetched by a TeachersWorker for the selected
 * school and cached in teachers until the school combo fires. setItem must run before anything
 * reads item.
 */
package be.cyritec.swing.edu.school.schoolClass;

import be.cyritec.dao.edu.DAOAdminFactory;
import be.cyritec.dao.edu.DAOFactory;
import be.cyritec.model.AbstractLightObject;
import be.cyritec.model.ILightObject;
import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.BrolImagesCore;
import be.cyritec.model.drawing.BrolImagesPerson;
import be.cyritec.model.edu.AdminRepository;
import be.cyritec.model.edu.School;
import be.cyritec.model.edu.SchoolClass;
import be.cyritec.model.edu.SchoolYear;
import be.cyritec.model.edu.Student;
import be.cyritec.model.edu.Teacher;
import be.cyritec.model.thread.AbstractBrolWorker;
import be.cyritec.model.thread.EProgressInfo;
import be.cyritec.model.thread.ProgressResult;
import be.cyritec.swing.component.LightObjectRenderer;
import be.cyritec.swing.crud.CrudListPanel;
import be.cyritec.swing.crud.IItemEditor;

import com.cloudgarden.layout.AnchorConstraint;
import com.cloudgarden.layout.AnchorLayout;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class SchoolClassEditPanel extends JPanel implements IItemEditor<SchoolClass> {

	private JButton saveButton;
    private JLabel teacherLabel;
    private JTextField schoolClassNameTextField;
    private ManageStudentsPanel manageStudentsPanel;
    private JTextField teacherTextField;
    private JLabel schoolClassNameLabel;
    /**
     * The class being edited; setItem never leaves it null, since a null argument becomes a new
     * SchoolClass.
     */
    private SchoolClass item;
    private JButton editTeacherButton;
    /**
     * Each of these two flags keeps the save button on while the other one is cleared: the key
     * handler only sets the button when teacherModified is false, and selectTeacher only when
     * nameModified is false.
     */
    private boolean nameModified;
    private boolean teacherModified;
    private JLabel schoolLabel;
    private JComboBox schoolComboBox;
    /**
     * Both combo models stay null until the first setItem, which loads them once for the life of
     * the panel.
     */
    private ComboBoxModel schoolComboBoxModel;
    private JLabel schoolYearLabel;
    private JComboBox schoolYearComboBox;
    private ComboBoxModel schoolYearsComboBoxModel; 
    /**
     * Either the class's owner or the teacher picked in the dialog; view2data writes it back only
     * when non-null.
     */
    private Teacher teacher;
    /**
     * Cache filled by TeachersWorker for the selected school; set to null whenever the school
     * combo fires, so the next teacher pick reloads it.
     */
    private List<AbstractLightObject> teachers;
    /**
     * Loaded once, on the first data2view, with -1 as the school id, and shared by every class
     * shown afterwards.
     */
    private List<Student> availableStudents;
    /**
     * Null when built with the no-arg constructor; a successful save then reloads no list.
     */
    private CrudListPanel<SchoolClass> crudListPanel;
	

    /**
    * Displays this JPanel inside a new JFrame.
    */
    public static void main(String[] args) {
        JFrame frame = new JFrame();
        frame.getContentPane().add(new SchoolClassEditPanel());
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.pack();
        frame.setVisible(true);
    }
	
    public SchoolClassEditPanel() {
    	this(null);
	}
    
    public SchoolClassEditPanel(SchoolClassesPanel schoolClassesPanel){
    	super();
    	this.crudListPanel = schoolClassesPanel;
        // initGUI must run first, since customizeGUI sets icons, renderers and listeners on the
        // components it creates.
        initGUI();
        customizeGUI();
	}    
    
    private void setSchools(){
		schoolComboBoxModel = new DefaultComboBoxModel( DAOFactory.getInstance().getISchoolDao().loadSchoolsLos().toArray() );
    	schoolComboBox.setModel(schoolComboBoxModel);
    }
    
    private void setYears(){
    	schoolYearsComboBoxModel = new DefaultComboBoxModel( AdminRepository.getYears().toArray(new AbstractLightObject[]{})); 
    	schoolYearComboBox.setModel(schoolYearsComboBoxModel);
    }

    private void customizeGUI() {
    	saveButton.setIcon(BrolImageUtils.getIcon(BrolImagesCore.SAVE));
    	editTeacherButton.setIcon(BrolImageUtils.getIcon(BrolImagesPerson.EDIT));
    	// Both combos hold light objects, shown by their display text.
    	schoolComboBox.setRenderer(new LightObjectRenderer());
    	schoolYearComboBox.setRenderer(new LightObjectRenderer());
    	// a new school or year is a change to save
    	schoolComboBox.addActionListener(e -> { saveButton.setEnabled(true); teachers = null; });
    	schoolYearComboBox.addActionListener(e -> saveButton.setEnabled(true));
	}

    /**
     * Every component is placed by an AnchorConstraint; any exception is printed, and the panel
     * keeps whichever components were already added.
     */
    private void initGUI() {
        try {
            AnchorLayout thisLayout = new AnchorLayout();
            this.setLayout(thisLayout);
            this.setPreferredSize(new java.awt.Dimension(503, 316));
            {
                manageStudentsPanel = new ManageStudentsPanel();
                this.add(manageStudentsPanel, new AnchorConstraint(156, 12, 45, 12, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS));
                manageStudentsPanel.setPreferredSize(new java.awt.Dimension(479, 115));
            }
            {
            	schoolComboBox = new JComboBox();
                this.add(schoolComboBox, new AnchorConstraint(77, 11, 856, 167, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                schoolComboBox.setPreferredSize(new Dimension(325, 26));
            }            
            {
                editTeacherButton = new JButton();
                this.add(editTeacherButton, new AnchorConstraint(42, 86, 439, 5, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                editTeacherButton.setPreferredSize(new java.awt.Dimension(50, 25));
                editTeacherButton.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        editTeacherButtonActionPerformed(evt);
                    }
                });
            }
            {
                schoolClassNameLabel = new JLabel();
                this.add(schoolClassNameLabel, new AnchorConstraint(8, 233, 107, 60, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                schoolClassNameLabel.setText("Nom :");
                schoolClassNameLabel.setPreferredSize(new java.awt.Dimension(57, 26));
            }
            {
                schoolClassNameTextField = new JTextField();
                this.add(schoolClassNameTextField, new AnchorConstraint(8, 12, 110, 166, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                schoolClassNameTextField.setText("non spécifié");
                schoolClassNameTextField.setPreferredSize(new java.awt.Dimension(325, 26));
                schoolClassNameTextField.addKeyListener(new KeyAdapter() {
                    public void keyTyped(KeyEvent evt) {
                        // keyTyped fires before the character reaches the text field, so the
                        // comparison is deferred to see the updated text.
                        SwingUtilities.invokeLater(() -> schoolClassNameTextFieldKeyTyped());
                    }
                });
            }
            {
                teacherLabel = new JLabel();
                this.add(teacherLabel, new AnchorConstraint(42, 283, 223, 60, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                teacherLabel.setText("Enseignant :");
                teacherLabel.setPreferredSize(new java.awt.Dimension(82, 26));
            }
            {
                saveButton = new JButton();
                this.add(saveButton, new AnchorConstraint(885, 11, 11, 900, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE));
                saveButton.setPreferredSize(new java.awt.Dimension(162, 22));
                
                saveButton.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
						saveOrUpdateItem();
					}
                });
            }
            {
                teacherTextField = new JTextField();
                this.add(teacherTextField, new AnchorConstraint(42, 11, 110, 167, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                teacherTextField.setText("");
                teacherTextField.setPreferredSize(new java.awt.Dimension(325, 26));
                // Not editable: only selectTeacher and data2view change this text.
                teacherTextField.setEditable(false);
            }
            {
                schoolLabel = new JLabel();
                this.add(schoolLabel, new AnchorConstraint(77, 283, 223, 60, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                schoolLabel.setText("Ecole :");
                schoolLabel.setPreferredSize(new Dimension(82, 26));
            }  
            {
                schoolYearLabel = new JLabel();
                this.add(schoolYearLabel, new AnchorConstraint(112, 283, 223, 60, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                schoolYearLabel.setText("Année :");
                schoolYearLabel.setPreferredSize(new Dimension(82, 26));
            }
            {
            	schoolYearComboBox = new JComboBox();
                this.add(schoolYearComboBox, new AnchorConstraint(112, 11, 856, 167, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                schoolYearComboBox.setPreferredSize(new Dimension(325, 26));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private void schoolClassNameTextFieldKeyTyped() {
    	// Example: for a class shown as "3A", typing "B" gives "3AB" and nameModified true;
    	// deleting back to "3A" makes it false and turns saving off again, unless the teacher
    	// changed.
    	nameModified = !schoolClassNameTextField.getText().equals(item.getDisplay());
    	if(!teacherModified ){
    		saveButton.setEnabled(nameModified);
    	}
	}

	@Override
	public void data2view() {
		schoolClassNameTextField.setText(item.getDisplay());
		// A new class (id below 1) with at most one school hides the school row. With exactly one
		// school, that school is preselected so that view2data still picks it up; with none,
		// getSelectedSchool returns null.
		if(item.getId() < 1 && schoolComboBoxModel.getSize() < 2){
			if(schoolComboBoxModel.getSize() > 0){
				schoolComboBox.setSelectedIndex(0);
			}
			schoolComboBox.setVisible( false );
			schoolLabel.setVisible( false );
		}else{
			schoolComboBox.setVisible( true);
			schoolLabel.setVisible( true );			
			if (item.getSchool() != null) {
				selectById(schoolComboBox, item.getSchool());
			}else{
				// Index -1 clears the selection, so view2data leaves the class's school unchanged.
				schoolComboBox.setSelectedIndex(-1);
			}
		}
		// An owner counts only with an id of 0 or more; otherwise the teacher is cleared.
		if(item.getClassOwner() != null && item.getClassOwner().getId() >= 0){
			teacher = item.getClassOwner();
			teacherTextField.setText(item.getClassOwner().getDisplay());
		}else{
			teacher = null;
			teacherTextField.setText("");
		}
		// The combo shows the year of the class; view2data takes the year back from it.
		if (item.getSchoolYear() != null) {
			selectById(schoolYearComboBox, item.getSchoolYear());
		}
		
		// Flags and button are reset after all combo selections, undoing the enabling done by the
		// combo listeners.
		nameModified = false;
		teacherModified = false;
		// An id below 1 marks a class not yet stored, hence "Ajouter" instead of "Sauver".
		saveButton.setText(item.getId() < 1 ? "Ajouter" : "Sauver");
		saveButton.setEnabled(false);
		
		if(availableStudents == null){
			availableStudents = DAOFactory.getInstance().getIPersonDao().loadStudentsForSchool(-1);
			manageStudentsPanel.setAvailableStudents( availableStudents );
		}
		// Called on every data2view, so the students panel always follows the current class.
		manageStudentsPanel.setSchoolClass(item);
	}	
    

	@Override
	public SchoolClass saveOrUpdateItem() {
		// The form values go into item before it is stored; on failure item keeps them, and the
		// same item is returned either way.
		view2data();
		int id = DAOAdminFactory.getInstance().getISchoolDao().saveOrUpdate(item);
		// The returned id replaces the item's id only on success. Only an id of -1 or
		// less is treated as a failure.
		if(id > -1){
			item.setId(id);
			JOptionPane.showMessageDialog(SchoolClassEditPanel.this, 
											"La classe est sauvée", 
											"Sauvegarde d'une classe", 
											JOptionPane.INFORMATION_MESSAGE);
			if(crudListPanel != null){
				crudListPanel.loadItemsList(false);
			}
		}else{
			JOptionPane.showMessageDialog(SchoolClassEditPanel.this, 
										"Une erreur est survenue pendant la sauvegarde de la classe", 
										"Sauvegarde d'une classe", 
										JOptionPane.ERROR_MESSAGE);
		}

		return item;
	}

	@Override
	public void view2data() {
		item.setDisplay( schoolClassNameTextField.getText() );
		// Teacher and school are set only when present, so an empty selection keeps the class's
		// earlier values rather than clearing them.
		if(teacher != null){
			item.setClassOwner(teacher);
		}
		School selectedSchool = getSelectedSchool();
		if(selectedSchool != null){
			item.setSchool(selectedSchool);
		}
		// The year list must not be empty, or yearLO is null.
		AbstractLightObject yearLO = (AbstractLightObject) schoolYearComboBox.getSelectedItem();
		// Only the year id is kept; the other two SchoolYear fields are passed as null.
		item.setSchoolYear( new SchoolYear(yearLO.getId(), null, null) );
	}

	/**
	 * The combos hold light objects, which never equal a School or a SchoolYear: the entry is
	 * found by its id.
	 */
	private void selectById(JComboBox comboBox, ILightObject lo) {
		// The loop does not stop at a match; with no match the selection is left as it was.
		for (int i = 0; i < comboBox.getItemCount(); i++) {
			if (((ILightObject) comboBox.getItemAt(i)).getId() == lo.getId()) {
				comboBox.setSelectedIndex(i);
			}
		}
	}

	private School getSelectedSchool() {
		// The School is rebuilt from the light object's id and display only.
		if(schoolComboBox.getSelectedIndex() > -1){
			Object loCandidate = schoolComboBox.getSelectedItem();
			if(loCandidate instanceof ILightObject){
				ILightObject lo = (ILightObject) loCandidate;
				return new School(lo.getId(), lo.getDisplay());
			}
		}
		return null;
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
	public void setItem(SchoolClass _item) {
		if(_item == null){
			_item = new SchoolClass();
		}
		this.item = _item;
		// Lists are loaded on the first setItem only; later items reuse the same models.
		if(schoolComboBoxModel == null){
			setSchools();
		}
		if(schoolYearsComboBoxModel == null){
			setYears();
		}
		this.data2view();
	}

	private void editTeacherButtonActionPerformed(ActionEvent evt) {
		// A cached list is reused only with more than one entry. Example: a school with one
		// teacher reloads its list on each click.
		if(teachers != null && teachers.size() > 1){
			selectTeacher();
		}else{
			new TeachersWorker().execute();
		}
	}

	private void selectTeacher() {
        // The dialog returns the chosen entry on OK and null on cancel or close.
        JComboBox teachersComboBox = new JComboBox(teachers.toArray(new AbstractLightObject[]{}));
        teachersComboBox.setRenderer(new LightObjectRenderer());
        Object result = JOptionPane.showConfirmDialog(
                this,
                new Object[] { "Veuillez sélectionner un titulaire", teachersComboBox },
                "Titulaire",
                JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.QUESTION_MESSAGE) == JOptionPane.OK_OPTION ? teachersComboBox.getSelectedItem() : null;
        System.out.println("SchoolClassEditPanel.selectTeacher() : " + result );
        if(result != null && result instanceof AbstractLightObject){
        	AbstractLightObject teacherLO = (AbstractLightObject) result;
			teacher = new Teacher( teacherLO );
			teacherTextField.setText(teacherLO.getDisplay());
			// Picking the class's current owner again gives false, so the save button goes off
			// unless the name changed.
			teacherModified = item.getClassOwner() == null || teacher.getId() != item.getClassOwner().getId() ;
			if(!nameModified){
				saveButton.setEnabled(teacherModified);
			}
        }
	}
	
	/**
	 * The constructor empties the teacher cache. doInBackground hands the worker to the DAO load
	 * so rows come back through process, and done opens the selection dialog once loading ends.
	 */
	private class TeachersWorker extends AbstractBrolWorker<Integer> {
		
		public TeachersWorker() {
			SchoolClassEditPanel.this.teachers = new ArrayList();
		}
		
		@Override
		protected void process(List<ProgressResult> chunks) {
			super.process(chunks);
			for (ProgressResult result : chunks) {
				if(isCancelled()){
					return;
				}
				// CURRENT_INFO chunks carry no row. Any other chunk with a positive value whose
				// first data element is a light object adds one teacher.
				EProgressInfo infoPrg = EProgressInfo.fromInt( result.getInfoPg() );
				switch (infoPrg) {
					case CURRENT_INFO:
					break;
				default:
					int progressvalue = result.getInfoPg();
					if( progressvalue > 0 ){
						Object[] rowData = result.getData();
						if(rowData != null && rowData[0] instanceof AbstractLightObject){
							System.out.println("TeachersWorker.process() : " + ((AbstractLightObject) rowData[0]).toString());
							SchoolClassEditPanel.this.teachers.add((AbstractLightObject) rowData[0]);
						}
					}	

					break;
				}
			}
		}
		
		@Override
		protected Integer doInBackground() throws Exception {
			School school = getSelectedSchool();
			// With no school selected nothing is loaded, and the dialog opens with an empty list.
			if(school != null){
				DAOFactory.getInstance().getISchoolDao().loadAsyncTeachersLos(this, school);
			}
			return 0;
		}
		
		@Override
		protected void done() {
			super.done();
			System.out.println("TeachersWorker.done()");
			// The dialog opens even when no teacher was loaded.
			selectTeacher();
		}
	}
}
