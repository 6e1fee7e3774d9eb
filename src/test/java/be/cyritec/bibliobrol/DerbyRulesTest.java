/*
 * Exercises Derby administration through IConfigDao, DAOConverter and the image parsers, each test
 * starting from BiblioBrolDbs.fillDerby and checking the outcome with direct SQL counts on the
 * Derby connection. reset leaves only the Non editable type and no persons, and insertData then
 * adds the first-use types and roles. delete removes the database folder, and reset brings it
 * back. msAccess2derby copies the Access sample into Derby and returns the number of rows copied,
 * or 0 when the copy fails. The parsers store picture files whose names match person or item ids.
 */
package be.cyritec.bibliobrol;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.cyritec.bibliobrol.dao.DAOConverter;
import be.cyritec.bibliobrol.dao.DAOFactory;
import be.cyritec.bibliobrol.dao.DAOFactory.PersistentType;
import be.cyritec.bibliobrol.dao.IConfigDao;
import be.cyritec.bibliobrol.dao.derby.DerbyFactory;
import be.cyritec.bibliobrol.dao.derby.tools.ItemCoverParser;
import be.cyritec.bibliobrol.dao.derby.tools.PersonPictureParser;
import be.cyritec.bibliobrol.dao.msaccess.MsAccessFactory;
import be.cyritec.model.bibliobrol.Brol;
import be.cyritec.model.bibliobrol.BrolType;
import be.cyritec.model.thread.AbstractBrolWorker;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Derby database management: reset, first-use data, deletion, Access conversion, image import.
 */
class DerbyRulesTest {

    @Test
    void resetGivesAnEmptySchemaThenFirstUseDataFillsIt() throws Exception {
        BiblioBrolDbs.fillDerby();
        IConfigDao config = DAOFactory.getInstance().getIConfigDao();
        // The DAO is fetched again after reset instead of reusing the instance obtained before it.
        assertTrue(config.reset());
        config = DAOFactory.getInstance().getIConfigDao();
        // After reset the only brol type left is Non editable and the person table is empty.
        assertEquals(List.of("Non editable"), names(config.loadBrolTypes()));
        assertEquals(0, count("person"));

        config.insertData();
        // insertData adds BD, Films, Livres and Musique next to Non editable, and the role
        // catalogue gets Acteur under key 1.
        assertEquals(List.of("BD", "Films", "Livres", "Musique", "Non editable"), names(config.loadBrolTypes()));
        assertEquals("Acteur", DAOFactory.getInstance().getIPersonDao().loadActorRoleCatalog().get(1).getDisplay());
        // the first item added after the seed row gets a free id
        Statement st = DerbyFactory.getDBConnection().createStatement();
        // RETURN_GENERATED_KEYS makes Derby hand back the identity value; 2 is expected because
        // the seed item holds id 1.
        st.executeUpdate("INSERT INTO item(itemTitle, typeId) VALUES('Nouveau', 1)", Statement.RETURN_GENERATED_KEYS);
        ResultSet keys = st.getGeneratedKeys();
        assertTrue(keys.next());
        assertEquals(2, keys.getInt(1));
    }

    @Test
    void deleteRemovesTheOpenDatabaseAndResetBringsItBack() throws Exception {
        BiblioBrolDbs.fillDerby();
        // The database path is the connection URL minus the jdbc:derby: prefix, read before delete
        // so its absence can be checked afterwards.
        Path db = Path.of(DerbyFactory.getDBConnection().getMetaData().getURL().substring("jdbc:derby:".length()));
        IConfigDao config = DAOFactory.getInstance().getIConfigDao();
        assertTrue(config.delete());
        assertFalse(Files.exists(db));
        // reset recreates the folder with a schema that holds one brol type.
        assertTrue(config.reset());
        assertTrue(Files.exists(db));
        assertEquals(1, DAOFactory.getInstance().getIConfigDao().loadBrolTypes().size());
    }

    @Test
    void accessToDerbyCarriesEveryRow() throws Exception {
        // Item 3 is read from Access first so the copy can be compared with it later.
        BiblioBrolDbs.use(PersistentType.MS_ACCESS);
        Brol fromAccess = DAOFactory.getInstance().getIBrolDao().loadBrol(3);
        BiblioBrolDbs.fillDerby();
        DAOFactory.getInstance().getIConfigDao().loadBrolTypes(); // as the type pane does

        // The 19 returned rows equal the sum of the table counts checked next: 3+3+3+3+1+1+1+1+3.
        assertEquals(19, new DAOConverter().msAccess2derby());

        assertArrayEquals(new int[] {3, 3, 3, 3, 1, 1, 1, 1, 3}, new int[] {count("type"), count("role"), count("person"), count("item"),
            count("serie"), count("category"), count("serieItemRelation"), count("categoryItemRelation"), count("actor")});
        Brol fromDerby = DAOFactory.getInstance().getIBrolDao().loadBrol(3);
        assertEquals(fromAccess.getTitle(), fromDerby.getTitle());
        assertEquals(fromAccess.getSynopsis(), fromDerby.getSynopsis());
        // Actors are compared with equals on the collections that getActors returns from each
        // store.
        assertEquals(fromAccess.getActors(), fromDerby.getActors());
        // ids generated afterwards follow the copied ones
        Statement st = DerbyFactory.getDBConnection().createStatement();
        // Three persons were copied with their ids, so the next generated person id is 4.
        st.executeUpdate("INSERT INTO person(lastName) VALUES('Nouveau')", Statement.RETURN_GENERATED_KEYS);
        ResultSet keys = st.getGeneratedKeys();
        assertTrue(keys.next());
        assertEquals(4, keys.getInt(1));
    }

    @Test
    void aFailedAccessCopyLeavesTheDerbyDataAsItWas() throws Exception {
        BiblioBrolDbs.use(PersistentType.MS_ACCESS);
        Connection access = ((MsAccessFactory) DAOFactory.getInstance()).getDBConnection();
        // an actor row left behind by a person deleted in Access, which has no foreign keys
        access.createStatement().executeUpdate("INSERT INTO actor(itemId, personId, roleId) VALUES(3, 99, 1)");
        // The finally block deletes the orphan actor row so the Access sample is as the other
        // tests expect it.
        try {
            BiblioBrolDbs.fillDerby();
            // A person present only in Derby shows whether the failed copy touched the target.
            DerbyFactory.getDBConnection().createStatement().execute("INSERT INTO person(personId, lastName) VALUES(4, 'Derby seul')");

            // The orphan actor with person 99 makes the copy fail with a return of 0; Derby must
            // still hold its four persons and item 3.
            assertEquals(0, new DAOConverter().msAccess2derby());

            assertEquals(4, count("person"));
            assertEquals("Vacances romaines", DAOFactory.getInstance().getIBrolDao().loadBrol(3).getTitle());
        } finally {
            access.createStatement().executeUpdate("DELETE FROM actor WHERE personId = 99");
        }
    }

    @Test
    void importStoresTheImageOfTheMatchingPersonAndItem(@TempDir Path folder, @TempDir Path covers) throws Exception {
        BiblioBrolDbs.fillDerby();
        BufferedImage picture = new BufferedImage(12, 16, BufferedImage.TYPE_INT_RGB);
        // Files are named by id: 1.jpg matches person 1, 99.jpg matches no person and 2.txt is not
        // an image, so only person 1 should get a picture; the covers folder holds a 30 by 40
        // cover for item 2.
        ImageIO.write(picture, "jpg", folder.resolve("1.jpg").toFile());
        ImageIO.write(picture, "jpg", folder.resolve("99.jpg").toFile());
        Files.writeString(folder.resolve("2.txt"), "not a picture");
        ImageIO.write(new BufferedImage(30, 40, BufferedImage.TYPE_INT_RGB), "jpg", covers.resolve("2.jpg").toFile());

        PersonPictureParser persons = new PersonPictureParser();
        persons.setStartPath(folder.toString());
        // The lambda argument from collect is cast to AbstractBrolWorker, the type that parse
        // expects.
        BiblioBrolDbs.collect(w -> persons.parse((AbstractBrolWorker) w));
        ItemCoverParser items = new ItemCoverParser();
        items.setStartPath(covers.toString());
        BiblioBrolDbs.collect(w -> items.parse((AbstractBrolWorker) w));

        // The stored picture must be the file bytes unchanged; person 2 had only a text file and
        // keeps no picture.
        assertArrayEquals(Files.readAllBytes(folder.resolve("1.jpg")), DAOFactory.getInstance().getIPersonDao().loadPerson(1).getPicture());
        assertNull(DAOFactory.getInstance().getIPersonDao().loadPerson(2).getPicture());
        Image cover = DAOFactory.getInstance().getIBrolDao().getCover(2);
        assertNotNull(cover);
        // Width 30 shows the cover read back is the item 2 image; item 3 had no file and has no
        // cover.
        assertEquals(30, cover.getWidth(null));
        assertNull(DAOFactory.getInstance().getIBrolDao().getCover(3));
        // a person picture folder does not hide the covers kept in the base
        DerbyFactory.getDBConnection().createStatement().execute(
                "INSERT INTO config(configName, configValue) VALUES('personImageDirectoryName', '" + folder + "')");
        assertNotNull(DAOFactory.getInstance().getIBrolDao().getCover(2));
    }

    private static int count(String table) throws Exception {
        // Returns the row count of a Derby table, which sits in the first column of the single
        // result row.
        ResultSet rs = DerbyFactory.getDBConnection().createStatement().executeQuery("SELECT COUNT(*) FROM " + table);
        rs.next();
        return rs.getInt(1);
    }

    /**
     * Keeps the display names in the order loadBrolTypes returns them, which the list equality
     * checks rely on.
     */
    private static List<String> names(List<BrolType> types) {
        List<String> names = new ArrayList<>();
        for (BrolType type : types) {
            names.add(type.getDisplay());
        }
        return names;
    }
}
