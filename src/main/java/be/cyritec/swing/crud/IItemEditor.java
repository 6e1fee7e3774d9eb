package be.cyritec.swing.crud;

import be.cyritec.model.ILightObject;

/**
 *
 * Interface à mettre en oeuvre pour
 * avoir la possibilité
 * -d'editer
 * -sauvegarder en base de donnée l'ILightObject
 *
 */
public interface IItemEditor<T extends ILightObject> extends IItemPanel<T>{

	/**
	 * Met à jour la base de donnée
	 */
	public T saveOrUpdateItem();
	/**
	 * Lorsque c'est nécesaire, transfert les donnée
	 * de la couche vue vers la couche modèle
	 */
	public void view2data();
	/**
	 * Lorsque c'est nécesaire, transfert les donnée
	 * de la couche modèle vers la couche vue
	 */
	public void data2view();
	
}
