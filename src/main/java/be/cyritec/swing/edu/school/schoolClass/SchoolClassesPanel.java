/*
 * Lists school classes through CrudListPanel, supplying the editor, info sheet, list loader,
 * single-class load, logo and delete that the base class calls. The editor and info panels are
 * built once, on first request, and reused for every class. Saving in the editor and deleting here
 * both reload the list.
 */
package be.cyritec.swing.edu.school.schoolClass;

import be.cyritec.dao.edu.DAOAdminFactory;
import be.cyritec.dao.edu.DAOFactory;
import be.cyritec.model.ILightObject;
import be.cyritec.model.crud.thread.AbstractLoLoader;
import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.BrolImagesEdu;
import be.cyritec.model.edu.SchoolClass;
import be.cyritec.model.thread.edu.SchoolClassesLoader;
import be.cyritec.swing.crud.CrudListPanel;
import be.cyritec.swing.crud.IItemEditor;
import be.cyritec.swing.crud.IItemPanel;

import java.awt.Image;

import javax.swing.JFrame;

public class SchoolClassesPanel extends CrudListPanel<SchoolClass> {

	private IItemEditor<SchoolClass> itemEditor;
	private IItemPanel<SchoolClass> itemInfo;
	
	public SchoolClassesPanel() {
        super();
    }

    @Override
    protected IItemEditor<SchoolClass> getEditPanel() {
        if (itemEditor == null) {
            // The editor gets this panel so that its successful saves reload the list.
            itemEditor = new SchoolClassEditPanel(this);
        }
        return itemEditor;
    }

    @Override
    protected IItemPanel<SchoolClass> getInfoPanel() {
    	if(itemInfo == null){
    		itemInfo = new SchoolClassInfoPanel();
    		((SchoolClassInfoPanel) itemInfo).setLoader((SchoolClassesLoader) loader);
    	}
        return itemInfo;
    }

    @Override
    protected AbstractLoLoader<CrudListPanel<SchoolClass>.LoadListWorker> getListLoader() {
        // A new loader is built on each call.
        return new SchoolClassesLoader(this);
    }

    @Override
    protected SchoolClass loadItemAsync(int id, boolean lazy) {
        // The lazy flag is not passed on: the DAO is always called with false.
        return DAOFactory.getInstance().getISchoolDao().loadSchoolClass(id, false);
    }

    @Override
    protected Image getLogo() {
        return BrolImageUtils.getImage(BrolImagesEdu.CLASS_LOGO);
    }

	/**
	* Displays this JPanel inside a new JFrame.
	*/
	public static void main(String[] args) {
		JFrame frame = new JFrame();
		frame.getContentPane().add(new SchoolClassesPanel());
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
	}

	@Override
	protected void deleteItem(ILightObject lo) {
		if(lo != null){
			int affectedRows = DAOAdminFactory.getInstance().getISchoolDao().deleteSchoolClass(lo.getId());
			// Only exactly one deleted row counts as success. Any other count, such as 0 for an
			// unknown id, is printed to the error stream and the list is not reloaded.
			if(affectedRows == 1){
				System.out.println("SchoolClassesPanel.deleteItem() : OK");				
				loadItemsList(false);
			}else{
				System.err.println("SchoolClassesPanel.deleteItem(); count of affected rows : " + affectedRows);				
			}
		}
	}

}
