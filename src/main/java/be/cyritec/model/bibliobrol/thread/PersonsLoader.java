/*
 * Loader that passes its worker to the person DAO from the DAOFactory singleton, which loads
 * person items asynchronously for the actor role held here.
 */
package be.cyritec.model.bibliobrol.thread;

import be.cyritec.bibliobrol.dao.DAOFactory;
import be.cyritec.model.bibliobrol.ActorRole;
import be.cyritec.model.crud.thread.AbstractLoLoader;
import be.cyritec.model.thread.AbstractBrolWorker;

/**
 * a Loader which loads the persons
 */
public class PersonsLoader extends AbstractLoLoader {

	/**
	 * Role handed to the DAO on each load; stays null until setActorRole is called.
	 */
	private ActorRole role;

	public ActorRole getActorRole() {
		return role;
	}
	
	public void setActorRole(ActorRole actorRole) {
		System.out.println("PersonsLoader.setActorRole() " + role);
		this.role = actorRole;
	}

	@Override
	public void loadItems(AbstractBrolWorker worker) {
		System.out.println("PersonsLoader.loadItems() " + role);
		if (role == null) {
			DAOFactory.getInstance().getIPersonDao().loadAsyncPersonsLos(worker, role);
		}else
		DAOFactory.getInstance().getIPersonDao().loadAsyncPersonsLos(worker, role);
	}
}
