package be.cyritec.swing.edu.student.course;

import be.cyritec.dao.edu.DAOFactory;
import be.cyritec.dao.edu.ICourse;
import be.cyritec.model.edu.Student;
import be.cyritec.model.edu.score.CourseScoreList;
import be.cyritec.model.edu.score.Examination;
import be.cyritec.model.edu.score.Quotation;
import be.cyritec.model.edu.score.StudentScoreList;
import be.cyritec.swing.edu.tablemodel.QuotationsTableModel;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link AbstractTableModel} optimized for displaying quotations by {@link Course}.
 */
@SuppressWarnings("serial")
public class StudentQuotationsTableModel
		extends QuotationsTableModel
{
	protected Student student;
	
	@Override
	public void saveAll()
	{
		// The student's quotations for this course are dropped first, so after the loop the
		// student holds exactly the table rows for it.
		student.remove(course);
		List<Quotation> quotations = getQuotations();
		Examination examination = null;
		for(Quotation quotation : quotations)
		{
			examination = quotation.getExamination();
			// A row with no examination is still kept on the student but is not linked to any
			// examination or added to the course; addQuotation hands the others to the student.
			if(examination!=null)
			{
				examination.addQuotation(student,quotation);
				course.add(examination);
			}
			else
				student.add(course, quotation);
		}
		ICourse icourse = DAOFactory.getInstance().getICourseDao();
		icourse.saveOrUpdateQuotations(student,course);
		if(hasDelatedQuotations())
		{ // delete tagged for deletion
			List<StudentScoreList> studentQuotations = new ArrayList<StudentScoreList>();
			// deleteQuotations takes one score list per student; here the list has a single entry
			// for this student.
			studentQuotations.add(new StudentScoreList(student, deletedQuotations)); // list of quotations for 1 student
			for(Quotation quotation : deletedQuotations)
			{
				examination=quotation.getExamination();
				if(examination!=null)
					examination.removeQuotation(student);
			}
			icourse.deleteQuotations(studentQuotations);
			// Cleared so a later save does not send the same deletions again.
			deletedQuotations.clear();
		}
	}

	public Student getStudent()
	{
		return student;
	}

	public void setStudent(Student student)
	{
		this.student = student;
	}
	
	/**
	 * The student must be set first. Nothing is added when the student has no score list for this
	 * course.
	 */
	public void displayCourse()
	{// load quotations for this course, add to table and notify change
		CourseScoreList courseScoreList = student.getScoreLists().get(course);
		if(courseScoreList!=null)
		{
			add(courseScoreList.getQuotations());
		}
	}
}
