/*
 * Links the same directory import to the person and personImage tables. The matching query lists
 * person ids with no personImage row, and the conflict query lists ids that have one. Each
 * statement and query string is built on first request and reused for the rest of the parse. A
 * JPEG named by a person id is inserted only when that person has no picture yet.
 */
package be.cyritec.bibliobrol.dao.derby.tools;

import be.cyritec.bibliobrol.dao.derby.DerbyFactory;

import java.io.File;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class PersonPictureParser extends ImagesDirectoryParser {

    private PreparedStatement insertImageStatement;
    private PreparedStatement updateImageStatement;
    private String selectMatchingIdsQuery;
    private String selectConflictIdsQuery;

    /**
     * Always false, so the parent's replacement branch never runs for persons who already have a
     * picture.
     */
    @Override
    protected boolean confirmReplacement(File image, int personId) {
        return false;
    }

    @Override
    public PreparedStatement getInsertImageStatement() {
        if (insertImageStatement == null) {
            try {
                insertImageStatement = DerbyFactory.getDBConnection().prepareStatement("INSERT INTO personImage(personId, personImage) VALUES(?,?)");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
        }
        return insertImageStatement;
    }

    @Override
    public String getSelectConflictIdsQuery() {
        if (selectConflictIdsQuery == null) {
            selectConflictIdsQuery = "SELECT person.personId FROM person RIGHT JOIN personImage ON personImage.personId = person.personId WHERE personImage IS NOT NULL";
        }
        return selectConflictIdsQuery;
    }

    @Override
    public String getSelectMatchingIdsQuery() {
        if (selectMatchingIdsQuery == null) {
            selectMatchingIdsQuery = "SELECT person.personId FROM person LEFT JOIN personImage ON personImage.personId = person.personId WHERE personImage IS NULL";
        }
        return selectMatchingIdsQuery;
    }

    @Override
    public PreparedStatement getUpdateImageStatement() {
        if (updateImageStatement == null) {
            try {
                // Unlike the insert, the image is parameter 1 and the person id is parameter 2, so
                // values must be bound in that order.
                updateImageStatement = DerbyFactory.getDBConnection().prepareStatement("UPDATE personImage SET personImage = ?  WHERE personId = ?");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
        }
        return updateImageStatement;
    }
}
