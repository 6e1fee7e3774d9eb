/*
 * Supplies the student-specific parts that CrudListPanel needs: an editor and an info panel, each
 * built on first request and reused, a student loader, a logo, loading one student by id, and
 * deleting with confirmation. Saving in the editor and deleting here both end by reloading the
 * list.
 */
package be.cyritec.swing.edu.school.student;

import be.cyritec.dao.edu.DAOFactory;
import be.cyritec.model.ILightObject;
import be.cyritec.model.crud.thread.AbstractLoLoader;
import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.BrolImagesEdu;
import be.cyritec.model.edu.Student;
import be.cyritec.model.thread.edu.StudentsLoader;
import be.cyritec.swing.crud.CrudListPanel;
import be.cyritec.swing.crud.IItemEditor;
import be.cyritec.swing.crud.IItemPanel;

import java.awt.Image;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * CRUD list panel for the students.
 */
public class StudentsPanel extends CrudListPanel<Student> {

	/**
	 * Both panels are created on first request and reused for every later student.
	 */
	private IItemEditor<Student> itemEditor;
	private IItemPanel<Student> itemInfo;

	/**
	 * The texts are set in setLanguage; the %s in the message is replaced with the student's
	 * display text.
	 */
	private String confirmDeleteStr;
	private String confirmDeleteTitleStr;

	@Override
	protected void setLanguage() {
		super.setLanguage();
		this.confirmDeleteStr = "Delete the student %s?";
		this.confirmDeleteTitleStr = "Student deletion";
	}
	/**
	 * test the GUI alone
	 * 
	 * @param args
	 *            not used
	 */
	public static void main(String[] args) {
		JFrame frame = new JFrame();
		frame.getContentPane().add(new StudentsPanel());
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
	}

	@Override
	protected IItemEditor<Student> getEditPanel() {
		if (this.itemEditor==null){
			// The editor receives this panel so that it can reload the list after a successful
			// save.
			itemEditor = new StudentEditPanel(this);
		}
		return itemEditor;
	}
	@Override
	protected IItemPanel<Student> getInfoPanel() {
		if (this.itemInfo==null){
			itemInfo = new StudentInfoPanel();
		}
		return itemInfo;
	}

	/**
	 * gets the student loader
	 * 
	 * @see be.cyritec.swing.crud.CrudListPanel#getListLoader()
	 */
	@Override
	protected AbstractLoLoader<CrudListPanel<Student>.LoadListWorker> getListLoader() {
		// The loader field comes from CrudListPanel and is created here only once.
		if (loader==null){
			loader = new StudentsLoader();
		}
		return loader;
	}
	/**
	 * gets the student logo
	 * 
	 * @see be.cyritec.swing.crud.CrudListPanel#getLogo()
	 */
	@Override
	protected Image getLogo() {
		return BrolImageUtils.getImage(BrolImagesEdu.STUDENT_LOGO);
	}
	@Override
	protected Student loadItemAsync(int itemId, boolean lazy) {
		// The whole student is loaded by id through the person DAO.
		return DAOFactory.getInstance().getIPersonDao().loadStudent(itemId);
	}
	@Override
	protected void deleteItem(ILightObject lo) {
		
		int confirm = JOptionPane.showConfirmDialog(this, String.format(this.confirmDeleteStr, lo.getDisplay()), this.confirmDeleteTitleStr, 
				JOptionPane.OK_CANCEL_OPTION);
		// Only OK deletes; Cancel or closing the dialog leaves the student and the list untouched.
		if (confirm==JOptionPane.OK_OPTION){			
			DAOFactory.getInstance().getIPersonDao().deleteStudent(lo.getId());
			// The list is reloaded so that the deleted student disappears from it.
			loadItemsList(false);
		}
	}
}
