package be.cyritec.bibliobrol.dao.derby.tools;

import be.cyritec.bibliobrol.dao.derby.DerbyFactory;
import be.cyritec.model.file.AbstractFileParser;
import be.cyritec.model.file.FileUtils;
import be.cyritec.model.thread.AbstractBrolWorker;
import be.cyritec.model.thread.EProgressInfo;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * Cette classe permet de charger en DB beaucoup d'images.
 * 
 * <pre>
 * usage : écrire 3 requêtes :
 * - insertImageQuery : return PreparedStatement ("INSERT INTO stablePersonImage(stablePersonName, stablePersonImage) VALUES(?,?)");
 * - selectMatchingIdsQuery : 
 * stmt = createStatement("SELECT stablePerson.stablePersonName FROM stablePerson LEFT JOIN stablePersonImage ON stablePersonImage.stablePersonName = stablePerson.stablePersonName WHERE stablePersonImage IS NULL");
 * - selectConflictIdsQuery : 
 * stmt = createStatement("SELECT stablePerson.stablePersonName FROM stablePerson RIGHT JOIN stablePersonImage ON stablePersonImage.stablePersonName = stablePerson.stablePersonName WHERE stablePersonImage IS NOT NULL");
 * </pre>
 * 
 * ensuite parse(...).
 */
public abstract class ImagesDirectoryParser extends AbstractFileParser<Long> {

    private List<String> extensions;
    private String fileName;
    private String fileExtension;

    /**
     * Plain lists of ids. Each contains() call scans the whole list, so the cost per file grows
     * with the number of ids.
     */
    private List<Integer> matchingIds;
    private List<Integer> conflictIds;

    public ImagesDirectoryParser() {
        super();
        extensions = new ArrayList<String>();
        matchingIds = new ArrayList<Integer>();
        conflictIds = new ArrayList<Integer>();
        extensions.add("JPEG");
        extensions.add("JPG");
    }

    public abstract PreparedStatement getInsertImageStatement();

    public abstract PreparedStatement getUpdateImageStatement();

    public abstract String getSelectMatchingIdsQuery();

    public abstract String getSelectConflictIdsQuery();

    private void updateImage(int id, File file, AbstractBrolWorker<Long> bgw) {

        System.out.println("ImagesDirectoryParser.insertIntoDB()");

    }

    /**
     * Stores the raw file bytes as they are. The id goes in parameter 1 and the image in parameter
     * 2, matching the column order of the subclasses' INSERT statements.
     */
    private void insertImage(int id, File image, AbstractBrolWorker<Long> bgw) {

        System.out.println("ImagesDirectoryParser.insertIntoDB()");

        bgw.reportProgress(EProgressInfo.CURRENT_INFO.getValue(), " insertion de " + image + " dans la DB.");

        try {

            getInsertImageStatement().setInt(1, id);

            byte[] bytes;
            // Try-with-resources closes the file even when readFully throws.
            try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(image)))) {
                // The buffer is sized from available(). readFully then reads exactly that many
                // bytes, or throws EOFException if the stream ends first.
                bytes = new byte[in.available()];
                in.readFully(bytes);
            }

            getInsertImageStatement().setBytes(2, bytes);
            getInsertImageStatement().execute();

        } catch (SQLException sqlex) {
            sqlex.printStackTrace();

        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Demande à l'utilisateur s'il souhaite remplacer l'image existante dans la
     * DB.
     * 
     * @param image image qui va remplacer l'ancienen dans la DB.
     * @param id
     * @return true si oui.
     */
    protected abstract boolean confirmReplacement(File image, int id);

    /**
     * readIds must run before the walk, because here each file is inserted as soon as
     * performOnFile matches it.
     */
    @Override
    public long parse(AbstractBrolWorker<Long> bgw) {
        System.out.println("ImagesDirectoryParser.parse()");
        readIds(bgw);
        return super.parse(bgw);
    }

    /**
     * Charge depuis la DB les ids sans image (matchingIds) et les ids ayant
     * déjà une image (conflictIds).
     * 
     * @param bgw
     */
    public void readIds(AbstractBrolWorker<Long> bgw) {
        System.out.println("ImagesDirectoryParser.readIds()");
        bgw.reportProgress(EProgressInfo.CURRENT_INFO.getValue(), "chargement des images la DB");
        matchingIds.clear();
        conflictIds.clear();
        try (Statement stmt = DerbyFactory.getDBConnection().createStatement()) {
            ResultSet rs = stmt.executeQuery(getSelectMatchingIdsQuery());

            try {
                while (rs.next()) {
                    matchingIds.add(rs.getInt(1));
                }
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            // Re-executing on the same Statement closes the previous ResultSet, which was fully
            // read just above.
            rs = stmt.executeQuery(getSelectConflictIdsQuery());

            try {
                while (rs.next()) {
                    conflictIds.add(rs.getInt(1));
                }
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            rs.close();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        System.out.println("ImagesDirectoryParser.readIds() matchingIds : " + matchingIds.size() + ", conflictIds : " + conflictIds.size());
        bgw.reportProgress(EProgressInfo.CURRENT_INFO.getValue(), matchingIds.size() + " personnes sans images");
        bgw.reportProgress(EProgressInfo.CURRENT_INFO.getValue(), conflictIds.size() + " personnes avec images");
    }

    /**
     * Cette méthode récupère le nom du fichier et recherche l'id y correspondant.
     * ex : 1236.jpg pour id = 1236. Si l'id existe dans la liste des orphelins, le
     * fichier est inséré dans la DB. Si l'id existe dans la liste des doublons,
     * l'utilisaeur est sollicité pour pouvoir remplacer l'ancienne image.
     * 
     * @param file
     * @param progress
     * @param deep
     * @param bgw
     * @return false (toutes les images doivent être traitées)
     */
    @Override
    protected boolean performOnFile(AbstractBrolWorker<Long> bgw, File file, int progress, int deep) {

        fileExtension = FileUtils.getFileExtension(file).toUpperCase();
        if (extensions.contains(fileExtension)) {

            fileName = file.getName();
            // The name is cut at the first dot: "1236.jpg" gives "1236", and "1236.old.jpg" also
            // gives "1236".
            fileName = fileName.substring(0, fileName.indexOf('.'));
            int fileId;

            try {

                fileId = Integer.parseInt(fileName);
                System.out.println("ImagesDirectoryParser.performOnFile() fileName : " + fileId + ", conflict? " + conflictIds.contains(fileId) + ", matching? " + matchingIds.contains(fileId));

            } catch (NumberFormatException ex) {
                bgw.reportProgress(progress);
                return false;
            }

            // Conflicts are tested first, so an id in both lists is never inserted.
            // confirmReplacement is asked once for each matching file.
            if (conflictIds.contains(fileId)) {
                // update person
                if (confirmReplacement(file, fileId)) {
                    bgw.reportProgress(EProgressInfo.CURRENT_INFO.getValue(), "Remplacement de l'image par " + file);
                    updateImage(fileId, file, bgw);
                }

            } else if (matchingIds.contains(fileId)) {
                // The id stays in matchingIds after the insert, so a second file with the same
                // id, such as 1236.jpeg after 1236.jpg, attempts another insert.
                insertImage(fileId, file, bgw);
            } else {
                bgw.reportProgress(progress);
                return false;
            }

            bgw.reportProgress(progress, file.getName());

        } else {
            bgw.reportProgress(progress);
        }
        return false;
    }
}
