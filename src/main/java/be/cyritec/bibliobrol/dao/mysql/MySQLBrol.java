/*
 * Reads brol records (rows of the item table) from MySQL over the single JDBC Connection given to
 * the constructor, which every method shares. loadAsyncBrolsLos builds one SELECT from the
 * requested fields and passes each row to the worker as an Object array together with a progress
 * percentage. loadBrol reads one item and its type, then runs loadCategories, loadSeries and
 * loadActors in turn on the same connection to fill it further. Each of these helpers catches and
 * prints its own exceptions, so a failure in one does not stop the others. getCover reads a JPEG
 * named after the item id from a covers directory fixed at construction.
 */
package be.cyritec.bibliobrol.dao.mysql;

import be.cyritec.bibliobrol.dao.DAOBrolField;
import be.cyritec.bibliobrol.dao.IBrolDao;
import be.cyritec.debug.ConsoleHelper;
import be.cyritec.model.bibliobrol.Actor;
import be.cyritec.model.bibliobrol.ActorRole;
import be.cyritec.model.bibliobrol.Brol;
import be.cyritec.model.bibliobrol.BrolCategory;
import be.cyritec.model.bibliobrol.BrolType;
import be.cyritec.model.bibliobrol.Serie;
import be.cyritec.model.bibliobrol.SerieItem;
import be.cyritec.model.bibliobrol.config.Config;
import be.cyritec.model.person.EGender;
import be.cyritec.model.thread.AbstractBrolWorker;

import java.awt.Image;
import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * MySQL functionalities related to the brol management.
 */
public class MySQLBrol implements IBrolDao {

    private Connection dbConnection;

    // Paths management
    private String coversPath;
    /**
     * Creates a new instance of the brol business.
     *
     * @param dbConnection the connection to the database
     */
    public MySQLBrol(Connection dbConnection) {
        super();
        this.dbConnection = dbConnection;
        // The path ends with a separator so getCover only appends the file name; with data
        // location D, item 42 maps to D/images/ouvrages/42.jpg.
        this.coversPath = Config.getDataLocation() + File.separator + "images" + File.separator + "ouvrages" + File.separator;
    }

    /**
     * Loads a List of brols with the concerned fields.
     *
     * @param worker the worker
     * @param fields the field to set to the brols
     * @param typeId the brol type ID if we have to load brols only for this type
     */
    @Override
    public void loadAsyncBrolsLos(AbstractBrolWorker<Integer> worker, List<DAOBrolField> fields, int typeId) {
        worker.reportProgress("Chargement depuis la DB");
        // The query is built by appending fragments, and each fragment starts with a space or a
        // comma so the pieces join into valid SQL.
        StringBuilder sql = new StringBuilder("SELECT ");
        if (fields.contains(DAOBrolField.SERIE)) {
            // SERIE requires a distinct request
            sql.append("DISTINCTROW ");
        }
        // The id is always the first column, so every optional column that follows begins with ",
        // ".
        sql.append(" item.id AS itemId");
        if (fields.contains(DAOBrolField.TITLE)) {
            sql.append(", item.itemTitle");
        }
        if (fields.contains(DAOBrolField.DATE)) {
            sql.append(", item.pubDate");
        }
        if (fields.contains(DAOBrolField.SERIE)) {
            // CONCAT_WS skips NULL arguments, so an item with a series but no rank shows just the
            // series name.
            sql.append(", CONCAT_WS(' ',serie.name, serieitemrelation.rank) AS brolserie ");
        }
        if (fields.contains(DAOBrolField.COTATION)) {
            sql.append(", item.cote ");
        }

        if (fields.contains(DAOBrolField.SERIE)) {
            // Starting from serie with a RIGHT JOIN keeps items that belong to no series; their
            // series columns come back NULL.
            sql.append(" FROM serie RIGHT JOIN (");
            sql.append("item LEFT JOIN serieitemrelation ON item.id = serieitemrelation.itemId");
            sql.append(") ON serie.id = serieitemrelation.serieId");
        } else {
            sql.append(" FROM item ");
        }
        // A typeId of 0 means no filter, so items of every type are loaded.
        if (typeId != 0) {
            sql.append(" WHERE item.typeId = ");
            sql.append(typeId);
        }
        // When series are requested, rows are grouped and then ordered by the same columns; otherwise they are only ordered.
        if (fields.contains(DAOBrolField.SERIE)) {
            // The offset records where the column list starts so that the ORDER BY clause can
            // reuse exactly the same columns.
            int groupStart = sql.length();
            sql.append(" GROUP BY serie.name,");
            if (fields.contains(DAOBrolField.TITLE)) {
                sql.append(" item.itemTitle,");
            }
            if (fields.contains(DAOBrolField.DATE)) {
                sql.append(" item.pubDate,");
            }
            if (fields.contains(DAOBrolField.COTATION)) {
                sql.append(" item.cote ,");
            }
            // order series by rank BUT, some elements may have the same rank --> id to solve it
            sql.append(" serieitemrelation.rank, item.id");
            // With TITLE and SERIE requested, the substring is " serie.name, item.itemTitle,
            // serieitemrelation.rank, item.id", which gives ORDER BY the same columns as GROUP BY.
            sql.append(" ORDER BY" + sql.substring(groupStart + " GROUP BY".length()));
        } else {
            // Each optional column ends with a comma and item.id always closes the list, so the
            // clause never ends with a dangling comma.
            sql.append(" ORDER BY");
            if (fields.contains(DAOBrolField.TITLE)) {
                sql.append(" item.itemTitle,");
            }
            if (fields.contains(DAOBrolField.DATE)) {
                sql.append(" item.pubDate,");
            }
            if (fields.contains(DAOBrolField.COTATION)) {
                sql.append(" item.cote ,");
            }
            sql.append(" item.id");
        }

        // A scrollable result set is needed for the last() and beforeFirst() calls that count the
        // rows. Any exception is printed, and the worker then receives no more rows.
        try (Statement stmt = dbConnection.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY)) {
            worker.reportProgress("Lecture des ouvrages de la DB");
            ResultSet rs = stmt.executeQuery(sql.toString());

            rs.getMetaData();

            String columnId = "itemId";
            String columnTitle = "itemTitle";
            String columnDate = "pubDate";
            String columnCotation = "cote";
            String columnSerie = "brolserie";

            int percent = 0;
            // Moving to the last row makes getRow() return the total row count.
            rs.last();
            // get the number of rows to be able to estimate the work progress
            int maxCount = rs.getRow();
            // Rewinding makes the first next() land on the first row again.
            rs.beforeFirst();
            // work progression
            double processedCount = 0;
            while (rs.next()) {
                // create the wrapper object
                Object[] results = new Object[fields.size() + 1];
                int fieldIndex = 0; // keep in mind the state of the array index
                // the first element of the result is the brol id
                results[fieldIndex] = rs.getInt(columnId);
                if (fields.contains(DAOBrolField.TITLE)) {
                    results[++fieldIndex] = rs.getString(columnTitle);
                }
                if (fields.contains(DAOBrolField.DATE)) {
                    results[++fieldIndex] = rs.getDate(columnDate);
                }
                if (fields.contains(DAOBrolField.COTATION)) {
                    results[++fieldIndex] = rs.getInt(columnCotation);
                }
                if (fields.contains(DAOBrolField.SERIE)) {
                    String serieDisplay = rs.getString(columnSerie);
                    // NULL series text becomes an empty string, so consumers always get a String
                    // in that slot.
                    results[++fieldIndex] = serieDisplay == null ? "" : serieDisplay;
                }

                // send exactly one brol at each work progress
                percent = (int) (++processedCount * 100 / maxCount);
                // The counter is a double, so with 3 rows the reports carry 33, 66 and 100.
                // maxCount is at least 1 whenever the loop runs, so the division never uses zero.
                worker.reportProgress(percent, results);
            }// end while
            rs.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns null when no item has this id, or when the first query fails before a brol is built.
     * If the item row was read but a later step fails, the partly filled brol is returned. The
     * RIGHT JOIN keeps an item that has no matching type, and then the type name is null.
     */
    @Override
    public Brol loadBrol(int id) {
        Brol brol = null;
        String sql = "SELECT item.*, type.name AS tName FROM type RIGHT JOIN item ON type.id = item.typeId WHERE item.id = " + id;

        try (Statement stmt = dbConnection.createStatement()) {

            ResultSet rs = stmt.executeQuery(sql);
            if (rs.next()) {
                brol = new Brol(rs.getInt("id"));
                brol.setTitle(rs.getString("itemTitle"));
                brol.setSynopsis(rs.getString("synopsis"));
                brol.setDate(rs.getDate("pubDate"));
                brol.setCotation(rs.getInt("cote"));
                brol.setComment(rs.getString("comment"));
                brol.setBrolType(new BrolType(rs.getInt("typeId"), rs.getString("tName")));
            }
            rs.close();
            // Returning early skips the three secondary queries when the item does not exist.
            if (brol == null) {
                return null;
            }
            // These loads need brol.getId(), so they run only after the main row has been read.
            loadCategories(brol);
            loadSeries(brol);
            loadActors(brol);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return brol;
    }

    /**
     * Loads the {@code Brol}{@code 's} categories.
     *
     * @param brol the {@code Brol}
     */
    private void loadCategories(Brol brol) {
        // The WHERE on the relation's itemId keeps only categories linked to this item, and the id
        // and name are read from the category columns.
        String sql = "SELECT category.*,categoryItemRelation.* FROM category LEFT JOIN categoryItemRelation ON categoryItemRelation.categoryId = category.id WHERE itemId = " + brol.getId();
        ConsoleHelper.writeTitle("Reading categories from db\n" + sql);
        try (Statement stmt = dbConnection.createStatement()) {
            ResultSet rs = stmt.executeQuery(sql);
            while (rs.next()) {
                ConsoleHelper.writeTitle("Read category");
                BrolCategory category = new BrolCategory(rs.getInt("id"), rs.getString("name"));
                ConsoleHelper.writeTitle("Category : " + category.getId() + " " + category.getDisplay());
                brol.addCategory(category);
            }
            rs.close();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Loads the {@code Brol}{@code 's} series.
     *
     * @param brol the {@code Brol}
     */
    private void loadSeries(Brol brol) {
        String sql = "SELECT serie.*,serieitemrelation.* FROM serie LEFT JOIN serieitemrelation ON serieitemrelation.serieId = serie.id WHERE itemId = " + brol.getId();
        ConsoleHelper.writeTitle("Reading series from db\n" + sql);
        try (Statement stmt = dbConnection.createStatement()) {
            ResultSet rs = stmt.executeQuery(sql);
            while (rs.next()) {
                ConsoleHelper.writeTitle("Read serie");
                // The rank is read as text and passed to SerieItem unchanged.
                SerieItem serieItem = new SerieItem(new Serie(rs.getInt("id"), rs.getString("name")), rs.getString("rank"));
                ConsoleHelper.writeTitle("serie : " + serieItem.getSerie().getId() + " " + serieItem.getSerie().getDisplay() + " rank : " + serieItem.getRank());
                brol.addSerieItem(serieItem);
            }
            rs.close();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Loads the {@code Brol}{@code 's} actors.
     *
     * @param brol the {@code Brol} to update with actors.
     */
    private void loadActors(Brol brol) {

        // p.id is aliased to pId so the person id can be read without confusion with the other
        // columns pulled in by p.* and role.*.
        String sql = "SELECT  p.id as pId, p.*, role.*, a.itemId, a.roleId, a.roleValue FROM role RIGHT JOIN (person AS p INNER JOIN actor AS a ON p.id=a.personId) ON role.id=a.roleId WHERE itemId = " + brol.getId();
        ConsoleHelper.writeTitle("Reading series from db\n" + sql);
        try (Statement stmt = dbConnection.createStatement()) {
            ResultSet rs = stmt.executeQuery(sql);
            while (rs.next()) {
                ConsoleHelper.writeTitle("Read serie");
                Actor actor = new Actor(rs.getInt("pId"), rs.getString("lastName"));
                // The role combines the role row (roleName, info) with the per-item link columns
                // roleId and roleValue.
                ActorRole role = new ActorRole(rs.getInt("roleId"), rs.getString("roleName"), rs.getString("roleValue"), rs.getString("info"));
                actor.setRole(role);
                actor.setFirstName(rs.getString("firstName"));
                actor.setBirthdate(rs.getDate("birthdate"));
                // A stored sex text that matches no EGender constant name leaves the gender unset,
                // and the actor is still added.
                String sex = rs.getString("sex");
                try {
                    // A NULL sex is mapped directly to a null gender, because valueOf would throw
                    // on null instead of returning. Matching is on the exact constant name.
                    actor.setGender(sex == null ? null : EGender.valueOf(sex));
                } catch (IllegalArgumentException e) {
                    ConsoleHelper.writeLog("Unknown sex value for actor " + actor.getId());
                }
                actor.setPseudo(rs.getString("pseudo"));
                ConsoleHelper.writeTitle("actor : " + actor.toString());
                ConsoleHelper.writeLog("Birthdate : " + actor.getBirthdate());
                ConsoleHelper.writeLog("Sex : " + (actor.getGender() == null ? null : actor.getGender().name()));
                brol.addActor(actor);
            }
            rs.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public Image getCover(int itemId) {
        try {
            // A missing or unreadable file raises an IOException, which is caught so the method
            // returns null. ImageIO.read can also return null when no installed reader accepts the
            // file.
            return ImageIO.read(new File(coversPath + itemId + ".jpg"));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
