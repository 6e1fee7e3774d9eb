/*
 * Reads people from an embedded Derby database through the connection that DerbyFactory supplies.
 * It has three uses: sending lightweight id-plus-display-name entries for persons or roles to a
 * background worker with a percentage, loading one full Person with its picture bytes, and
 * building the role catalog. For the person list, loadAsyncPersonsLos builds the SQL and
 * executeLoadAsyncPersonsLos counts the rows, then picks one of five formatters from the
 * configured PersonDisplay; each formatter turns rows into LightObjects and hands them to the
 * worker. Pictures come either from a configured directory of JPEG files or from the personImage
 * table, through a prepared statement that is created once and then kept in a field. Failures
 * caught here are printed to the console, after which a method returns what it had built so far or
 * null.
 */
package be.cyritec.bibliobrol.dao.derby;

import be.cyritec.bibliobrol.dao.IPersonDao;
import be.cyritec.debug.ConsoleHelper;
import be.cyritec.model.AbstractLightObject;
import be.cyritec.model.LightObject;
import be.cyritec.model.bibliobrol.ActorRole;
import be.cyritec.model.bibliobrol.Person;
import be.cyritec.model.bibliobrol.config.Config;
import be.cyritec.model.bibliobrol.config.EConfig;
import be.cyritec.model.bibliobrol.enumeration.PersonDisplay;
import be.cyritec.model.person.EGender;
import be.cyritec.model.thread.AbstractBrolWorker;

import java.awt.Image;
import java.io.File;
import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

/**
 * Objet d'accès aux DB pour les fiches complètes des personnes.
 */
public class DerbyPerson implements IPersonDao {

    /**
     * Shared by every getBytePicture call; it stays null until getLoadImageStatement first
     * succeeds, and it is then reused with a new parameter on each lookup.
     */
    private PreparedStatement loadImageStatement;

    /**
     * Prepares the image query on first use only; if preparation fails, the error is printed, null
     * is returned and the next call tries again.
     */
    private PreparedStatement getLoadImageStatement() {
        if (loadImageStatement == null) {
            try {
                loadImageStatement = DerbyFactory.getDBConnection().prepareStatement(
                        "SELECT personImage FROM personImage WHERE personId = ?");
            } catch (SQLException e) {
                e.printStackTrace();
            } 
        }
        return loadImageStatement;
    }

    /**
     * With a role whose id is above zero, persons are joined to actor rows and kept only where
     * roleId equals that id, so role id 3 gives "... WHERE roleId = 3"; with a null role or an id
     * of 0 or below, every person row is read. The WHERE on the joined column drops persons
     * without actor rows, so the LEFT JOIN acts as an inner join here. DISTINCT covers the whole
     * selected row, so a person holding the same role on several items comes back once.
     */
    @Override
    public void loadAsyncPersonsLos(AbstractBrolWorker<Integer> worker, ActorRole role) {
        worker.reportProgress("Chargement depuis la DB");
        StringBuilder str = new StringBuilder("SELECT DISTINCT(person.personId), person.lastName, person.firstName, person.pseudo");
        if (role != null && role.getId() > 0) {
            str.append(", actor.roleId FROM person");
            str.append(" LEFT JOIN actor ON actor.personId = person.personId ");
            str.append(" WHERE roleId = ");
            str.append(role.getId());
        } else {
            str.append(" FROM person");
        }
        executeLoadAsyncPersonsLos(worker, str.toString());
    }

    /**
     * Exécute la sql demandée
     */
    private void executeLoadAsyncPersonsLos(AbstractBrolWorker<Integer> worker, String query) {
        // A scrollable result set is requested so the rows can be counted by jumping to the last
        // row and back before they are read.
        try (final Statement stmt = DerbyFactory.getDBConnection().createStatement(
                    ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY)) {
            worker.reportProgress("Lecture des personnes de la DB");
            ConsoleHelper.writeTitle("Reading persons from db\n" + query);
            final ResultSet rs = stmt.executeQuery(query);
            // getRow on the last row gives the row count, for example 8; with no rows it gives 0,
            // but then the formatter loops never run, so the 0 is never used as a divisor.
            rs.last();
            int maxCount = rs.getRow();
            // Rewinds so that the formatter's first next() lands on the first row.
            rs.beforeFirst();

            PersonDisplay personDisplay = Config.getPersonDisplay();

            // The display setting is read once per load, so every entry of one list uses the same
            // format; a value with no case here sends nothing to the worker.
            switch (personDisplay) {
                case FIRSTNAME_LASTNAME:
                    executeLoadPers_FIRSTNAME_LASTNAME(worker, rs, maxCount);
                    break;
                case LASTNAME_FIRSTNAME:
                    executeLoadPers_LASTNAME_FIRSTNAME(worker, rs, maxCount);
                    break;
                case LASTNAME_FIRSTNAME_PSEUDO:
                    executeLoadPers_LASTNAME_FIRSTNAME_PSEUDO(worker, rs, maxCount);
                    break;
                case PSEUDO:
                    executeLoadPers_PSEUDO(worker, rs, maxCount);
                    break;
                case PSEUDO_LASTNAME_FIRSTNAME:
                    executeLoadPers_PSEUDO_LASTNAME_FIRSTNAME(worker, rs, maxCount);
                    break;
            }
            // If an exception skips this line, closing the Statement at the end of the try block
            // still closes its result set.
            rs.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        } 
    }


    /**
     * Formats each row as "firstName lastName", for example "Ann Lee", or as the one name present;
     * a row with both names null produces no entry.
     */
    private void executeLoadPers_FIRSTNAME_LASTNAME(AbstractBrolWorker<Integer> worker, ResultSet rs, int maxCount) {
        String columnId = "personId";
        String columnLastName = "lastName";
        String columnFirstName = "firstName";
        int percent = 0;
        double processedCount = 0;
        try {
            while (rs.next()) {
                StringBuilder str = new StringBuilder();
                if (rs.getString(columnFirstName) != null) {
                    str.append(rs.getString(columnFirstName));
                }
                if (rs.getString(columnLastName) != null) {
                    // lastname available
                    if (str.length() > 0) {
                        str.append(" ");
                    }
                    str.append(rs.getString(columnLastName));
                }
                // <firstname> <name>
                if (str.length() > 0) {
                    final AbstractLightObject lo
                            = new LightObject(rs.getInt(columnId), str.toString());
                    // processedCount is a double, so the division keeps its fraction until the
                    // cast truncates it: the 3rd of 8 rows gives 300 / 8 = 37.5, reported as 37.
                    // Only rows that yield an entry are counted, so skipped rows keep the final
                    // value below 100.
                    percent = (int) (++processedCount * 100 / maxCount);
                    worker.reportProgress(percent, lo);
                } else {
                    // A row with no usable name still reports, resending the last percentage
                    // without an entry.
                    worker.reportProgress(percent);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same row handling as the first-name-first formatter with the order swapped, so "Lee Ann"; a
     * row with both names null still produces no entry.
     */
    private void executeLoadPers_LASTNAME_FIRSTNAME(AbstractBrolWorker<Integer> worker, ResultSet rs, int maxCount) {
        String columnId = "personId";
        String columnLastName = "lastName";
        String columnFirstName = "firstName";
        int percent = 0;
        double processedCount = 0;
        try {
            while (rs.next()) {
                StringBuilder str = new StringBuilder();
                if (rs.getString(columnLastName) != null) {
                    str.append(rs.getString(columnLastName));
                }
                if (rs.getString(columnFirstName) != null) {
                    // firstname available
                    if (str.length() > 0) {
                        str.append(" ");
                    }
                    str.append(rs.getString(columnFirstName));
                }
                // <name> <firstname>
                if (str.length() > 0) {
                    final AbstractLightObject lo
                            = new LightObject(rs.getInt(columnId), str.toString());
                    percent = (int) (++processedCount * 100 / maxCount);
                    worker.reportProgress(percent, lo);
                } else {
                    worker.reportProgress(percent);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds "lastName firstName" and then adds the pseudo, falling back to the pseudo alone when
     * both names are null.
     */
    private void executeLoadPers_LASTNAME_FIRSTNAME_PSEUDO(AbstractBrolWorker<Integer> worker, ResultSet rs, int maxCount) {
        String columnId = "personId";
        String columnLastName = "lastName";
        String columnFirstName = "firstName";
        String columnPseudo = "pseudo";
        int percent = 0;
        double processedCount = 0;
        try {
            while (rs.next()) {
                StringBuilder str = new StringBuilder();
                if (rs.getString(columnLastName) != null) {
                    str.append(rs.getString(columnLastName));
                }
                if (rs.getString(columnFirstName) != null) {
                    // firstname available
                    if (str.length() > 0) {
                        str.append(" ");
                    }
                    str.append(rs.getString(columnFirstName));
                }
                if (rs.getString(columnPseudo) != null) {
                    // pseudo available
                    if (str.length() > 0) {
                        // The parentheses follow the names with no space, so "Lee Ann" with pseudo
                        // "Al" becomes "Lee Ann(Al)"; a row with only a pseudo gives "Al".
                        str.append("(");
                        str.append(rs.getString(columnPseudo));
                        str.append(")");
                    } else {
                        str.append(rs.getString(columnPseudo));
                    }
                }
                // <name> <firstname> (<pseudo>)
                if (str.length() > 0) {
                    final AbstractLightObject lo
                            = new LightObject(rs.getInt(columnId), str.toString());
                    percent = (int) (++processedCount * 100 / maxCount);
                    worker.reportProgress(percent, lo);
                } else {
                    worker.reportProgress(percent);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * A non-null pseudo replaces the names entirely, so pseudo "Al" gives "Al" even when both
     * names exist; only a row without a pseudo falls back to "lastName firstName".
     */
    private void executeLoadPers_PSEUDO(AbstractBrolWorker<Integer> worker, ResultSet rs, int maxCount) {
        String columnId = "personId";
        String columnLastName = "lastName";
        String columnFirstName = "firstName";
        String columnPseudo = "pseudo";
        int percent = 0;
        double processedCount = 0;
        try {
            while (rs.next()) {
                StringBuilder str = new StringBuilder();
                if (rs.getString(columnPseudo) != null) {
                    // pseudo available
                    str.append(rs.getString(columnPseudo));
                } else {
                    // otherwise <name> <firstname>
                    if (rs.getString(columnLastName) != null) {
                        str.append(rs.getString(columnLastName));
                    }
                    if (rs.getString(columnFirstName) != null) {
                        // firstname available
                        if (str.length() > 0) {
                            str.append(" ");
                        }
                        str.append(rs.getString(columnFirstName));
                    }
                }
                // <pseudo> || <name> <firstname>
                if (str.length() > 0) {
                    final AbstractLightObject lo
                            = new LightObject(rs.getInt(columnId), str.toString());
                    percent = (int) (++processedCount * 100 / maxCount);
                    worker.reportProgress(percent, lo);
                } else {
                    worker.reportProgress(percent);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds "lastName firstName" first and then puts the pseudo in front of it.
     */
    private void executeLoadPers_PSEUDO_LASTNAME_FIRSTNAME(AbstractBrolWorker<Integer> worker, ResultSet rs, int maxCount) {
        String columnId = "personId";
        String columnLastName = "lastName";
        String columnFirstName = "firstName";
        String columnPseudo = "pseudo";
        int percent = 0;
        double processedCount = 0;
        try {
            while (rs.next()) {
                StringBuilder str = new StringBuilder();
                if (rs.getString(columnLastName) != null) {
                    str.append(rs.getString(columnLastName));
                }
                if (rs.getString(columnFirstName) != null) {
                    // firstname available
                    if (str.length() > 0) {
                        str.append(" ");
                    }
                    str.append(rs.getString(columnFirstName));
                }
                if (rs.getString(columnPseudo) != null) {
                    // pseudo available
                    if (str.length() > 0) {
                        // Inserting at index 0 places the pseudo before the names built so far:
                        // "Lee Ann" with pseudo "Al" becomes "Al(Lee Ann)".
                        str.insert(0, rs.getString(columnPseudo) + "(");
                        str.append(")");
                    } else {
                        str.append(rs.getString(columnPseudo));
                    }
                }
                // <pseudo>(<name> <firstname>) || pseudo
                if (str.length() > 0) {
                    final AbstractLightObject lo
                            = new LightObject(rs.getInt(columnId), str.toString());
                    percent = (int) (++processedCount * 100 / maxCount);
                    worker.reportProgress(percent, lo);
                } else {
                    worker.reportProgress(percent);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadAsyncPersonsLos(AbstractBrolWorker<Integer> pw, String lastName) {
    }

    
    /**
     * Load a person
     * @param id person id
     */
    @Override
    public Person loadPerson(int id) {
        // Stays null when no row matches the id or the query fails, and that null is what the
        // caller receives.
        Person person = null;
        // The int id is written straight into the SQL text, and only the first matching row is
        // read.
        final String str = "SELECT personId ,lastName, firstName, pseudo, birthdate, sex FROM person WHERE personId = " + id;
        try (final Statement stmt = DerbyFactory.getDBConnection().createStatement()) {
            final ResultSet rs = stmt.executeQuery(str);
            if (rs.next()) {
                person = new Person(rs.getInt("personId"), rs.getString("lastName"));
                person.setBirthdate(rs.getDate("birthdate"));
                person.setFirstName(rs.getString("firstName"));
                person.setPseudo(rs.getString("pseudo"));
                // A null sex, or a value that matches no EGender constant name, leaves the gender
                // empty; the picture is still read.
                String sex = rs.getString("sex");
                try {
                    person.setGender(sex == null ? null : EGender.valueOf(sex));
                } catch (IllegalArgumentException e) {
                    ConsoleHelper.writeLog("Unknown sex value for person " + id);
                }
            }
            rs.close();
            // The picture is read only for a found person and only after this result set is
            // closed. getBytePicture uses its own prepared statement and prints its own SQL
            // errors, so a missing picture leaves the picture null without losing the person.
            if (person != null) {
                person.setPicture(getBytePicture(id));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } 
        return person;
    }

    /**
     * Returns every role keyed by roleId; a repeated roleId keeps the last row read, and a failed
     * query returns an empty or partly filled map.
     */
    @Override
    public Map<Integer, ActorRole> loadActorRoleCatalog() {
        final Map<Integer, ActorRole> roles = new HashMap<>();
        final String str = "SELECT roleId, roleName FROM role";
        try (final Statement stmt = DerbyFactory.getDBConnection().createStatement()) {
            final ResultSet rs = stmt.executeQuery(str);
            while (rs.next()) {
                ActorRole role = new ActorRole(rs.getInt("roleId"), rs.getString("roleName"));
                roles.put(role.getId(), role);
            }
            rs.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        } 
        return roles;
    }

    /**
     * Sends the worker one entry for each appearance of the person on an item. The RIGHT JOIN
     * keeps actor rows whose roleId matches no role, giving them a null role name, and a.itemId >
     * 0 drops actor rows that are not tied to an item.
     */
    @Override
    public void loadAsyncRoles(AbstractBrolWorker<Integer> pw, int personId) {
        final StringBuilder str
                = new StringBuilder("SELECT role.roleName, item.itemId, a.roleValue, p.lastName, p.personId, item.itemTitle");
        str.append(" FROM role RIGHT JOIN (");
        str.append("person AS p INNER JOIN (");
        str.append("item INNER JOIN actor AS a ON item.itemId = a.itemId");
        str.append(") ON p.personId = a.personId) ON role.roleId = a.roleId");
        str.append(" WHERE (p.personId=");
        str.append(personId);
        str.append(" AND a.itemId>0)");
        try (final Statement stmt = DerbyFactory.getDBConnection().createStatement(
                    ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY)) {
            pw.reportProgress("Lecture des rôles");
            ResultSet rs = stmt.executeQuery(str.toString());
            int percent = 0;
            // Counts rows the same way as the person list: the scrollable set is run to its end
            // for the total, then rewound, and an empty result never reaches the division.
            rs.last();
            int maxCount = rs.getRow();
            rs.beforeFirst();
            double processedCount = 0;
            while (rs.next()) {
                // The ActorRole built here takes the item id as its id, the item title as its
                // value and the actor's roleValue as its info; it does not hold the catalog role
                // id.
                final ActorRole role = new ActorRole(rs.getInt("itemId"), rs.getString("roleName"));
                role.setValue(rs.getString("itemTitle"));
                role.setInfo(rs.getString("roleValue"));
                // For example, the 2nd of 4 rows reports 2 * 100 / 4 = 50.
                percent = (int) (++processedCount * 100 / maxCount);
                pw.reportProgress(percent, role);
            }
            rs.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        } 
    }

    /**
     * Returns the bytes of the first personImage row for the id, or null when there is no such row
     * or the query fails.
     */
    public byte[] getBytePicture(int personId) {
        try {
            // The getter must run before the field is read on the next line, because it is what
            // creates the statement on first use.
            getLoadImageStatement().setInt(1, personId);
            ResultSet rs = loadImageStatement.executeQuery();
            if (rs.next()) {
                System.out.println("DerbyPerson.getPicture() load");
                return rs.getBytes(1);
            } else {
                System.out.println("DerbyPerson.getPicture() nothing found for " + personId);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } 
        return null;
    }

    /**
     * Looks for a picture file in the configured directory first, then for picture bytes in the
     * database.
     */
    @Override
    public Image getPicture(int personId) {
        // Ids below 1 are refused before any lookup.
        if (personId < 1) {
            System.err.println("DerbyPerson.getPicture() non valid person : " + personId);
            return null;
        }
        // loading path from database
        String path = DerbyFactory.getInstance().getIConfigDao()
                .loadConfigValue(EConfig.DB_VAL_PERSON_IMG_DIR_NAME);
        // With a directory configured, a file named after the id decides the result: directory img
        // and id 12 read img/12.jpg, and a missing file returns null without trying the database.
        // ImageIO.read itself returns null when no installed reader handles the file. Only an
        // IOException while reading falls through to the database lookup.
        if (path != null) {
            try {
                File file = new File(path + File.separator + personId + ".jpg");
                if (!file.exists()) {
                    return null;
                }
                return ImageIO.read(file);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // else image may be in derby database
        final byte[] bytes = getBytePicture(personId);
        if (bytes != null) {
            // ImageIcon decodes the bytes with the AWT toolkit, which handles formats such as
            // JPEG, GIF and PNG.
            ImageIcon image = new ImageIcon(getBytePicture(personId));
            System.out.println("DerbyPerson.getPicture() image = " + image);
            if (image != null) {
                return image.getImage();
            }
        }
        return null;
    }
}
