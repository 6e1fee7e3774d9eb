/*
 * Lists the students of the current school class as actions in a task pane and, on a click, shows
 * that student's course quotations in a card of the inherited cards panel. initGUI adds the
 * students pane, and displayExaminationsActions rebuilds one action per student from schoolClass.
 * Each action loads the student's quotations through the course DAO if they are not loaded yet,
 * builds a StudentCourseTabbedPane on its first click, registers it under its own card id and then
 * shows it. setLanguage supplies the pane title, the name returned by getItemName and the tooltip
 * prefix the actions read.
 */
package be.cyritec.swing.edu.student.course;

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
public class StudentsListQuotationPanel
		extends AbstractListQuotationPanel
{

	private JXTaskPane		studentsTaskPane;
	private String			panelNameStr;
	public String			manageQuotationsStr;

	public StudentsListQuotationPanel()
	{
		super();
	}

	@Override
	protected void initGUI()
	{
		super.initGUI();
		studentsTaskPane = new JXTaskPane();
		// Index count-1 puts the students pane before the container's current last component; on
		// an empty container the index is -1, which Container.add treats as append.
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
		// Each call drops the old actions and builds new ones, so every new action starts with no
		// cached panel.
		studentsTaskPane.removeAll();
		for(Student student : students)
		{
			studentsTaskPane.add(new ManageStudentCotationsAction(student));
		}
	}

	private class ManageStudentCotationsAction
			extends AbstractAction
	{
		private Student						student;
		private final String				cardPanelId;
		private StudentCourseTabbedPane	studentCoursesTabbedPane;

		public ManageStudentCotationsAction(Student student)
		{
			super(student.getDisplay());
			this.student = student;
			// Cards are keyed per student, e.g. id 42 gives "stu42", so two actions for the same
			// student point at the same card name.
			cardPanelId = "stu" + student.getId();
			// The tooltip takes manageQuotationsStr as it is when the action is built; a later
			// setLanguage does not update existing actions.
			putValue(SHORT_DESCRIPTION, manageQuotationsStr + student.getDisplay());
			EGender sex = student.getGender();
			// Only M and F set an icon; any other gender value leaves the action without one.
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
			// The tabbed pane is built on the first click only; later clicks just switch to its
			// card.
			if(studentCoursesTabbedPane == null)
			{ // create panel for this student
				// The stored scores are loaded once per student, whatever this session added.
				if(!student.isQuotationsLoaded()) // needs loading
					DAOFactory.getInstance().getICourseDao().loadQuotations(student);
				studentCoursesTabbedPane = new StudentCourseTabbedPane(student, schoolClass.getCourses(), true);
				cardsPanel.add(studentCoursesTabbedPane, cardPanelId);
			}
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
			// The three lookups run in order, so a missing key stops at that line and leaves the
			// later strings as they were.
			studentsTaskPane.setTitle(languageResourceBundle.getString("students.h"));
			panelNameStr=languageResourceBundle.getString("panel.studentListQuotation");
			manageQuotationsStr=languageResourceBundle.getString("student.quotation.manage");
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

	}
	
	public static void main(String[] args)
	{
		JFrame frame=new JFrame();
		frame.getContentPane().add(new StudentsListQuotationPanel());

		frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
	}
}
