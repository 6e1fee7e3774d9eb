package be.cyritec.swing.crud;

import be.cyritec.model.ILightObject;
import be.cyritec.model.crud.IItem;

import javax.swing.JPanel;

/**
 * Interface à mettre en oeuvre pour pouvoir afficher les détails
 * d'un ILightObject.
 */
public  interface IItemPanel<T extends ILightObject> extends IItem<T>{
    /**
     * retourne le nom du T paneau implémentant l'interface, exemple "enregistrement" ou rubrique...
     * @return
     */
    public String getItemName();
    /**
     * Retourne le T paneau
     * @return
     */
    public JPanel getPanel();

}
