/*
 * Runs the catalogue jobs once per PersistentType constant. Each test first calls
 * BiblioBrolDbs.use with the type and only then reaches the data, either through
 * DAOFactory.getInstance, through the BrolsLoader, PersonsLoader and RolesLoader, or through a raw
 * JDBC connection of the matching factory. Loader results are gathered by handing a load method to
 * BiblioBrolDbs.collect and unwrapping the result with BiblioBrolDbs.rows. The assertions then
 * compare those rows to the sample data: types BD and Films, roles Acteur, Auteur and Réalisateur,
 * items 2 and 3, and three persons.
 */
package be.cyritec.bibliobrol;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.cyritec.bibliobrol.dao.DAOBrolField;
import be.cyritec.bibliobrol.dao.DAOFactory;
import be.cyritec.bibliobrol.dao.DAOFactory.PersistentType;
import be.cyritec.bibliobrol.dao.derby.DerbyFactory;
import be.cyritec.bibliobrol.dao.msaccess.MsAccessFactory;
import be.cyritec.bibliobrol.dao.mysql.MySQLFactory;
import be.cyritec.bibliobrol.model.catalog.CatalogRepository;
import be.cyritec.bibliobrol.model.process.BrolsLoader;
import be.cyritec.bibliobrol.model.process.RolesLoader;
import be.cyritec.model.ILightObject;
import be.cyritec.model.bibliobrol.Actor;
import be.cyritec.model.bibliobrol.ActorRole;
import be.cyritec.model.bibliobrol.Brol;
import be.cyritec.model.bibliobrol.BrolType;
import be.cyritec.model.bibliobrol.Person;
import be.cyritec.model.bibliobrol.thread.PersonsLoader;
import be.cyritec.model.person.EGender;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.EnumSource;

/**
 * The catalogue jobs on Derby, MariaDB and MS Access, through the loaders and DAOs the panels use.
 */
class BiblioBrolJobsTest {

    @ParameterizedTest
    @EnumSource(PersistentType.class)
    void daoFollowsTheSavedChoiceAndTellsItsInfos(PersistentType type) throws Exception {
        BiblioBrolDbs.use(type);
        // Maps the enum to the expected factory class: DERBY to DerbyFactory, MYSQL to
        // MySQLFactory, and any other constant to MsAccessFactory.
        Class<?> expected = type == PersistentType.DERBY ? DerbyFactory.class
                : type == PersistentType.MYSQL ? MySQLFactory.class : MsAccessFactory.class;
        assertInstanceOf(expected, DAOFactory.getInstance());
        // The infos text must hold the JDBC URL prefix of the chosen driver, with UCanAccess
        // serving the Access case; the second argument prints the whole infos text when the check
        // fails.
        String url = type == PersistentType.DERBY ? "jdbc:derby:" : type == PersistentType.MYSQL ? "jdbc:mysql:" : "jdbc:ucanaccess:";
        assertTrue(DAOFactory.getInstance().getInfos().contains(url), DAOFactory.getInstance().getInfos());
    }

    @ParameterizedTest
    @EnumSource(PersistentType.class)
    void loadCatalogues(PersistentType type) throws Exception {
        BiblioBrolDbs.use(type);
        // The assertions below rely on collect returning only after the asynchronous load has
        // filled CatalogRepository.
        BiblioBrolDbs.collect(CatalogRepository::loadAsyncCatalogs);
        // The raw Class cast lets getCatalog accept BrolType; containsAll checks the needed names
        // and allows extra catalogue entries.
        assertTrue(displays(CatalogRepository.getCatalog((Class) BrolType.class).values()).containsAll(List.of("BD", "Films")));
        assertTrue(displays(CatalogRepository.getCatalog((Class) ActorRole.class).values()).containsAll(List.of("Acteur", "Auteur", "Réalisateur")));
    }

    @ParameterizedTest
    @EnumSource(PersistentType.class)
    void listItemsOfATypeAndShowOne(PersistentType type) throws Exception {
        BiblioBrolDbs.use(type);
        BrolsLoader loader = new BrolsLoader();
        // Type id 2 matches a single item in the sample data, and only title and series are asked
        // for, so the one row is an Object array of id, title and series: 2, Tintin au Tibet,
        // Tintin 20.
        loader.setBrolTypeId(2);
        loader.setFields(new ArrayList<>(List.of(DAOBrolField.TITLE, DAOBrolField.SERIE)));
        List<Object> rows = BiblioBrolDbs.rows(BiblioBrolDbs.collect(loader::load));
        assertEquals(1, rows.size());
        assertArrayEquals(new Object[] {2, "Tintin au Tibet", "Tintin 20"}, (Object[]) rows.get(0));

        Brol brol = DAOFactory.getInstance().getIBrolDao().loadBrol(3);
        assertEquals("Vacances romaines", brol.getTitle());
        assertEquals("Une princesse à Rome.", brol.getSynopsis());
        // A TreeSet sorts the actor strings so the comparison does not depend on the DAO's order;
        // the director has no role value, so null follows his colon.
        TreeSet<String> actors = new TreeSet<>();
        for (Actor actor : brol.getActors()) {
            actors.add(actor.toString() + ":" + actor.getRole().getValue());
        }
        assertEquals("[Audrey Hepburn (Acteur):Princesse Ann, William Wyler (Réalisateur):null]", actors.toString());

        Brol tintin = DAOFactory.getInstance().getIBrolDao().loadBrol(2);
        assertEquals("[Aventure]", tintin.getCategories().toString());
        assertEquals("[Tintin 20]", tintin.getSerieItems().toString());
    }

    @ParameterizedTest
    @EnumSource(PersistentType.class)
    void anItemKeepsItsActorsWhenOneHasNoOrAnUnknownSex(PersistentType type) throws Exception {
        BiblioBrolDbs.use(type);
        // Derby gives its connection through a static method, the other two stores through the
        // factory instance, hence the casts.
        Connection c = type == PersistentType.DERBY ? DerbyFactory.getDBConnection()
                : type == PersistentType.MYSQL ? ((MySQLFactory) DAOFactory.getInstance()).getDBConnection()
                : ((MsAccessFactory) DAOFactory.getInstance()).getDBConnection();
        // The person key column is personId in Derby and id in the other stores.
        String id = type == PersistentType.DERBY ? "personId" : "id";
        try {
            // A NULL sex and the unknown code 'X' are tried in turn; in both cases item 3 must
            // still list its two actors, and the sex text serves as the failure message.
            for (String sex : new String[] {"NULL", "'X'"}) {
                c.createStatement().executeUpdate("UPDATE person SET sex = " + sex + " WHERE " + id + " = 3");
                TreeSet<String> actors = new TreeSet<>();
                for (Actor actor : DAOFactory.getInstance().getIBrolDao().loadBrol(3).getActors()) {
                    actors.add(actor.toString());
                }
                assertEquals("[Audrey Hepburn (Acteur), William Wyler (Réalisateur)]", actors.toString(), sex);
            }
        } finally {
            // Puts sex M back on person 3 even when an assertion fails, so later tests and the
            // next parameter run see the sample data again.
            c.createStatement().executeUpdate("UPDATE person SET sex = 'M' WHERE " + id + " = 3");
        }
    }

    @ParameterizedTest
    @EnumSource(PersistentType.class)
    void personsOfARoleAndTheirRoles(PersistentType type) throws Exception {
        BiblioBrolDbs.use(type);
        PersonsLoader loader = new PersonsLoader();
        // Role 1 is Acteur, held only by Audrey Hepburn; with the role then set to null the loader
        // lists all three persons.
        loader.setActorRole(new ActorRole(1, "Acteur"));
        List<Object> rows = BiblioBrolDbs.rows(BiblioBrolDbs.collect(loader::loadItems));
        assertEquals(List.of("Audrey Hepburn"), displays(rows));
        loader.setActorRole(null);
        assertEquals(3, BiblioBrolDbs.rows(BiblioBrolDbs.collect(loader::loadItems)).size());

        Person person = DAOFactory.getInstance().getIPersonDao().loadPerson(1);
        assertEquals("Georges", person.getFirstName());
        assertEquals("Hergé", person.getPseudo());
        assertEquals(EGender.M, person.getGender());

        RolesLoader roles = new RolesLoader();
        // The ActorRole rows of RolesLoader describe a part played: id 3 and value Vacances
        // romaines match item 3, display is the role name and info the character name.
        roles.setPersonId(2);
        List<Object> played = BiblioBrolDbs.rows(BiblioBrolDbs.collect(roles::load));
        assertEquals(1, played.size());
        ActorRole role = (ActorRole) played.get(0);
        assertEquals(List.of(3, "Acteur", "Vacances romaines", "Princesse Ann"),
                List.of(role.getId(), role.getDisplay(), role.getValue(), role.getInfo()));
    }

    /**
     * Collects getDisplay of each object; an element that is not an ILightObject makes the cast
     * throw ClassCastException.
     */
    private static List<String> displays(Iterable<?> objects) {
        List<String> displays = new ArrayList<>();
        for (Object o : objects) {
            displays.add(((ILightObject) o).getDisplay());
        }
        return displays;
    }
}
