/*
 * Supplies the school-year pieces that CrudListPanel needs: an editor, an info panel, a list
 * loader, a logo, and the loading of a single year through the planning DAO. The editor and the
 * info panel are created on first use and reused after that. The editor receives this panel so
 * that a successful save reloads the list.
 */
package be.cyritec.swing.edu.planning;

import be.cyritec.dao.edu.DAOFactory;
import be.cyritec.model.ILightObject;
import be.cyritec.model.crud.thread.AbstractLoLoader;
import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.BrolImagesEdu;
import be.cyritec.model.edu.SchoolYear;
import be.cyritec.model.thread.edu.SchoolYearsLoader;
import be.cyritec.swing.crud.CrudListPanel;
import be.cyritec.swing.crud.IItemEditor;
import be.cyritec.swing.crud.IItemPanel;

import java.awt.Image;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

/**
 *
 * A panel combining a {@link SchoolYear} list, an {@link YearEditPanel} and an {@link YearInfoPanel}
 *
 *
 */
public class YearsPanel extends CrudListPanel<SchoolYear> {

    private IItemEditor<SchoolYear> itemEditor;
    private IItemPanel<SchoolYear> itemInfo;

    /**
     * Shows the panel in a frame for testing
     * @param args N/A
     */
    public static void main(String[] args) {
        JFrame frame = new JFrame();
        frame.getContentPane().add(new YearsPanel());
        frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        frame.pack();
        frame.setVisible(true);
    }

    /*============================================================================================*/
    /* Overridden CrudListPanel methods                                                           */
    /*============================================================================================*/
    
    @Override
    protected IItemEditor<SchoolYear> getEditPanel() {
        if(itemEditor == null){
            // Passing this panel lets the editor reload the list after each successful save.
            itemEditor = new YearEditPanel(this);
        }
        return itemEditor;
    }

 
    @Override
    protected IItemPanel<SchoolYear> getInfoPanel() {
        if(itemInfo == null){
            itemInfo = new YearInfoPanel();
        }
        return itemInfo;
    }

    @Override
    protected AbstractLoLoader<CrudListPanel<SchoolYear>.LoadListWorker> getListLoader() {
        // A new loader is created on every call, unlike the two panels above, which are cached.
        return new SchoolYearsLoader();
    }


    @Override
    protected Image getLogo() {
        return BrolImageUtils.getImage(BrolImagesEdu.YEAR_LOGO);
    }

   
    @Override
    protected SchoolYear loadItemAsync(int itemId, boolean lazy) {
        // The lazy flag is passed unchanged to the DAO.
        return DAOFactory.getInstance().getIPlanningDao().loadSchoolYear(itemId, lazy);
    }

    @Override
    protected void deleteItem(ILightObject lo) {
    }
}
