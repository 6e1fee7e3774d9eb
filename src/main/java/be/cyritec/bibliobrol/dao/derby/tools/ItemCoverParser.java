/*
 * Links the image-directory import to the item and itemImage tables. readIds uses the two SELECT
 * strings to split item ids into those without a stored cover and those with one. JPEG files named
 * by such an id are inserted through the cached insert statement. Since confirmReplacement answers
 * false, existing covers stay as they are.
 */
package be.cyritec.bibliobrol.dao.derby.tools;

import be.cyritec.bibliobrol.dao.derby.DerbyFactory;

import java.io.File;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class ItemCoverParser extends ImagesDirectoryParser {

    private PreparedStatement insertImageStatement;
    private PreparedStatement updateImageStatement;
    private String selectMatchingIdsQuery;
    private String selectConflictIdsQuery;

    /**
     * Returning false means a file such as 1236.jpg whose item already has a cover is only
     * reported as progress and never written.
     */
    @Override
    protected boolean confirmReplacement(File image, int itemId) {
        return false;
    }

    @Override
    public PreparedStatement getInsertImageStatement() {
        if (insertImageStatement == null) {
            try {
                // Parameter 1 takes the item id and parameter 2 the raw file bytes; if preparing
                // fails the field stays null, so the next call tries again.
                insertImageStatement = DerbyFactory.getDBConnection().prepareStatement("INSERT INTO itemImage(itemId, itemImage) VALUES(?,?)");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
        }
        return insertImageStatement;
    }

    @Override
    public String getSelectConflictIdsQuery() {
        if (selectConflictIdsQuery == null) {
            selectConflictIdsQuery = "SELECT item.itemId FROM item RIGHT JOIN itemImage ON itemImage.itemId = item.itemId WHERE itemImage IS NOT NULL";
        }
        return selectConflictIdsQuery;
    }

    @Override
    public String getSelectMatchingIdsQuery() {
        if (selectMatchingIdsQuery == null) {
            selectMatchingIdsQuery = "SELECT item.itemId FROM item LEFT JOIN itemImage ON itemImage.itemId = item.itemId WHERE itemImage IS NULL";
        }
        return selectMatchingIdsQuery;
    }

    @Override
    public PreparedStatement getUpdateImageStatement() {
        if (updateImageStatement == null) {
            try {
                updateImageStatement = DerbyFactory.getDBConnection().prepareStatement("UPDATE itemImage SET itemImage = ?  WHERE itemId = ?");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
        }
        return updateImageStatement;
    }
}
