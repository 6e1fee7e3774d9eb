/*
 * Lists teachers in the generic CRUD list panel by supplying the teacher-specific pieces it asks
 * for: a list loader, an edit panel and an info panel each built once on first request, a logo,
 * and loading and deleting single teachers through the person DAO. Saves made in the edit panel
 * reload this list, because the editor is given this panel.
 */
package be.cyritec.swing.edu.school.teacher;

import be.cyritec.dao.edu.DAOFactory;
import be.cyritec.model.ILightObject;
import be.cyritec.model.crud.thread.AbstractLoLoader;
import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.BrolImagesEdu;
import be.cyritec.model.edu.Teacher;
import be.cyritec.model.thread.edu.TeachersLoader;
import be.cyritec.swing.crud.CrudListPanel;
import be.cyritec.swing.crud.IItemEditor;
import be.cyritec.swing.crud.IItemPanel;

import java.awt.Image;

import javax.swing.JFrame;

public class TeachersPanel extends CrudListPanel<Teacher> {

    /**
     * Un autre main pour tester la classe.
     *
     * @param args
     */
    public static void main(String[] args) {
        JFrame frame = new JFrame();
        frame.getContentPane().add(new TeachersPanel());
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.pack();
        frame.setVisible(true);
    }

    @Override
    protected void deleteItem(ILightObject itemToDelete) {
        // a teacher is a person: the person goes with the teacher row
        if (itemToDelete != null) {
            DAOFactory.getInstance().getIPersonDao().delete(itemToDelete.getId());
            // Reloads so the deleted teacher leaves the list; a null item does nothing.
            loadItemsList(false);
        }
    }

    @Override
    protected AbstractLoLoader<CrudListPanel<Teacher>.LoadListWorker> getListLoader() {
        return new TeachersLoader();
    }

    @Override
    protected IItemEditor<Teacher> getEditPanel() {
        // Built once and reused; passing this lets the editor reload this list after each
        // successful save.
        if (itemEditor == null) {
            itemEditor = new TeacherEditPanel(this);
        }
        return itemEditor;
    }

    @Override
    protected IItemPanel<Teacher> getInfoPanel() {
        if (itemInfo == null) {
            itemInfo = new TeacherInfoPanel();
        }
        return itemInfo;
    }

    @Override
    protected Image getLogo() {
        return BrolImageUtils.getImage(BrolImagesEdu.TEACHER_LOGO);
    }

    @Override
    protected Teacher loadItemAsync(int itemId, boolean infosOnly) {
        // infosOnly is ignored: the full teacher is loaded every time.
        return DAOFactory.getInstance().getIPersonDao().loadTeacher(itemId);
    }
    private AbstractLoLoader<CrudListPanel<Teacher>.LoadListWorker> loadListWorker;
    private IItemEditor<Teacher> itemEditor;
    private IItemPanel<Teacher> itemInfo;
}
