package be.cyritec.bibliobrol.dao;

import be.cyritec.model.bibliobrol.ActorRole;
import be.cyritec.model.bibliobrol.Person;
import be.cyritec.model.thread.AbstractBrolWorker;

import java.awt.Image;
import java.util.Map;

/**
 * Accès aux personnes et à leurs rôles.
 */
public interface IPersonDao {

    /**
     * Publie une ligne par personne ayant ce rôle (toutes si le rôle est null ou d'id &lt;= 0).
     */
    public void loadAsyncPersonsLos(AbstractBrolWorker<Integer> worker, ActorRole role);

    public void loadAsyncPersonsLos(AbstractBrolWorker<Integer> worker, String lastName);

    public Person loadPerson(int id);

    public Map<Integer, ActorRole> loadActorRoleCatalog();

    /**
     * Publie un ActorRole par rôle joué par la personne (id = ouvrage, valeur = titre).
     */
    public void loadAsyncRoles(AbstractBrolWorker<Integer> worker, int personId);

    public Image getPicture(int personId);
}
