/*
 * Person list for the shared CRUD list framework. It supplies a PersonsLoader to fill the list, a
 * PersonSimpleDataEditPanel for editing, a PersonInfoPanel for display, and loads single persons
 * through the DAO factory. The editor, the info panel and the loader are each created on first
 * request and reused afterwards.
 */
package be.cyritec.swing.bibliobrol.person;

import be.cyritec.bibliobrol.dao.DAOFactory;
import be.cyritec.model.AbstractLightObject;
import be.cyritec.model.bibliobrol.ActorRole;
import be.cyritec.model.bibliobrol.Person;
import be.cyritec.model.bibliobrol.thread.PersonsLoader;
import be.cyritec.model.crud.thread.AbstractLoLoader;
import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.BrolImagesBibliobrol;
import be.cyritec.model.person.PersonExt;
import be.cyritec.swing.crud.AbstractCrudListPanel;
import be.cyritec.swing.crud.AbstractCrudPanel;
import be.cyritec.swing.crud.IItemEditor;
import be.cyritec.swing.crud.IItemPanel;
import be.cyritec.swing.eid.control.eidpart.PersonSimpleDataEditPanel;

import java.awt.Image;

import javax.swing.JFrame;

public class PersonsPanel extends AbstractCrudListPanel<PersonExt>{

	private IItemEditor<PersonExt> itemEditor;
	private IItemPanel<PersonExt> itemInfo;


	/**
	 * Sets the role filter on the loader before reloading. The cast holds as long as the inherited
	 * loader field was filled by getListLoader below, which only creates a PersonsLoader.
	 */
	public void loadItemsList(ActorRole actorRole, boolean addToSelected) {
		((PersonsLoader)this.getListLoader()).setActorRole(actorRole);
		System.out.println("PersonsPanel.loadItemsList() " + actorRole);
		this.loadItemsList(addToSelected);
	}
	/**
	 * Auto-generated main method to display this JPanel inside a new JFrame.
	 */
	public static void main(String[] args) {
		JFrame frame = new JFrame();
		frame.getContentPane().add(new PersonsPanel());
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
	}

	@Override
	protected void deleteItem(AbstractLightObject lo){
	}
	@Override
	protected IItemEditor<PersonExt> getEditPanel() {
		// Created on the first call; every later call returns the same editor.
		if(this.itemEditor == null){
			this.itemEditor = new PersonSimpleDataEditPanel();
		}
		return itemEditor;
	}


	@Override
	protected IItemPanel<PersonExt> getInfoPanel() {
		// Created on the first call; every later call returns the same PersonInfoPanel, which
		// keeps its own roles-loading state between items.
		if(this.itemInfo == null){
			this.itemInfo = new PersonInfoPanel();
		}
		return itemInfo;
	}


	@Override
	protected Image getLogo() {
		return BrolImageUtils.getImage(BrolImagesBibliobrol.USER_LOGO);
	}
	@Override
	protected Person loadItemAsync(int itemId, boolean lazy){
		// Fetches the person through the person DAO of the DAO factory singleton.
		return DAOFactory.getInstance().getIPersonDao().loadPerson(itemId);
	}


	@Override
	protected AbstractLoLoader<AbstractCrudPanel<PersonExt>.LoadListWorker> getListLoader() {
		// The loader is created once and reused, so a role filter set by loadItemsList stays in
		// place for later reloads.
		if(this.loader == null){
			this.loader = new PersonsLoader();
		}
		return loader;
	}
}
