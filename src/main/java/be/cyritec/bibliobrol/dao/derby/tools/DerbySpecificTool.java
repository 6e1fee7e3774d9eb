/*
 * Runs raw SQL on the connection from DerbyFactory and stores one image file's bytes as a
 * typeImage row; exceptions are printed, not rethrown.
 */
package be.cyritec.bibliobrol.dao.derby.tools;

import be.cyritec.bibliobrol.dao.derby.DerbyFactory;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.sql.PreparedStatement;
import java.sql.Statement;

public class DerbySpecificTool {

    /**
     * Executes any SQL text as given; try-with-resources closes the statement, but the connection
     * itself is left open.
     */
    public static void execute(final String query) {
        try (Statement statement = DerbyFactory.getDBConnection().createStatement()) {
            statement.execute(query);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public static void main(String[] args) {
        try {
            int id = 5;
            String path = "/home/someuser/Bureau/itunes2aqua.png";
            // The two placeholders take the type id first, then the image bytes.
            PreparedStatement insertImageStatement = DerbyFactory.getDBConnection().prepareStatement("INSERT INTO typeImage(typeId, typeImage) VALUES(?,?)");
            insertImageStatement.setInt(1,id);
            DataInputStream dis = new DataInputStream(new BufferedInputStream(new FileInputStream(new File(path))));
            // The buffer is sized from available(), then filled by a single read call.
            byte[] bytes = new byte[dis.available()];
            dis.read(bytes);
            insertImageStatement.setBytes(2, bytes);
            insertImageStatement.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
