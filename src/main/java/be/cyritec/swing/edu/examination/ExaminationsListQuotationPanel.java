package be.cyritec.swing.edu.examination;

import be.cyritec.dao.edu.DAOFactory;
import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.BrolImagesEdu;
import be.cyritec.model.edu.Student;
import be.cyritec.model.edu.course.Course;
import be.cyritec.model.edu.score.Examination;
import be.cyritec.model.edu.score.Quotation;
import be.cyritec.swing.dialog.DateSelectorDialog;
import be.cyritec.swing.edu.control.AbstractListQuotationPanel;

import java.awt.event.ActionEvent;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JSeparator;

import org.jdesktop.swingx.JXTaskPane;

/**
 * This class represents a panel that is able to display all interrogation to
 * be noted of a specific class.
 * This class extends panel that is able to store all course of a class.
 */
public class ExaminationsListQuotationPanel extends AbstractListQuotationPanel {
    //*************
    //** DATA
    //*************

	private DateSelectorDialog dateSelectorDialog;

    
    //**********************
    //** Actions for the CardLayout Panel
    //*********************
    
    /** list of manage action */
    private List<ManageExaminationAction> manageExaminationActions;
    
    /** List of actions */
    private List<AddExaminationAction> addExaminationActions;
    
    //******************
    //** Méthods
    //******************

    protected void initData() {
    	super.initData();
    	
    	// The dialog is created once with this panel as owner and reused by every add action.
    	dateSelectorDialog = new DateSelectorDialog(this);
    	}
    
    /**
     * Returns the name of this panel.
     */
    public String getItemName() {
        return panelNameStr;
    }

    /**
     * Construct the task panes of the courses.
     * <p>It can be used several times, removing the previous task pane children
     */
    protected void displayExaminationsActions() {
        // remove all components
        int previousMax = actionsXTaskPaneContainer.getComponentCount() - 2;

        // Removes from the end down so indices stay valid, keeping the first and the last
        // component; with 5 components, previousMax is 3 and indices 3, 2 and 1 go.
        for (int i = previousMax; i > 0; i--) {
            actionsXTaskPaneContainer.remove(i);
        }

        // load examination actions
        Collection<Course> courses = schoolClass.getCourses();

        // manage exam actions
        manageExaminationActions = new ArrayList<ManageExaminationAction>();
        // add exam actions
        addExaminationActions = new ArrayList<AddExaminationAction>();

        // With no courses only the two kept components remain.
        if (courses != null) {
            for (Course course : courses) {
                // create a task
                JXTaskPane courseExaminationsTaskPane = new JXTaskPane();
                // Inserted before the last component so it stays at the bottom.
                actionsXTaskPaneContainer.add(courseExaminationsTaskPane,
                        actionsXTaskPaneContainer.getComponentCount() - 1);
                courseExaminationsTaskPane.setTitle(course.getDisplay());

                // add an action to add a new examination
                AddExaminationAction addAction =
                        new AddExaminationAction(course, courseExaminationsTaskPane);
                addExaminationActions.add(addAction);

                courseExaminationsTaskPane.add(addAction);

                // add separator
                courseExaminationsTaskPane.add(new JSeparator());

                // add all specific scores for the examination
                Collection<Examination> examinations = course.getExaminations();

                // specific exam manage action
                ManageExaminationAction manageAction;

                for (Examination examination : examinations) {
                    // create an exam manage action
                    manageAction = new ManageExaminationAction(examination);

                    manageExaminationActions.add(manageAction);

                    // add to task pane
                    courseExaminationsTaskPane.add(manageAction);
                }
                // set collapsed
                courseExaminationsTaskPane.setCollapsed(examinations.size() < 1);
            }
        }
    }

    
    private class ManageExaminationAction extends AbstractAction {

        private Examination examination;

        private final String cardPanelId;
        
        private ExaminationQuotationsPanel panel;

        
        public ManageExaminationAction(Examination examination) {
            super();
            this.examination = examination;

            // panel id
            this.cardPanelId = "exam" + examination.getId();

            // set icon
            putValue(AbstractAction.SMALL_ICON,
                    BrolImageUtils.getIcon(BrolImagesEdu.EXAMINATION));
            
            // set language
            setLanguage();
        }

        public void actionPerformed(ActionEvent e) {
            // The panel is created once per action and reused on later clicks.
            if (panel==null){
                // test if quotations must be loaded
                if (examination.getQuotations().size() < 1){
            		DAOFactory.getInstance().getICourseDao().loadQuotations(examination);
                }
                panel = new ExaminationQuotationsPanel(examination);
                cardsPanel.add(panel, cardPanelId);
            } else {
                // update panel
                 panel.setExamination(examination);
            }
            // show panel
            cardsPanelLayout.show(cardsPanel, cardPanelId);
            


        }

        public void setLanguage() {
            // set name to the examination date
            putValue(AbstractAction.NAME,
                    DateFormat.getDateInstance(DateFormat.SHORT).format(examination.getDate()));
            
            // set description :
            putValue(AbstractAction.SHORT_DESCRIPTION, manageExaminationStr + " " + 
                    examination.getDisplay());
        }
    }

   

    private class AddExaminationAction extends AbstractAction {

    	private Course course;
    	private JXTaskPane courseExaminationsTaskPane;
    	
        public AddExaminationAction(Course course , JXTaskPane courseExaminationsTaskPane) {
            super();
            this.course = course;
            this.courseExaminationsTaskPane = courseExaminationsTaskPane;
            // set icon
            putValue(AbstractAction.SMALL_ICON, BrolImageUtils.getIcon(BrolImagesEdu.EXAMINATION_ADD));
            // set language
            setLanguage();
        }

        public void actionPerformed(ActionEvent arg0) {
        	Date examinationDate = new Date();
        	
            // select a date to insert the examination
            dateSelectorDialog.setDate(examinationDate);
            // isCanceled is read as soon as setVisible returns, so the dialog must block until it
            // is closed.
            dateSelectorDialog.setVisible(true);
            

            
            
            if ( ! dateSelectorDialog.isCanceled() ) {
            	// get selected date
            	examinationDate = dateSelectorDialog.getDate();
            	
            	// create examination
            	Examination examination = new Examination(examinationDate, course, 10);
            	// add all student for zero cotes
            	List<Student> students = schoolClass.getStudents();
            	for (Student student : students) {
            		// Each student of the class gets a quotation created without a value.
            		examination.addQuotation(student, new Quotation(examination));
            	}
            	
            	// This action is attached to the task pane and to manageExaminationActions,
            	// which setLanguage walks.
            	ManageExaminationAction manageExaminationCotationsAction = new ManageExaminationAction(examination);
            	manageExaminationActions.add(manageExaminationCotationsAction);
            	
	            // add an action
	            courseExaminationsTaskPane.add(manageExaminationCotationsAction);
	            
	            // open the unique panel for exam
	            manageExaminationCotationsAction.actionPerformed(new ActionEvent(courseExaminationsTaskPane, 0, ""));
            }
        }

       



        public void setLanguage() {
            putValue(AbstractAction.NAME, addExaminationActionNameStr);

            // we concatenate course to description
            putValue(AbstractAction.SHORT_DESCRIPTION, addExaminationActionDescriptionStr + course);
        }
    }
    
    //*******************
    //** Utilities
    //******************

     /**
     * To quickly test this jpanel
     *
     * @param args  The command line arguments
     */
    public static void main(String[] args) {
        JFrame frame = new JFrame();
        frame.getContentPane().add(new ExaminationsListQuotationPanel());
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.pack();
        frame.setVisible(true);
    }

    //******************
    //** Language
    //*****************
    
    /** Manage an examination */
    private String manageExaminationStr;
    private String addExaminationActionNameStr;
    private String addExaminationActionDescriptionStr;
    private String panelNameStr;
    
    
 @Override
    protected void setLanguage() {
	 // The labels the inner actions read must be set before their setLanguage calls below.
	 super.setLanguage();
	 try {
		// manageExaminationAction
		 manageExaminationStr = languageResourceBundle.getString("examination.manage");
		 if (manageExaminationActions != null) {
			 for (ManageExaminationAction action : manageExaminationActions) {
				 action.setLanguage();
			 }
		 }
		 // addExaminationAction
		 addExaminationActionNameStr = languageResourceBundle.getString("examination.add");
		 // The trailing space separates this text from the course appended in
		 // AddExaminationAction.setLanguage.
		 addExaminationActionDescriptionStr = languageResourceBundle.getString("examination.add.info") + " ";
		 if (addExaminationActions != null) {
			 for (AddExaminationAction action: addExaminationActions) {
				 action.setLanguage();
			 }
		 }
		 // If an earlier key is missing this name is not set and getItemName returns the previous
		 // value.
		 panelNameStr = languageResourceBundle.getString("panel.examinationListQuotation");
	} catch (Exception e){e.printStackTrace();}
    }

	
}
