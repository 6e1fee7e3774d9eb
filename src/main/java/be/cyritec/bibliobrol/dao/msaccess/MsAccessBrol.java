/*
 * Reads items from an Access database over a JDBC connection that the caller supplies, and reads
 * cover images from a folder under the configured data location. loadAsyncBrolsLos builds one
 * SELECT whose columns, joins and grouping depend on the requested fields. It then sends each row
 * to the worker as an Object array with a running percentage. loadBrol fetches one item and its
 * type name, then fills in categories, series and actors through three more queries on the same
 * connection. Each method opens and closes its own Statement, and every error is printed rather
 * than thrown.
 */
package be.cyritec.bibliobrol.dao.msaccess;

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

public class MsAccessBrol implements IBrolDao {

    /**
     * Shared with the other DAOs and never closed here, so each method closes only the Statement
     * it opened.
     */
    private Connection dbConnection;
    private String coversPath;

    public MsAccessBrol(Connection dbConnection) {
        this.dbConnection = dbConnection;
        // Fixed at construction and ends with a separator, so getCover only appends the id: item
        // 42 reads images/ouvrages/42.jpg under the data location.
        coversPath = Config.getDataLocation() + File.separator + "images" + File.separator + "ouvrages" + File.separator;
    }

    @Override
    public void loadAsyncBrolsLos(AbstractBrolWorker<Integer> worker, List<DAOBrolField> fields, int typeId) {

        worker.reportProgress("Chargement depuis la DB");

        StringBuilder str = new StringBuilder("SELECT ");

        // The left join onto serieItemRelation can give one item several rows, so DISTINCTROW is
        // added only when series are joined.
        if (fields.contains(DAOBrolField.SERIE)) {
            str.append("DISTINCTROW ");
        }
        // The id is always selected and always fills slot 0 of each result array.
        str.append(" item.id AS itemId");
        if (fields.contains(DAOBrolField.TITLE)) {
            str.append(", item.itemTitle");
        }
        if (fields.contains(DAOBrolField.DATE)) {
            str.append(", item.pubDate");
        }
        if (fields.contains(DAOBrolField.SERIE)) {
            // Access concatenation with &, giving the series name, a space and the rank in one
            // column, for example "name 3".
            str.append(", serie.name&' '&serieItemRelation.rank as brolserie ");
        }
        if (fields.contains(DAOBrolField.COTATION)) {
            str.append(", item.cote ");
        }

        if (fields.contains(DAOBrolField.SERIE)) {
            // RIGHT JOIN onto the item side keeps items that belong to no series.
            str.append(" FROM serie RIGHT JOIN (");
            str.append("item LEFT JOIN serieItemRelation ON item.id = serieItemRelation.itemId");
            str.append(") ON serie.id = serieItemRelation.serieId");

        } else {
            str.append(" FROM item ");
        }

        // A typeId of 0 means no type filter.
        if (typeId != 0) {
            str.append(" WHERE item.typeId = ");
            str.append(typeId);
        }
        if (fields.contains(DAOBrolField.SERIE)) {
            // Each optional column ends with a comma, so the fixed closing terms (rank, id) keep
            // the list from ending on one.
            str.append(" GROUP BY serie.name,");
            if (fields.contains(DAOBrolField.TITLE)) {
                str.append(" item.itemTitle,");
            }
            if (fields.contains(DAOBrolField.DATE)) {
                str.append(" item.pubDate,");
            }
            if (fields.contains(DAOBrolField.COTATION)) {
                str.append(" item.cote ,");
            }
            str.append(" serieItemRelation.rank, item.id");
        } else {
            // Without series, rows are ordered by the requested columns, with id as the final
            // tiebreaker, which also closes the comma list.
            str.append(" ORDER BY");
            if (fields.contains(DAOBrolField.TITLE)) {
                str.append(" item.itemTitle,");
            }
            if (fields.contains(DAOBrolField.DATE)) {
                str.append(" item.pubDate,");
            }
            if (fields.contains(DAOBrolField.COTATION)) {
                str.append(" item.cote ,");
            }
            str.append(" item.id");
        }

        // A scrollable result set is needed because the rows are counted below with last() and
        // beforeFirst().
        try (Statement stmt = dbConnection.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY)) {

            worker.reportProgress("Lecture des ouvrages de la DB");
            ResultSet rs = stmt.executeQuery(str.toString());
            rs.getMetaData();

            String columnId = "itemId",
                    columnTitle = "itemTitle",
                    columnDate = "pubDate",
                    columnCotation = "cote",
                    columnSerie = "brolserie";
            Object[] results;
            int fieldIndex;
            String serieDisplay;
            int percent = 0;
            // On an empty result maxCount is 0, but the loop then never runs, so the percentage
            // never divides by zero.
            rs.last(); // Moves to last row
            int maxCount = rs.getRow();  // Get row id 
            rs.beforeFirst();
            double processedCount = 0;
            while (rs.next()) {
                // Slot 0 holds the id, followed by one slot per handled field in the fixed order
                // title, date, cotation, series. That order is not the order of the fields list.
                // Columns are read by name, so the SELECT order does not matter.
                results = new Object[fields.size() + 1];
                fieldIndex = 0;
                results[fieldIndex] = rs.getInt(columnId);
                if (fields.contains(DAOBrolField.TITLE)) {
                    fieldIndex++;
                    results[fieldIndex] = rs.getString(columnTitle);
                }
                if (fields.contains(DAOBrolField.DATE)) {
                    fieldIndex++;
                    results[fieldIndex] = rs.getDate(columnDate);
                }
                if (fields.contains(DAOBrolField.COTATION)) {
                    fieldIndex++;
                    // getInt returns 0 when cote is SQL NULL.
                    results[fieldIndex] = rs.getInt(columnCotation);
                }
                if (fields.contains(DAOBrolField.SERIE)) {
                    serieDisplay = rs.getString(columnSerie);
                    fieldIndex++;
                    // An item with no series gets an empty string, never null.
                    results[fieldIndex] = (serieDisplay == null) ? "" : serieDisplay;
                }
                // processedCount is a double, so the division is not truncated early: the 3rd row
                // of 8 gives 300/8 = 37.5, cast to 37, and the last row gives 100.
                percent = (int) (++processedCount * 100 / maxCount);
                worker.reportProgress(percent, results);
            }
            rs.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public Brol loadBrol(int id) {

        Brol brol = null;
        // RIGHT JOIN from type keeps the item even when its typeId matches no type; tName is then
        // null.
        String str = "SELECT item.*, type.name AS tName FROM type RIGHT JOIN item ON type.id = item.typeId WHERE item.id = " + id;

        try (Statement stmt = dbConnection.createStatement()) {

            ResultSet rs = stmt.executeQuery(str);


            // Only the first row is used.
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
            // The early return still closes the statement through try-with-resources, and no
            // sub-loads run.
            if (brol == null) {
                return null;
            }

            // Each loader catches its own errors, so a failure in one leaves the others and the
            // returned Brol unaffected.
            loadCategories(brol);
            loadSeries(brol);
            loadActors(brol);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return brol;
    }

    private void loadCategories(Brol brol) {
        // The WHERE on itemId keeps only categories linked to this item, even though the join is a
        // LEFT JOIN.
        String str = "SELECT category.*,categoryItemRelation.* FROM category LEFT JOIN categoryItemRelation ON categoryItemRelation.categoryId = category.id WHERE itemId = " + brol.getId();
        ConsoleHelper.writeTitle("Reading categories from db\n" + str);

        try (Statement stmt = dbConnection.createStatement()) {

            ResultSet rs = stmt.executeQuery(str);


            BrolCategory category;
            while (rs.next()) {
                ConsoleHelper.writeTitle("Read category");
                category = new BrolCategory(rs.getInt("id"), rs.getString("name"));
                ConsoleHelper.writeTitle("Category : " + category.getId() + " " + category.getDisplay());
                brol.addCategory(category);
            }
            rs.close();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void loadSeries(Brol brol) {
        String str = "SELECT serie.*,serieItemRelation.* FROM serie LEFT JOIN serieItemRelation ON serieItemRelation.serieId = serie.id WHERE itemId = " + brol.getId();

        ConsoleHelper.writeTitle("Reading series from db\n" + str);

        try (Statement stmt = dbConnection.createStatement()) {

            ResultSet rs = stmt.executeQuery(str);


            SerieItem serieItem;
            while (rs.next()) {
                ConsoleHelper.writeTitle("Read serie");
                // The rank is read as text and stored as it is.
                serieItem = new SerieItem(new Serie(rs.getInt("id"), rs.getString("name")), rs.getString("rank"));
                ConsoleHelper.writeTitle("serie : " + serieItem.getSerie().getId() + " " + serieItem.getSerie().getDisplay() + " rank : " + serieItem.getRank());
                brol.addSerieItem(serieItem);
            }
            rs.close();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void loadActors(Brol brol) {
        // The person id is read through the alias pId because p.* and role.* are both selected.
        // RIGHT JOIN from role keeps actors whose roleId matches no role, and their roleName and
        // info are then null.
        String str = "SELECT  p.id as pId, p.*, role.*, a.itemId, a.roleId, a.roleValue "
                + "FROM role RIGHT JOIN (person AS p INNER JOIN actor AS a ON p.id=a.personId) "
                + "ON role.id=a.roleId "
                + "WHERE itemId = " + brol.getId();

        ConsoleHelper.writeTitle("Reading series from db\n" + str);

        try (Statement stmt = dbConnection.createStatement()) {

            ResultSet rs = stmt.executeQuery(str);


            Actor actor;
            while (rs.next()) {
                ConsoleHelper.writeTitle("Read serie");
                actor = new Actor(rs.getInt("pId"), rs.getString("lastName"));
                // The role id comes from the actor row, so it is set even when no role row
                // matched.
                ActorRole role = new ActorRole(rs.getInt("roleId"), rs.getString("roleName"), rs.getString("roleValue"), rs.getString("info"));
                actor.setRole(role);
                actor.setFirstName(rs.getString("firstName"));
                actor.setBirthdate(rs.getDate("birthdate"));
                // The sex column must hold an EGender constant name. Otherwise the gender is left
                // unset and the actor is still added.
                try {
                    actor.setGender(EGender.valueOf(rs.getString("sex")));
                } catch (IllegalArgumentException | NullPointerException e) {
                    ConsoleHelper.writeLog("Unknown sex value for actor " + actor.getId());
                }
                actor.setPseudo(rs.getString("pseudo"));

                ConsoleHelper.writeTitle("actor : " + actor.toString());
                ConsoleHelper.writeLog("Birthdate : " + actor.getBirthdate());
                // Prints an empty string when the gender could not be set.
                ConsoleHelper.writeLog("Sex : " + (actor.getGender() == null ? "" : actor.getGender().name()));
                brol.addActor(actor);
            }
            rs.close();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public Image getCover(int itemId) {
        Image img;
        try {

            // If the file cannot be read, ImageIO throws an IOException, so a missing cover gives
            // null after the trace is printed.
            img = ImageIO.read(new File(coversPath + itemId + ".jpg"));
        } catch (IOException e) {
            e.printStackTrace();
            img = null;
        }

        return img;
    }
}
