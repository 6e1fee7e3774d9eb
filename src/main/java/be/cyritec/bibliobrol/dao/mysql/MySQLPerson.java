/*
 * Reads persons, role data and person pictures from a MySQL connection for the bibliobrol screens.
 * Listing persons starts at loadAsyncPersonsLos, which builds a SELECT (optionally filtered by
 * role). executeLoadAsyncPersonsLos then runs it, counts the rows and passes the result set to one
 * of five label builders picked by the configured PersonDisplay. Each builder publishes one
 * LightObject per named row through the worker, together with a percent value. loadPerson and
 * loadActorRoleCatalog return their results directly, while loadAsyncRoles streams one person's
 * roles through the worker. loadPerson and getPicture both read the picture file "<id>.jpg" from
 * the folder computed in the constructor.
 */
package be.cyritec.bibliobrol.dao.mysql;

import be.cyritec.bibliobrol.dao.IPersonDao;
import be.cyritec.debug.ConsoleHelper;
import be.cyritec.model.AbstractLightObject;
import be.cyritec.model.LightObject;
import be.cyritec.model.bibliobrol.ActorRole;
import be.cyritec.model.bibliobrol.Person;
import be.cyritec.model.bibliobrol.config.Config;
import be.cyritec.model.bibliobrol.enumeration.PersonDisplay;
import be.cyritec.model.person.EGender;
import be.cyritec.model.thread.AbstractBrolWorker;

import java.awt.Image;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

public class MySQLPerson
implements IPersonDao
{

    /**
     * Supplied by the caller and shared by every query; each method opens its own Statement on it
     * inside try-with-resources, and this class never closes the connection itself.
     */
    private Connection dbConnection;
    /**
     * Always ends with a separator, so a picture path is built by appending "<id>.jpg" directly.
     */
    private String picturesPath;

    public MySQLPerson(Connection dbConnection)
    {
        super();
        this.dbConnection = dbConnection;
        // With a data location of "D" and "/" as separator this gives "D/images/personnes/", so
        // person 12 maps to "D/images/personnes/12.jpg"; File.separator and File.separatorChar
        // denote the same character.
        picturesPath = Config.getDataLocation()
                     + File.separatorChar
                     + "images"
                     + File.separator
                     + "personnes"
                     + File.separatorChar;
    }

    @Override
    public void loadAsyncPersonsLos(AbstractBrolWorker<Integer> worker, ActorRole role)
    {
        worker.reportProgress("Chargement depuis la DB");
        StringBuilder str = new StringBuilder("SELECT DISTINCT(person.id) AS pId, person.lastName, person.firstName, person.pseudo");
        // Only a role with an id above 0 filters the list; a null role or an id of 0 or below
        // reads every person.
        if (role != null && role.getId() > 0)
        {
            str.append(", actor.roleId FROM person");
            // The WHERE on roleId keeps only persons with an actor row for that role. Because
            // roleId is also selected and is fixed by the filter, DISTINCT reduces a person
            // holding that role on several items to one row.
            str.append(" LEFT JOIN actor ON actor.personId = person.id ");
            str.append(" WHERE roleId = ");
            str.append(role.getId());
        }
        else
        {
            str.append(" FROM person");
        }
        executeLoadAsyncPersonsLos(worker, str.toString());
    }

    /**
     * Runs the query, measures its size and dispatches to a label builder; any exception is
     * printed, and whatever rows were already reported stay published.
     */
    private void executeLoadAsyncPersonsLos(AbstractBrolWorker<Integer> worker, String query)
    {
        // A scrollable result set is needed because the row count is taken by jumping to the last
        // row and back.
        try (Statement stmt = dbConnection.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY))
        {
            worker.reportProgress("Lecture des ouvrages de la DB");
            ConsoleHelper.writeTitle("Reading persons from db\n" + query);
            ResultSet rs = stmt.executeQuery(query);

            //calc progress
            rs.last();
            // On the last row getRow is the row count; for an empty result there is no current
            // row, so maxCount is 0, but the builders then never enter their loop and never divide
            // by it.
            int maxCount = rs.getRow();
            // Rewinds so that each builder's first rs.next() lands on the first row.
            rs.beforeFirst();

            //get pref
            PersonDisplay personDisplay = Config.getPersonDisplay();
            // A null preference throws inside the switch and ends in the catch below, so nothing
            // is delivered.
            switch (personDisplay)
            {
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
            rs.close();
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Label is "firstName lastName", with a space only when both are present: "Jean" and "Dupont"
     * give "Jean Dupont", and "Dupont" alone gives "Dupont". A row with neither name publishes
     * nothing but still reports the current percent.
     */
    private void executeLoadPers_FIRSTNAME_LASTNAME(AbstractBrolWorker<Integer> worker, ResultSet rs, int maxCount)
    {
        final String columnId = "pId";
        final String columnLastName = "lastName";
        final String columnFirstName = "firstName";
        int percent = 0;
        double processedCount = 0;
        try
        {
            while (rs.next())
            {
                StringBuilder str = new StringBuilder();
                if (rs.getString(columnFirstName) != null)
                {
                    str.append(rs.getString(columnFirstName));
                }
                if (rs.getString(columnLastName) != null)
                {
                    if (str.length() > 0)
                    {
                        str.append(" ");
                    }
                    str.append(rs.getString(columnLastName));
                }
                if (str.length() > 0)
                {
                    AbstractLightObject lo = new LightObject(rs.getInt(columnId), str.toString());
                    // The percent counts only published rows against all rows, with processedCount
                    // a double so the division is not truncated early. With 4 rows all named it
                    // goes 25, 50, 75, 100; if one row has no name, the final value stays at 75.
                    percent = (int) (++processedCount * 100.0 / maxCount);
                    worker.reportProgress(percent, new Object[]{lo});
                }
                else
                {
                    worker.reportProgress(percent);
                }
            }
        } catch (SQLException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Same as the first-name variant but with the last name first, e.g. "Dupont Jean".
     */
    private void executeLoadPers_LASTNAME_FIRSTNAME(AbstractBrolWorker<Integer> worker, ResultSet rs, int maxCount)
    {
        final String columnId = "pId";
        final String columnLastName = "lastName";
        final String columnFirstName = "firstName";
        int percent = 0;
        double processedCount = 0;
        try
        {
            while (rs.next())
            {
                StringBuilder str = new StringBuilder();
                if (rs.getString(columnLastName) != null)
                {
                    str.append(rs.getString(columnLastName));
                }
                if (rs.getString(columnFirstName) != null)
                {
                    if (str.length() > 0)
                    {
                        str.append(" ");
                    }
                    str.append(rs.getString(columnFirstName));
                }
                if (str.length() > 0)
                {
                    AbstractLightObject lo = new LightObject(rs.getInt(columnId), str.toString());
                    percent = (int) (++processedCount * 100.0 / maxCount);
                    worker.reportProgress(percent, new Object[]{lo});
                }
                else
                {
                    worker.reportProgress(percent);
                }
            }
        } catch (SQLException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Label is "lastName firstName" followed by the pseudo in parentheses, appended right after
     * the names, e.g. "Dupont Jean(JD)". A person with only a pseudo gets "JD".
     */
    private void executeLoadPers_LASTNAME_FIRSTNAME_PSEUDO(AbstractBrolWorker<Integer> worker, ResultSet rs, int maxCount)
    {
        final String columnId = "pId";
        final String columnLastName = "lastName";
        final String columnFirstName = "firstName";
        final String columnPseudo = "pseudo";
        int percent = 0;
        double processedCount = 0;
        try
        {
            while (rs.next())
            {
                StringBuilder str = new StringBuilder();
                if (rs.getString(columnLastName)
                    != null)
                {
                    str.append(rs.getString(columnLastName));
                }
                if (rs.getString(columnFirstName)
                    != null)
                {
                    if (str.length() > 0)
                    {
                        str.append(" ");
                    }
                    str.append(rs.getString(columnFirstName));
                }
                if (rs.getString(columnPseudo)
                    != null)
                {
                    if (str.length() > 0)
                    {
                        str.append("(");
                        str.append(rs.getString(columnPseudo));
                        str.append(")");
                    }
                    else
                    {
                        str.append(rs.getString(columnPseudo));
                    }
                }
                if (str.length() > 0)
                {
                    AbstractLightObject lo = new LightObject(rs.getInt(columnId), str.toString());
                    percent = (int) (++processedCount * 100.0 / maxCount);
                    worker.reportProgress(percent, new Object[]
                    {
                        lo
                    });
                }
                else
                {
                    worker.reportProgress(percent);
                }
            }
        } catch (SQLException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * A non-null pseudo replaces the names entirely; the names, last name first, are used only
     * when pseudo is null.
     */
    private void executeLoadPers_PSEUDO(AbstractBrolWorker<Integer> worker, ResultSet rs, int maxCount)
    {
        final String columnId = "pId";
        final String columnLastName = "lastName";
        final String columnFirstName = "firstName";
        final String columnPseudo = "pseudo";
        int percent = 0;
        double processedCount = 0;
        try
        {
            while (rs.next())
            {
                StringBuilder str = new StringBuilder();
                if (rs.getString(columnPseudo) != null)
                {
                    str.append(rs.getString(columnPseudo));
                }
                else
                {
                    if (rs.getString(columnLastName)
                        != null)
                    {
                        str.append(rs.getString(columnLastName));
                    }
                    if (rs.getString(columnFirstName)
                        != null)
                    {
                        if (str.length() > 0)
                        {
                            str.append(" ");
                        }
                        str.append(rs.getString(columnFirstName));
                    }
                }
                if (str.length() > 0)
                {
                    AbstractLightObject lo = new LightObject(rs.getInt(columnId), str.toString());
                    percent = (int) (++processedCount * 100.0 / maxCount);
                    worker.reportProgress(percent, new Object[]
                    {
                        lo
                    });
                }
                else
                {
                    worker.reportProgress(percent);
                }
            }
        } catch (SQLException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Label puts the pseudo first with the names in parentheses, e.g. "JD(Dupont Jean)". The names
     * are built first and the pseudo is then inserted in front.
     */
    private void executeLoadPers_PSEUDO_LASTNAME_FIRSTNAME(AbstractBrolWorker<Integer> worker, ResultSet rs, int maxCount)
    {
        final String columnId = "pId";
        final String columnLastName = "lastName";
        final String columnFirstName = "firstName";
        final String columnPseudo = "pseudo";
        int percent = 0;
        double processedCount = 0;
        try
        {
            while (rs.next())
            {
                StringBuilder str = new StringBuilder();
                if (rs.getString(columnLastName)
                    != null)
                {
                    str.append(rs.getString(columnLastName));
                }
                if (rs.getString(columnFirstName)
                    != null)
                {
                    if (str.length() > 0)
                    {
                        str.append(" ");
                    }
                    str.append(rs.getString(columnFirstName));
                }
                if (rs.getString(columnPseudo)
                    != null)
                {
                    if (str.length() > 0)
                    {
                        // Inserting at index 0 places the pseudo and "(" before the names already
                        // in the builder.
                        str.insert(0, rs.getString(columnPseudo) + "(");
                        str.append(")");
                    }
                    else
                    {
                        str.append(rs.getString(columnPseudo));
                    }
                }
                if (str.length() > 0)
                {
                    AbstractLightObject lo = new LightObject(rs.getInt(columnId), str.toString());
                    percent = (int) (++processedCount * 100.0 / maxCount);
                    worker.reportProgress(percent, new Object[]
                    {
                        lo
                    });
                }
                else
                {
                    worker.reportProgress(percent);
                }
            }
        } catch (SQLException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void loadAsyncPersonsLos(AbstractBrolWorker<Integer> worker, String lastName)
    {
    }

    /**
     * Effectue la lecture d'une personne de la base de données (coordonnées de base)
     *
     * @param id L'id de la personne à récupérer
     * @return La personne ou null en cas d'erreur
     */
    @Override
    public Person loadPerson(int id)
    {
        // Stays null when no row has this id or when the query fails before the row is read.
        Person person = null;
        String str = "SELECT id ,lastName, firstName, pseudo, birthdate, sex, personLocked FROM person WHERE id = " + id;
        try (Statement stmt = this.dbConnection.createStatement())
        {
            ResultSet rs = stmt.executeQuery(str);
            if (rs.next())
            {
                // The Person is created from id and last name; the other fields are filled in
                // afterwards.
                person = new Person(rs.getInt("id"), rs.getString("lastName"));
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
            // The picture is the <id>.jpg file of the persons' image folder, the one getPicture reads.
            File picture = new File(picturesPath + id + ".jpg");
            // The picture is loaded only when a row was found, and a missing file leaves it unset.
            // If reading the file fails, the catch still returns the person already filled, just
            // without a picture.
            if (person != null && picture.exists())
            {
                person.setPicture(Files.readAllBytes(picture.toPath()));
            }
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return person;
    }

    @Override
    public Map<Integer, ActorRole> loadActorRoleCatalog()
    {
        // Keyed by role id, so a repeated id keeps the last row; if reading fails part way, the
        // roles read so far are returned.
        Map<Integer, ActorRole> roles = new HashMap<Integer, ActorRole>();
        String str = "SELECT id, roleName FROM role";
        try (Statement stmt = this.dbConnection.createStatement())
        {
            ResultSet rs = stmt.executeQuery(str);
            while (rs.next())
            {
                ActorRole role = new ActorRole(rs.getInt("id"), rs.getString("roleName"));
                roles.put(role.getId(), role);
            }
            rs.close();
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return roles;
    }

    @Override
    public void loadAsyncRoles(AbstractBrolWorker<Integer> worker, int personId)
    {
        // The inner joins keep only this person's actor rows that point to an item. The RIGHT JOIN
        // to role keeps such a row even when its roleId matches no role, in which case roleName is
        // null.
        StringBuilder str = new StringBuilder("SELECT role.roleName, item.id as brolId, a.roleValue, p.lastName, p.id, item.itemTitle");
        str.append(" FROM role RIGHT JOIN (");
        str.append("person AS p INNER JOIN (");
        str.append("item INNER JOIN actor AS a ON item.id = a.itemId");
        str.append(") ON p.id = a.personId) ON role.id = a.roleId");
        str.append(" WHERE (p.id=");
        str.append(personId);
        str.append(" AND a.itemId>0)");
        // Scrollable for the same row-count step used when listing persons.
        try (Statement stmt = this.dbConnection.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY))
        {
            worker.reportProgress("Lecture des rôles");
            ResultSet rs = stmt.executeQuery(str.toString());
            //prepare progress
            int percent = 0;
            rs.last();

            int maxCount = rs.getRow();
            rs.beforeFirst();
            double processedCount = 0;
            while (rs.next())
            {
                // Here the ActorRole id holds the item id (brolId), not the role id. The item
                // title goes into the value and the actor's roleValue into the info.
                ActorRole role = new ActorRole(rs.getInt("brolId"), rs.getString("roleName"));
                role.setValue(rs.getString("itemTitle"));
                role.setInfo(rs.getString("roleValue"));
                Object[] results = new Object[]
                {
                    role
                };
                // Every row is published, so with 4 rows the reports are 25, 50, 75 and 100.
                percent = (int) (++processedCount * 100.0 / maxCount);
                worker.reportProgress(percent, results);
            }
            rs.close();
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Decodes the same "<id>.jpg" file that loadPerson reads as bytes. A missing or unreadable
     * file makes ImageIO throw an IOException, so null is returned; ImageIO also returns null
     * itself when no reader fits the file.
     */
    @Override
    public Image getPicture(int personId)
    {
        try
        {
            return ImageIO.read(new File(picturesPath + personId + ".jpg"));
        } catch (IOException e)
        {
            return null;
        }
    }
}
