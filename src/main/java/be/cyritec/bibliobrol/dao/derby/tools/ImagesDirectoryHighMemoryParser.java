package be.cyritec.bibliobrol.dao.derby.tools;

import be.cyritec.bibliobrol.dao.derby.DerbyFactory;
import be.cyritec.model.file.AbstractFileParser;
import be.cyritec.model.file.FileUtils;
import be.cyritec.model.thread.AbstractBrolWorker;
import be.cyritec.model.thread.EProgressInfo;

import java.io.File;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.sql.Blob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;

/**
 * Cette classe permet de charger en DB beaucoup d'images en mémoire.
 * 
 * <pre>
 * usage : écrire 3 requêtes :
 * - insertImageQuery : return PreparedStatement ("INSERT INTO
 * stablePersonImage(stablePersonName, stablePersonImage) VALUES(?,?)");
 * - selectMatchingIdsQuery : stmt = createStatement("SELECT
 * stablePerson.stablePersonName FROM stablePerson LEFT JOIN stablePersonImage ON
 * stablePersonImage.stablePersonName = stablePerson.stablePersonName WHERE
 * stablePersonImage IS NULL");
 * - selectConflictIdsQuery : stmt = createStatement("SELECT
 * stablePerson.stablePersonName FROM stablePerson RIGHT JOIN stablePersonImage ON
 * stablePersonImage.stablePersonName = stablePerson.stablePersonName WHERE
 * stablePersonImage IS NOT NULL");
 * </pre>
 * 
 * ensuite parse(...).
 */
public abstract class ImagesDirectoryHighMemoryParser extends AbstractFileParser<Long> {

    /**
     * File extensions accepted, compared in upper case, so "photo.jpg", "photo.JPG" and
     * "photo.jpeg" all pass.
     */
    private List<String> extensions;
    private String fileName;
    private String fileExtension;

    /**
     * Keys are the ids loaded by readIds. Each value stays null until performOnFile finds a file
     * named after that id, and only non-null entries are used afterwards.
     */
    private Map<Integer, File> matchingFiles;
    private Map<Integer, File> conflictFiles;

    public ImagesDirectoryHighMemoryParser() {
        super();
        extensions = new ArrayList<String>();
        matchingFiles = new HashMap<Integer, File>();
        conflictFiles = new HashMap<Integer, File>();
        extensions.add("JPEG");
        extensions.add("JPG");
    }

    public abstract PreparedStatement getInsertImageStatement();

    public abstract PreparedStatement getUpdateImageStatement();

    public abstract String getSelectMatchingIdsQuery();

    public abstract String getSelectConflictIdsQuery();

    /**
     * Runs only after the whole directory walk, because it reads the files collected in
     * matchingFiles and conflictFiles. A failing image is printed and the loop moves on to the
     * next one.
     */
    private void insertIntoDB(AbstractBrolWorker<Long> bgw) {

        System.out.println("ImagesDirectoryParser.insertIntoDB()");
        bgw.reportProgress(EProgressInfo.CURRENT_INFO.getValue(), getProgressMax() + " fichiers trouvés, début des insertions dans la DB.");

        Blob blob = null;

        try {
            for (Map.Entry<Integer, File> entry : matchingFiles.entrySet()) {

                // Ids with no image in the directory keep a null file and are skipped.
                if (entry.getValue() == null) continue;

                try {

                    // a freed blob cannot be reused, so each image gets its own
                    blob = DerbyFactory.getDBConnection().createBlob();
                    getInsertImageStatement().setInt(1, entry.getKey());
                    ImageIcon ii = new ImageIcon(entry.getValue().getAbsolutePath());

                    // using blob
                    ObjectOutputStream oos = new ObjectOutputStream(blob.setBinaryStream(1));
                    oos.writeObject(ii);
                    oos.close();
                    getInsertImageStatement().setBlob(2, blob);
                    getInsertImageStatement().execute();

                } catch (SQLException sqlex) {
                    sqlex.printStackTrace();

                } catch (IOException ioex) {
                    ioex.printStackTrace();

                } finally {
                    try {
                        if (blob != null) blob.free();
                    } catch (SQLException sqlex) {
                        sqlex.printStackTrace();
                    }
                }
            }
            try {
                getInsertImageStatement().close();
            } catch (SQLException sqlex) {
                sqlex.printStackTrace();
            }
            for (Map.Entry<Integer, File> entry : conflictFiles.entrySet()) {
                if (entry.getValue() == null) continue;
                if (confirmReplacement(entry.getValue(), entry.getKey())) {
                }
            }
        } catch (Exception ex) {}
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
     * Order matters here: readIds fills the id maps that performOnFile matches against during
     * super.parse. insertIntoDB then stores the files gathered by that walk.
     */
    @Override
    public long parse(AbstractBrolWorker<Long> bgw) {
        System.out.println("ImagesDirectoryParser.parse()");
        readIds(bgw);
        long progressMax = super.parse(bgw);
        insertIntoDB(bgw);
        return progressMax;
    }

    /**
     * Charge depuis la DB les ids sans image (matchingFiles) et les ids ayant
     * déjà une image (conflictFiles).
     * 
     * @param bgw
     */
    public void readIds(AbstractBrolWorker<Long> bgw) {
        System.out.println("ImagesDirectoryParser.readIds()");
        bgw.reportProgress(EProgressInfo.CURRENT_INFO.getValue(), "chargement des images la DB");
        // Cleared so ids and files from an earlier parse do not carry over.
        matchingFiles.clear();
        conflictFiles.clear();
        Statement stmt = null;
        try {
            stmt = DerbyFactory.getDBConnection().createStatement();
            ResultSet rs = stmt.executeQuery(getSelectMatchingIdsQuery());

            try {
                while (rs.next()) {
                    // Registers the id with no file yet. performOnFile later puts the matching
                    // file in its place.
                    matchingFiles.put(rs.getInt(1), null);
                }
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            // Re-executing on the same Statement closes the previous ResultSet, which was fully
            // read just above.
            rs = stmt.executeQuery(getSelectConflictIdsQuery());

            try {
                while (rs.next()) {
                    conflictFiles.put(rs.getInt(1), null);
                }
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            rs.close();

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (stmt != null) stmt.close();
            } catch (SQLException sqlex) {
                sqlex.printStackTrace();
            }
        }
        System.out.println("ImagesDirectoryParser.readIds() matchingFiles : " + matchingFiles.size() + ", conflictFiles : " + conflictFiles.size());
        bgw.reportProgress(EProgressInfo.CURRENT_INFO.getValue(), matchingFiles.size() + " personnes sans images");
        bgw.reportProgress(EProgressInfo.CURRENT_INFO.getValue(), conflictFiles.size() + " personnes avec images");
    }

    /**
     * Cette méthode récupère le nom du fichier et recherche l'id y correspondant.
     * ex : 1236.jpg pour id = 1236. Si l'id existe dans la liste des orphelins ou
     * dans la liste des doublons, le fichier est conservé pour être traité après
     * le parcours du répertoire.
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

                // Names that are not plain numbers, such as "cover.jpg", only advance the progress
                // and are skipped.
                fileId = Integer.parseInt(fileName);
                System.out.println("ImagesDirectoryParser.performOnFile() fileName : " + fileId + ", conflict? " + conflictFiles.containsKey(fileId) + ", matching? " + matchingFiles.containsKey(fileId));

            } catch (NumberFormatException ex) {
                bgw.reportProgress(progress);
                return false;
            }

            // Conflicts are tested first, so an id present in both maps is handled as a conflict.
            if (conflictFiles.containsKey(fileId)) {
                // update person
                conflictFiles.put(fileId, file);
            } else if (matchingFiles.containsKey(fileId)) {
                // If two files map to the same id, such as 1236.jpg and 1236.jpeg, the one walked
                // last replaces the earlier one.
                matchingFiles.put(fileId, file);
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
