/*
 * Reads items (brols) from the embedded Derby database over the connection that DerbyFactory
 * holds. loadAsyncBrolsLos builds one SELECT from the requested fields and passes each row, with a
 * running percentage, to the worker. loadBrol reads a single item row, then fills in its
 * categories, series and actors through three more queries. getCover looks for a cover file in the
 * configured item image directory first and otherwise reads the itemImage table through a
 * statement that is prepared lazily and kept in a field.
 */
package be.cyritec.bibliobrol.dao.derby;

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
import be.cyritec.model.bibliobrol.config.EConfig;
import be.cyritec.model.person.EGender;
import be.cyritec.model.thread.AbstractBrolWorker;

import java.awt.Image;
import java.io.File;
import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

public class DerbyBrol implements IBrolDao {
    
    // Statements
    private PreparedStatement loadImageStatement;

    /**
     * Prepares the cover query once and reuses it on every getCover call. A failed prepare is
     * printed and leaves the field null, so the next call tries again. DerbyFactory.connect drops
     * its DerbyBrol, so a new instance prepares its statement on the new connection.
     */
    private PreparedStatement getLoadImageStatement() {
	if (loadImageStatement == null){
	    try {
		loadImageStatement = DerbyFactory.getDBConnection().prepareStatement("SELECT itemImage FROM itemImage WHERE itemId = ?");
	    } catch (SQLException e) {
		e.printStackTrace();
	    }
	}
	return loadImageStatement;
    }

    /**
     * Closes a statement and accepts null. It runs in every finally block here, and an error while
     * closing is printed, not thrown, so it cannot replace the method's own result.
     */
    private static void closeStatement(Statement stmt) {
	if (stmt != null) {
	    try {
		stmt.close();
	    } catch (SQLException e) {
		e.printStackTrace();
	    }
	}
    }
    
    /**
     * Builds one SELECT from the requested fields, runs it, and hands each row to the worker as an
     * Object array with a percentage. The array starts with the item id, then title, date,
     * quotation and serie text, in that fixed order whatever the order of fields, each only if
     * requested. A typeId of 0 reads every type. Errors are printed, and the worker then receives
     * fewer rows or none.
     */
    @Override
    public void loadAsyncBrolsLos(AbstractBrolWorker<Integer> worker, List<DAOBrolField> fields, int typeId) {
	worker.reportProgress("Chargement depuis la DB");
	StringBuilder query = new StringBuilder("SELECT ");
	query.append(" item.itemId");
	if (fields.contains(DAOBrolField.TITLE)) {
	    query.append(", item.itemTitle");
	}
	if (fields.contains(DAOBrolField.DATE)) {
	    query.append(", item.itemPubDate");
	}
	// Series need the joins below. The RIGHT JOIN from serie onto items with their relations keeps
	// items that belong to no serie, and their brolserie is then NULL, because concatenating with
	// NULL gives NULL.
	if (fields.contains(DAOBrolField.SERIE)) {
	    query.append(", serieName || ' ' || serieIRRank as brolserie ");
	}
	if (fields.contains(DAOBrolField.COTATION)) {
	    query.append(", itemQuotation ");
	}
	if (fields.contains(DAOBrolField.SERIE)) {
	    query.append(" FROM serie RIGHT JOIN (");
	    query.append("item LEFT JOIN serieItemRelation ON item.itemId = serieItemRelation.itemId");
	    query.append(") ON serie.serieId = serieItemRelation.serieId");
	} else {
	    query.append(" FROM item ");
	}
	if (typeId != 0) {
	    query.append(" WHERE item.typeId = ");
	    query.append(typeId);
	}
	// Every selected column is grouped, so identical rows (same item, serie and rank) collapse
	// into one. Each optional column ends with a comma, and serieIRRank plus item.itemId close the
	// list. The rows are then ordered by the same columns.
	if (fields.contains(DAOBrolField.SERIE)) {
	    // Example: TITLE and SERIE give " GROUP BY serieName, itemTitle, serieIRRank,
	    // item.itemId". The text after " GROUP BY" is reused whole, so ORDER BY lists the same
	    // four columns in the same order.
	    int groupStart = query.length();
	    query.append(" GROUP BY serieName,");
	    if (fields.contains(DAOBrolField.TITLE)) {
		query.append(" itemTitle,");
	    }
	    if (fields.contains(DAOBrolField.DATE)) {
		query.append(" itemPubDate,");
	    }
	    if (fields.contains(DAOBrolField.COTATION)) {
		query.append(" itemQuotation ,");
	    }
	    query.append(" serieIRRank, item.itemId");
	    query.append(" ORDER BY" + query.substring(groupStart + " GROUP BY".length()));
	} else {
	    // Without series, rows sort by the chosen columns, and item.itemId comes last. Putting it
	    // last also closes the trailing comma that each optional column leaves.
	    query.append(" ORDER BY");
	    if (fields.contains(DAOBrolField.TITLE)) {
		query.append(" item.itemTitle,");
	    }
	    if (fields.contains(DAOBrolField.DATE)) {
		query.append(" itemPubDate,");
	    }
	    if (fields.contains(DAOBrolField.COTATION)) {
		query.append(" itemQuotation ,");
	    }
	    query.append(" item.itemId");
	}
	Statement stmt = null;
	try {
	    // ResultSet en mode TYPE_SCROLL_SENSITIVE pour pouvoir le parcourir par l'avant et l'arriere
	    stmt = DerbyFactory.getDBConnection().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
	    worker.reportProgress("Lecture des ouvrages de la DB");
	    ResultSet rs = stmt.executeQuery(query.toString());
	    ResultSetMetaData rsmd = rs.getMetaData();
	    rsmd.getColumnCount();
	    // Columns are read by label, and the serie text comes from the brolserie alias set in the
	    // select list.
	    String columnId = "itemId";
	    String columnTitle = "itemTitle";
	    String columnDate = "itemPubDate";
	    String columnCotation = "itemQuotation";
	    String columnSerie = "brolserie";
	    int percent = 0;
	    //Récupération du nombre de lignes
	    rs.last(); // positionner le curseur à la dernière ligne du jeu d'enregistrements
	    // The row count is found by scrolling to the last row, which is why the statement is
	    // scrollable. An empty result gives 0, the loop never runs, and the division by maxCount
	    // is never reached.
	    int maxCount = rs.getRow();
	    rs.beforeFirst(); // positionner le curseur à sa place initiale c-a-d avant
	    // la premiere ligne
	    double processedCount = 0;
	    while (rs.next()) {
		Object[] results = new Object[fields.size() + 1];// ajout de 1 colomn derriere car 1 est toujours ajouté pour l'id
		int fieldIndex = 0;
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
		    results[fieldIndex] = rs.getInt(columnCotation);
		}
		if (fields.contains(DAOBrolField.SERIE)) {
		    String serieDisplay = rs.getString(columnSerie);
		    fieldIndex++;
		    // An item with no serie yields NULL, which is stored as an empty string so the serie
		    // entry is never null.
		    results[fieldIndex] = serieDisplay == null ? "" : serieDisplay;
		}
		// Example: with 4 rows, the first reports (int)(1*100/4) = 25 and the last 100.
		// processedCount is a double, so nothing is truncated before the division.
		percent = (int) ((processedCount += 1) * 100 / maxCount);
		worker.reportProgress(percent, results);
	    }
	    rs.close();
	} catch (Exception ex) {
	    ex.printStackTrace();
	} finally {
	    closeStatement(stmt);
	}
    }
    
    
    /**
     * Reads one item with its type name, then fills its categories, series and actors with three
     * further queries. Returns null when no item has this id. The RIGHT JOIN keeps an item whose
     * type row is absent, and its type name is then null. If an exception occurs after the item is
     * built, the partly filled object is still returned.
     */
    @Override
    public Brol loadBrol(int id) {
	Brol brol = null;
	String query = "SELECT item.*, typeName FROM type RIGHT JOIN item ON type.typeId = item.typeId WHERE item.itemId = " + id;
	Statement stmt = null;
	try {
	    stmt = DerbyFactory.getDBConnection().createStatement();
	    ResultSet rs = stmt.executeQuery(query);
	    if (rs.next()) {
		brol = new Brol(rs.getInt("itemId"));
		brol.setTitle(rs.getString("itemTitle"));
		brol.setSynopsis(rs.getString("itemSynopsis"));
		brol.setDate(rs.getDate("itemPubDate"));
		brol.setCotation(rs.getInt("itemQuotation"));
		brol.setComment(rs.getString("itemComment"));
		brol.setBrolType(new BrolType(rs.getInt("typeId"), rs.getString("typeName")));
	    }
	    rs.close();
	    // Stops before the three sub-loads, which all query by the item's id.
	    if (brol == null) {
		return null;
	    }
	    // Each loader catches its own errors, so one that fails does not stop the others from
	    // running.
	    loadCategories(brol);
	    loadSeries(brol);
	    loadActors(brol);
	} catch (Exception ex) {
	    ex.printStackTrace();
	} finally {
	    closeStatement(stmt);
	}
	return brol;
    }

    /**
     * Loading categories for a brol.
     * @param brol the brol to load the categories.
     */
    private void loadCategories(Brol brol) {
	// The WHERE on itemId keeps only the category rows joined to this item, so categories with no
	// relation to it do not appear.
	String query = "SELECT category.*,categoryItemRelation.* FROM category LEFT JOIN categoryItemRelation ON categoryItemRelation.categoryId = category.categoryId WHERE itemId = " + brol.getId();
	ConsoleHelper.writeTitle("Reading categories from db\n" + query);
	Statement stmt = null;
	try {
	    stmt = DerbyFactory.getDBConnection().createStatement();
	    ResultSet rs = stmt.executeQuery(query);
	    while (rs.next()) {
		ConsoleHelper.writeTitle("Read category");
		BrolCategory category = new BrolCategory(rs.getInt("categoryId"), rs.getString("categoryName"));
		ConsoleHelper.writeTitle("Category : " + category.getId() + " " + category.getDisplay());
		brol.addCategory(category);
	    }
	    rs.close();
	} catch (Exception ex) {
	    ex.printStackTrace();
	} finally {
	    closeStatement(stmt);
	}
    }
    
    /**
     * Loading series for a brol.
     * @param brol the brol to load the series.
     */
    private void loadSeries(Brol brol) {
	String query = "SELECT serie.*,serieItemRelation.* FROM serie LEFT JOIN serieItemRelation ON serieItemRelation.serieId = serie.serieId WHERE itemId = " + brol.getId();
	ConsoleHelper.writeTitle("Reading series from db\n" + query);
	Statement stmt = null;
	try {
	    stmt = DerbyFactory.getDBConnection().createStatement();
	    ResultSet rs = stmt.executeQuery(query);
	    while (rs.next()) {
		ConsoleHelper.writeTitle("Read serie");
		// The rank is read as text from serieIRRank and is stored with its serie.
		SerieItem serieItem = new SerieItem(new Serie(rs.getInt("serieId"), rs.getString("serieName")), rs.getString("serieIRRank"));
		ConsoleHelper.writeTitle("serie : " + serieItem.getSerie().getId() + " " + serieItem.getSerie().getDisplay() + " rank : " + serieItem.getRank());
		brol.addSerieItem(serieItem);
	    }
	    rs.close();
	} catch (Exception ex) {
	    ex.printStackTrace();
	} finally {
	    closeStatement(stmt);
	}
    }

    private void loadActors(Brol brol) {
	// Aliasing p.personId as pId gives the person id its own label, which is read below. The RIGHT
	// JOIN from role keeps actors whose roleId has no role row, and their role name and info are
	// then null.
	String query = "SELECT  p.personId as pId, p.*, role.*, a.itemId, a.roleId, a.roleValue FROM role RIGHT JOIN (person AS p INNER JOIN actor AS a ON p.personId=a.personId) ON role.roleId=a.roleId WHERE itemId = " + brol.getId();
	ConsoleHelper.writeTitle("Reading actors from db\n" + query);
	Statement stmt = null;
	try {
	    stmt = DerbyFactory.getDBConnection().createStatement();
	    ResultSet rs = stmt.executeQuery(query);
	    while (rs.next()) {
		ConsoleHelper.writeTitle("Reading role for actor");
		Actor actor = new Actor(rs.getInt("pId"), rs.getString("lastName"));
		ActorRole role = new ActorRole(rs.getInt("roleId"), rs.getString("roleName"), rs.getString("roleValue"), rs.getString("roleInfo"));
		actor.setRole(role);
		actor.setFirstName(rs.getString("firstName"));
		actor.setBirthdate(rs.getDate("birthdate"));
		// A sex column that holds no EGender constant name leaves the gender unset, and the actor
		// is still added.
		String sex = rs.getString("sex");
		try {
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
	} finally {
	    closeStatement(stmt);
	}
    }

    /**
     * Returns the cover for an item, or null, and rejects ids below 1. When an item image
     * directory is configured, only <dir>/<id>.jpg is tried, for example 42.jpg for item 42. A
     * missing file returns null without a database lookup, and only a read error falls through to
     * the itemImage table.
     */
    @Override
    public Image getCover(int itemId) {
	if (itemId < 1){
	    System.err.println("DerbyBrol.getCover() non valid item : " + itemId);
	    return null;
	}
	String path = DerbyFactory.getInstance().getIConfigDao().loadConfigValue(EConfig.DB_VAL_ITEM_IMG_DIR_NAME);
	if (path != null){
	    try {
		File file = new File(path + File.separator + itemId + ".jpg");
		if (!file.exists()){
		    return null;
		}
		return ImageIO.read(file);
	    } catch (IOException e) {
		e.printStackTrace();
	    }
	}
	try {
	    // The getter must run first, because it prepares the statement that the next line reads
	    // straight from the field.
	    getLoadImageStatement().setInt(1, itemId);
	    ResultSet rs = loadImageStatement.executeQuery();
	    if (!rs.next()){
		System.out.println("DerbyBrol.getCover() nothing found for " + itemId);
		return null;
	    }
	    // cast le resultat en tableau de byte et le transforme en image
	    ImageIcon image = new ImageIcon(rs.getBytes(1));
	    if (image == null){
		return null;
	    }
	    return image.getImage();
	} catch (SQLException e) {
	    e.printStackTrace();
	    return null;
	}
    }
    
}
