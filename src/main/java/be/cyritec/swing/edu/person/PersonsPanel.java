package be.cyritec.swing.edu.person;

import be.cyritec.dao.edu.DAOFactory;
import be.cyritec.model.ILightObject;
import be.cyritec.model.crud.thread.AbstractLoLoader;
import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.BrolImagesEdu;
import be.cyritec.model.edu.enumeration.PersonType;
import be.cyritec.model.person.Person;
import be.cyritec.model.thread.edu.PersonsLoader;
import be.cyritec.swing.crud.CrudListPanel;
import be.cyritec.swing.crud.IItemEditor;
import be.cyritec.swing.crud.IItemPanel;

import java.awt.Image;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

/**
 *
 * Persons panel.
 *
 */
public class PersonsPanel extends CrudListPanel<Person> {

    private static final long serialVersionUID = -4945661942301973786L;
    private IItemEditor<Person> itemEditor;
    private IItemPanel<Person> itemInfo;
    private PersonsLoader listLoader;

    /**
     * Load the persons list with specified type only
     * @param personType the type of person for which to load the list
     * @param addToSelected true if the loaded list is added to already loaded items
     */
    public void loadItemsList(PersonType personType, boolean addToSelected) {
        ((PersonsLoader)getListLoader()).setLoadType(personType);
        // The person type is set on the loader before the shared list loading runs.
        super.loadItemsList(addToSelected);
    }

    /**
     * Shows the panel in a frame for testing
     * @param args N/A
     */
    public static void main(String[] args) {
        JFrame frame = new JFrame();
        frame.getContentPane().add(new PersonsPanel());
        frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        frame.pack();
        frame.setVisible(true);
    }

    @Override
    protected IItemEditor<Person> getEditPanel() {
        // Created on first use and reused afterwards. The editor receives this panel.
        if(itemEditor == null){
            itemEditor = new PersonEditPanel(this);
        }
        return itemEditor;
    }

    @Override
    protected IItemPanel<Person> getInfoPanel() {
        if(itemInfo == null){
            // Created on first use and reused for every selected person.
            itemInfo = new PersonInfoPanel<Person>();
        }
        return itemInfo;
    }

    @Override
    protected AbstractLoLoader<CrudListPanel<Person>.LoadListWorker> getListLoader() {
        // Created on first use and reused afterwards.
        if(listLoader == null){
            listLoader = new PersonsLoader();
        }
        return listLoader;
    }

    @Override
    protected Image getLogo() {
        return BrolImageUtils.getImage(BrolImagesEdu.PERSON_LOGO);
    }

    @Override
    protected Person loadItemAsync(int itemId, boolean lazy) {
        // The lazy flag is not used here; the person is always loaded by id.
        return DAOFactory.getInstance().getIPersonDao().loadPerson(itemId);
    }

    @Override
    protected void deleteItem(ILightObject lo) {
        if (lo != null) {
            DAOFactory.getInstance().getIPersonDao().delete(lo.getId());
            loadItemsList(false);
        }
    }
}
