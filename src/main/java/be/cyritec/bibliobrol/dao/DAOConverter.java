/*
 * Copies the bibliobrol data from the Access database into Derby as one Derby transaction. It
 * empties the Derby tables, then reads each Access table in TABLES order and inserts every row,
 * binding each column with the SQL type Derby expects for that parameter. Finally it moves each
 * identity column past the highest copied id. On any SQLException the transaction is rolled back
 * and 0 is returned; otherwise the result counts the rows inserted over all tables.
 */
package be.cyritec.bibliobrol.dao;

import be.cyritec.bibliobrol.dao.derby.DerbyFactory;
import be.cyritec.bibliobrol.dao.msaccess.MsAccessFactory;
import be.cyritec.debug.ConsoleHelper;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Transfert des données d'une DB MsAccess (chemin configuré) vers la DB Derby. Les données Derby
 * sont remplacées, les ids sont conservés.
 */
public class DAOConverter {

    /**
     * Table Access, table Derby, colonnes Access, colonnes Derby (même ordre), colonne identité
     * Derby. L'ordre respecte les clés étrangères Derby.
     */
    private static final String[][] TABLES = {
        {"type", "type", "id,name", "typeId,typeName", "typeId"},
        {"category", "category", "id,name", "categoryId,categoryName", "categoryId"},
        {"serie", "serie", "id,name", "serieId,serieName", "serieId"},
        {"role", "role", "id,roleName,info", "roleId,roleName,roleInfo", "roleId"},
        {"person", "person", "id,lastName,firstName,pseudo,birthdate,sex", "personId,lastName,firstName,pseudo,birthdate,sex", "personId"},
        {"item", "item", "id,itemTitle,synopsis,pubDate,cote,comment,typeId", "itemId,itemTitle,itemSynopsis,itemPubDate,itemQuotation,itemComment,typeId", "itemId"},
        {"categoryItemRelation", "categoryItemRelation", "categoryId,itemId", "categoryId,itemId", null},
        {"serieItemRelation", "serieItemRelation", "serieId,itemId,rank", "serieId,itemId,serieIRRank", null},
        {"actor", "actor", "itemId,personId,roleId,roleValue", "itemId,personId,roleId,roleValue", null}
    };

    /** Tables Derby vidées avant le transfert, dépendantes d'abord. */
    private static final String[] CLEARED = {"actor", "serieItemRelation", "categoryItemRelation", "itemImage",
        "personImage", "typeImage", "item", "category", "serie", "role", "person", "type"};

    /**
     * @return le nombre de lignes copiées
     */
    public int msAccess2derby() {
        int copied = 0;
        Connection access = new MsAccessFactory().getDBConnection();
        Connection derby = DerbyFactory.getDBConnection();
        try {
            // With auto-commit off, the deletes and inserts belong to one transaction that the
            // catch block can roll back.
            derby.setAutoCommit(false);
            Statement derbyStmt = derby.createStatement();
            // Children come before parents, so no delete removes a row that a foreign key still
            // references; the image tables are emptied too, although TABLES does not refill them.
            for (String table : CLEARED) {
                derbyStmt.executeUpdate("DELETE FROM " + table);
            }
            for (String[] table : TABLES) {
                ConsoleHelper.writeLog("Access -> Derby : " + table[0]);
                // The count comes from the Derby column list, which must match the Access list in
                // length and order because column i binds parameter i; item's seven columns give
                // seven placeholders, "?,?,?,?,?,?,?".
                int columns = table[3].split(",").length;
                int maxId = 0;
                try (PreparedStatement insert = derby.prepareStatement("INSERT INTO " + table[1] + "(" + table[3]
                        + ") VALUES(" + "?,".repeat(columns - 1) + "?)");
                        Statement accessStmt = access.createStatement();
                        ResultSet rs = accessStmt.executeQuery("SELECT " + table[2] + " FROM " + table[0])) {
                    while (rs.next()) {
                        for (int i = 1; i <= columns; i++) {
                            Object value = rs.getObject(i);
                            if (value == null) {
                                // setNull needs the Derby column type because a null read from
                                // Access carries no type.
                                insert.setNull(i, insert.getParameterMetaData().getParameterType(i));
                            } else {
                                insert.setObject(i, value, insert.getParameterMetaData().getParameterType(i));
                            }
                        }
                        insert.executeUpdate();
                        // The first column is the id of the entity tables; for item rows with ids
                        // 3, 9 and 5, maxId ends at 9 and the identity restarts at 10.
                        maxId = Math.max(maxId, rs.getInt(1));
                        copied++;
                    }
                }
                if (table[4] != null) {
                    // les ids générés ensuite suivent les ids copiés
                    derbyStmt.executeUpdate("ALTER TABLE " + table[1] + " ALTER COLUMN " + table[4] + " RESTART WITH " + (maxId + 1));
                }
            }
            derby.commit();
            derby.setAutoCommit(true);
        } catch (SQLException e) {
            ConsoleHelper.writeLog("Access -> Derby : " + e.getLocalizedMessage());
            e.printStackTrace();
            // The rollback discards rows inserted before the failure, so none of them count as
            // copied.
            copied = 0;
            try {
                derby.rollback();
                derby.setAutoCommit(true);
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
        }
        ConsoleHelper.writeLog("Access -> Derby : " + copied + " lignes copiées");
        return copied;
    }
}
