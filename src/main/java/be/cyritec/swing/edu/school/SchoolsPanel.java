/*
 * Specializes CrudListPanel for schools by supplying the editor, the info view, the list loader,
 * the loader for a single school and a logo. The editor and info panels are created on first
 * request and reused afterwards. The editor receives this panel so that it can reload the list
 * after a save.
 */
package be.cyritec.swing.edu.school;

import be.cyritec.dao.edu.DAOFactory;
import be.cyritec.model.ILightObject;
import be.cyritec.model.crud.thread.AbstractLoLoader;
import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.BrolImagesEdu;
import be.cyritec.model.edu.School;
import be.cyritec.model.thread.edu.SchoolsLoader;
import be.cyritec.swing.crud.CrudListPanel;
import be.cyritec.swing.crud.IItemEditor;
import be.cyritec.swing.crud.IItemPanel;

import java.awt.Image;

import javax.swing.JFrame;

/**
 * Panel displaying school informations. It use the CrudListPanel to manage choices.
 */
public class SchoolsPanel extends CrudListPanel<School> {

    private IItemEditor<School> itemEditor;
    private IItemPanel<School> itemInfo;

    @Override
    protected IItemEditor<School> getEditPanel() {
        // Created once and cached, so later calls return the same editor along with whatever it is
        // showing.
        if (itemEditor == null) {
            itemEditor = new SchoolEditPanel(this);
        }
        return itemEditor;
    }

    @Override
    protected IItemPanel<School> getInfoPanel() {
        // Created on first request and reused, like the editor.
        if (itemInfo == null) {
            itemInfo = new SchoolInfoPanel();
        }
        return itemInfo;
    }

    @Override
    protected AbstractLoLoader<CrudListPanel<School>.LoadListWorker> getListLoader() {
        // A new loader is returned on each call rather than cached.
        return new SchoolsLoader();
    }

    @Override
    protected School loadItemAsync(final int schoolId, final boolean lazy) {
        System.out.println("SchoolsPanel.loadItemAsync(" + schoolId + ", " + lazy + ")");
        // Fetches one school by id through the DAO, passing lazy on unchanged; it is only logged
        // here.
        return DAOFactory.getInstance().getISchoolDao().loadSchool(schoolId, lazy);
    }

    @Override
    protected Image getLogo() {
        return BrolImageUtils.getImage(BrolImagesEdu.SCHOOL_LOGO);
    }

    /**
     * Shows the school list panel alone in a frame.
     */
    public static void main(final String[] args) {
        JFrame frame = new JFrame();
        frame.getContentPane().add(new SchoolsPanel());
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.pack();
        frame.setVisible(true);
    }

    @Override
    protected void deleteItem(ILightObject lo) {
    }
}
