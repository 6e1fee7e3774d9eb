/*
 * Lists the students of the current school class as actions in a task pane and, on a click, shows
 * that student's score time chart in a card of the inherited cards panel. initGUI adds the
 * students pane, and displayExaminationsActions rebuilds one action per student from schoolClass.
 * Each action loads the student's quotations through the course DAO if they are not loaded yet,
 * builds a StudentTimeChartPanel on its first click, registers it under its own card id and shows
 * it. setLanguage supplies the pane title, the name returned by getItemName and the tooltip prefix
 * the actions read.
 */
package be.cyritec.swing.edu.student.timechart;

import be.cyritec.dao.edu.DAOFactory;
import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.BrolImagesEdu;
import be.cyritec.model.edu.Student;
import be.cyritec.model.person.EGender;
import be.cyritec.swing.edu.control.AbstractListQuotationPanel;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.WindowConstants;

import org.jdesktop.swingx.JXTaskPane;

@SuppressWarnings("serial")
public class StudentsListTimeChartPanel
		extends AbstractListQuotationPanel
{

	private JXTaskPane		studentsTaskPane;
	public String 			manageQuotationsStr;

	private String			panelNameStr;


	@Override
	protected void initGUI()
	{
		super.initGUI();
		studentsTaskPane = new JXTaskPane();
		// Inserted before the container's current last component; on an empty container index -1
		// appends it.
		actionsXTaskPaneContainer.add(studentsTaskPane, actionsXTaskPaneContainer.getComponentCount() - 1);
		studentsTaskPane.setTitle("Elèves");
		studentsTaskPane.setCollapsed(false);
	}
	
	

	@Override
	public String getItemName()
	{
		return panelNameStr;
	}



	@Override
	protected void displayExaminationsActions()
	{
		List<Student> students = schoolClass.getStudents();
		// Old actions and the chart panels they cached are dropped; the new actions build their
		// panels again on first click.
		studentsTaskPane.removeAll();
		for(Student student : students)
		{
			studentsTaskPane.add(new ManageStudentCotationsAction(student));
		}
	}

	private class ManageStudentCotationsAction
			extends AbstractAction
	{
		private Student	student;
		private final String cardPanelId;
		private StudentTimeChartPanel	studentTimeChartPanel;

		public ManageStudentCotationsAction(Student student)
		{
			super(student.getDisplay());
			this.student = student;
			// Card id from the student id, e.g. 7 gives "stu7".
			cardPanelId="stu"+student.getId();
			// The tooltip uses manageQuotationsStr as it stands when this action is created.
			putValue(SHORT_DESCRIPTION, manageQuotationsStr+student.getDisplay());
			EGender sex = student.getGender();
			// Only M and F get an icon; other gender values leave none.
			switch(sex)
			{
				case M:
					putValue(SMALL_ICON, BrolImageUtils.getIcon(BrolImagesEdu.STUDENT_MALE));
					break;
				case F:
					putValue(SMALL_ICON, BrolImageUtils.getIcon(BrolImagesEdu.STUDENT_FEMALE));
					break;
			}
		}

		@Override
		public void actionPerformed(ActionEvent e)
		{
			// On later clicks the existing panel is handed the same student again, which attaches
			// its chart again without rebuilding it, so scores added since the first click are not
			// redrawn.
			if(studentTimeChartPanel==null)
			{ // create panel for this student
				// The stored scores are loaded once per student, whatever this session added.
				if(!student.isQuotationsLoaded()) // needs loading
					DAOFactory.getInstance().getICourseDao().loadQuotations(student);
				studentTimeChartPanel=new StudentTimeChartPanel(student);
				cardsPanel.add(studentTimeChartPanel,cardPanelId);
			}
			else // exists
				studentTimeChartPanel.setStudent(student);
			// display panel for this student
			cardsPanelLayout.show(cardsPanel, cardPanelId);
		}
	}
	@Override
	protected void setLanguage()
	{
		super.setLanguage();
		try
		{
			studentsTaskPane.setTitle(languageResourceBundle.getString("students.h"));
			panelNameStr=languageResourceBundle.getString("panel.studentChart");
			manageQuotationsStr=languageResourceBundle.getString("student.chart.display");
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Shows the panel alone in a frame, which is disposed when closed.
	 */
	public static void main(String[] args)
	{

		JFrame frame=new JFrame();
		frame.getContentPane().add(new StudentsListTimeChartPanel());

		frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
	}

}
