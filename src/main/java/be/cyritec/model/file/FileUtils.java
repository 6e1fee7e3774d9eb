/*
 * Static helpers for files and folders: extension parsing, recursive size and file counting driven
 * by a pausable, cancellable background worker, recursive deletion, copying, unique file naming,
 * and shell display names, icons and dates taken from Swing's FileSystemView and JFileChooser.
 * Every public method is static; one private instance holds the locale bundle and date format and
 * is registered with LanguageHelper on first use through getInstance, so locale-dependent lookups
 * refresh after a PROP_LOCALE change. Most shell lookups are cached lazily in static fields, and
 * the string getters share one localized message for files that do not exist.
 */
package be.cyritec.model.file;

import be.cyritec.debug.ConsoleHelper;
import be.cyritec.model.UnitUtils;
import be.cyritec.model.drawing.MissingIcon;
import be.cyritec.model.exception.SingletonException;
import be.cyritec.model.locale.LanguageHelper;
import be.cyritec.model.thread.AbstractBrolWorker;
import be.cyritec.model.thread.EProgressInfo;

import java.awt.Desktop;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.text.DateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.ResourceBundle;
import java.util.stream.Stream;

import javax.swing.Icon;
import javax.swing.JFileChooser;
import javax.swing.UIManager;
import javax.swing.filechooser.FileSystemView;

import org.apache.commons.logging.LogFactory;

public class FileUtils implements PropertyChangeListener {

    /**
     * Base name of the resource bundle that setLanguage loads and getLocaleStr reads from.
     */
    public static final String LANGUAGE_PATH = "be.cyritec.language.model.file.file";
    private ResourceBundle localeBundle;
    private DateFormat dateFormat;
    /**
     * Cached documents folder; getMyDocumentsPath checks that it still exists before reusing it.
     */
    private static String myDocuments = null;
    /**
     * Raw cached path; getApplicationPath normalizes it to an absolute path on every return.
     */
    private static String applicationPath = null;
    private static FileSystemView fileSystemView = null;
    private static String fileNotFound = null;
    private static JFileChooser fileChooser;
    private static File desktopFolder = null;
    /**
     * Keyed by the exact extension text, so "JPG" and "jpg" are separate entries.
     */
    protected static java.util.Map<String, Icon> iconCache = new java.util.HashMap<String, Icon>();
    private static Icon genericFileIcon = null;
    private static Icon genericFolderIcon = null;
    /**
     * Cleared by setLanguage so the next getter call reads the label from the new bundle.
     */
    private static String desktopName = null;
    private static String myComputerName = null;
    private static Icon myComputerImage = null;
    // SINGLETON
    private static final FileUtils instance;
    /**
     * Set after the first getInstance call, so the language observer is registered and the bundle
     * loaded only once.
     */
    private static boolean initialized = false;

    static {
        // Built before any other static code runs, so the constructor guard sees null here and
        // throws on any later construction.
        instance = new FileUtils();
    }

    private FileUtils() {
        if (instance != null) {
            throw new SingletonException(FileUtils.class);
        }
    }

    /**
     * Every locale-dependent helper goes through this method, which makes the first such call
     * register the instance for locale changes and load the bundle.
     */
    private static FileUtils getInstance() {
        if (!initialized) {
            LanguageHelper.addLanguageHelperObserver(instance);

            instance.setLanguage();
            initialized = true;
        }
        return instance;
    }

    @Override
    protected void finalize() throws Throwable {
        LanguageHelper.removeLanguageHelperObserver(this);
        super.finalize();
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if (LanguageHelper.PROP_LOCALE.equals(evt.getPropertyName())) {
            setLanguage();
        }
    }

    /**
     * Replaces the date format and bundle with ones for the current default locale; if the bundle
     * cannot be loaded, the previous bundle stays and getLocaleStr falls back to its default
     * strings.
     */
    protected void setLanguage() {
        dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
        desktopName = null;
        myComputerName = null;
        try {
            localeBundle = ResourceBundle.getBundle(LANGUAGE_PATH);
        } catch (Exception e) {
            LogFactory.getLog(this.getClass()).debug(e.getMessage(), e);
        }
    }

    private static String format(Date date) {
        return getInstance().dateFormat.format(date);
    }

    /**
     * Returns defaultStr when the bundle is missing or lacks the key, so callers always get a
     * string.
     */
    public static String getLocaleStr(String key, String defaultStr) {
        try {
            return getInstance().localeBundle.getString(key);
        } catch (Exception e) {
            LogFactory.getLog(FileUtils.class).debug(e.getMessage(), e);
            return defaultStr;
        }
    }

    /**
     * Returns the text after the last dot, only when the dot is neither the first nor the last
     * character: "archive.tar.gz" gives "gz", while ".bashrc" and "name." give "".
     */
    public static String getFileExtension(String fileName) {
        if (fileName == null) {
            return "";
        }
        int extSeparatorPsn = fileName.lastIndexOf('.');
        if (0 < extSeparatorPsn && extSeparatorPsn <= fileName.length() - 2) {
            return fileName.substring(extSeparatorPsn + 1);
        } else {
            return "";
        }
    }

    public static String getFileExtension(File file) {
        if (file == null) {
            return "";
        }
        return getFileExtension(file.getName());
    }

    /**
     * Sums file sizes under root; a plain file returns its own length, and with includeSubFolders
     * false only the files directly inside root are counted. Returns 0 when the worker is already
     * cancelled and the partial sum when it is cancelled during a pause.
     */
    public static long getDirectoryLength(AbstractBrolWorker bgw, File root, boolean includeSubFolders) {
        long length = 0L;
        if (!bgw.isCancelled()) {
            if (root.isFile()) {
                return root.length();
            }
            File[] files = root.listFiles();
            // listFiles returns null for a non-directory or on an I/O error, which counts as
            // empty.
            if (files != null) {
                for (File file : files) {
                    // Waits in 50 ms steps while the worker is paused, checking cancellation on
                    // each step.
                    while (bgw.isPaused()) {
                        if (bgw.isCancelled()) {
                            return length;
                        } else {
                            try {
                                Thread.sleep(50L);
                            } catch (InterruptedException consume) {
                                // do nothing
                            }
                        }
                    }
                    if (includeSubFolders || !file.isDirectory()) {
                        length += getDirectoryLength(bgw, file, includeSubFolders);
                    }
                }
            }
        }
        return length;
    }

    /**
     * Counts files under root by threading counter through the recursion, and reports the running
     * count to the worker on every call, once per file and folder visited.
     */
    public static int getFilesCount(AbstractBrolWorker bgw, File root, int counter) {
        bgw.reportProgress(EProgressInfo.CURRENT_INFO.getValue(), String.format(FileUtils.getLocaleStr("bgw.filescount", "Reading the total size of the directory...%d files found"), counter));
        if (!bgw.isCancelled()) {
            if (root.isFile()) {
                counter++;
                return counter;
            } else {
                File[] files = root.listFiles();
                if (files != null) {
                    for (File file : files) {
                        while (bgw.isPaused()) {
                            if (bgw.isCancelled()) {
                                return counter;
                            } else {
                                try {
                                    Thread.sleep(50L);
                                } catch (InterruptedException consume) {
                                    // do nothing
                                }
                            }
                        }
                        // the recursive call returns the running total, not only the files below this entry
                        counter = getFilesCount(bgw, file, counter);
                    }
                }
            }
        }
        return counter;
    }

    /**
     * Opens the file with the desktop's associated application; returns false when desktop actions
     * or the OPEN action are unsupported or opening throws IOException.
     */
    public static boolean open(String file) {
        if (Desktop.isDesktopSupported()) {
            Desktop desktop = Desktop.getDesktop();
            if (desktop.isSupported(Desktop.Action.OPEN)) {
                try {
                    desktop.open(new File(file));
                    return true;
                } catch (IOException e) {
                    LogFactory.getLog(FileUtils.class).debug(e.getMessage(), e);
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Re-validates the cached folder on each call, so a deleted folder is replaced by
     * FileSystemView's current default directory.
     */
    public static String getMyDocumentsPath() {
        if (myDocuments != null) {
            File check = new File(myDocuments);
            if (!check.exists()) {
                myDocuments = null;
            }
        }
        if (myDocuments == null) {
            File docsFile = getFileSystemView().getDefaultDirectory();
            myDocuments = docsFile.getAbsolutePath();
            LogFactory.getLog(FileUtils.class).debug("myDocuments was null, new value : " + myDocuments);
        }
        return myDocuments;
    }

    public static String getApplicationPath() {
        return getApplicationPath(FileUtils.class, true);
    }

    /**
     * Finds the folder holding the class's jar, or the project folder for unpacked classes; with
     * cached false it recomputes and returns the raw string without caching or normalizing it.
     */
    public static String getApplicationPath(Class<?> startingClass, boolean cached) {
        if (!cached || applicationPath == null) {
            int index;
            String classDirectory = "/" + startingClass.getName().replace('.', '/') + ".class";
            // The absolute resource name is resolved through FileUtils' class loader, whatever
            // startingClass is.
            URL url = FileUtils.class.getResource(classDirectory);
            try {
                // URL decoding turns escapes such as %20 back into spaces before the path is cut
                // apart.
                classDirectory = URLDecoder.decode(url.toString(), "UTF-8");
                if (classDirectory.startsWith("jar:file:")) {
                    // keep the jar path between "jar:file:" and "!", then drop the jar file name
                    index = classDirectory.indexOf("!");
                    // Skips the 9 characters of "jar:file:":
                    // "jar:file:/opt/app/lib/app.jar!/be/..." gives "/opt/app/lib/app.jar", and
                    // the next cut leaves "/opt/app/lib".
                    classDirectory = classDirectory.substring(9, index);
                    index = classDirectory.lastIndexOf("/");
                    classDirectory = classDirectory.substring(0, index);
                } else {
                    index = classDirectory.lastIndexOf("/");
                    classDirectory = classDirectory.substring(0, index);
                    // Drops "file:" (5 characters).
                    // "file:/p/target/classes/be/cyritec/model/file/FileUtils.class" becomes
                    // "/p/target/classes/be/cyritec/model/file" here.
                    classDirectory = classDirectory.substring(5, classDirectory.length());
                    // Strips the package folders and a trailing Maven target/ folder when the path
                    // ends with them, to reach the project folder.
                    Package pack = startingClass.getPackage();
                    if (null != pack) {
                        String packPath = pack.toString().replace('.', '/');
                        if (classDirectory.endsWith(packPath.substring(8))) {
                            classDirectory = classDirectory.substring(0, classDirectory.length() - packPath.length());
                        }
                        String maven = "target/";
                        if (classDirectory.endsWith(maven)) {
                            classDirectory = classDirectory.substring(0, classDirectory.length() - maven.length());
                        }
                    }
                }
                // On Windows the URL path keeps a slash before the drive, so "/C:/app" becomes
                // "C:/app".
                if (File.separator.equals("\\")) {
                    classDirectory = classDirectory.substring(1);
                }
            } catch (Exception e) {
                LogFactory.getLog(FileUtils.class).debug(e.getMessage(), e);
            }
            // An exception leaves classDirectory at its last value, which is still cached or
            // returned.
            if (cached) {
                applicationPath = classDirectory;
            } else {
                return classDirectory;
            }
        }
        Path appPath = Paths.get(applicationPath);
        return appPath.toAbsolutePath().normalize().toString();
    }

    /*
     * using nio Paths
     */
    public static void deleteDirectory(Path directoryPath) {
        try (Stream<Path> walk = Files.walk(directoryPath)) {
            // Reverse ordering puts every child path before its parent, so folders are already
            // empty when deleted; each path is printed, and failed deletes are ignored because
            // File.delete only returns false.
            walk
                    .sorted(Comparator.reverseOrder())
                    .map(Path::toFile)
                    .peek(System.out::println)
                    .forEach(File::delete);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes children depth first and then the file itself, returning true only when every delete
     * succeeded; a plain file is deleted directly, and a missing file yields false from its own
     * delete.
     */
    public static boolean deleteDirectory(File file) {
        boolean result = true;
        if (file.exists()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File child : files) {
                    if (child.isDirectory()) {
                        result &= deleteDirectory(child);
                    } else {
                        ConsoleHelper.writeLog("Delete " + child.getAbsolutePath());
                        result &= child.delete();
                    }
                }
            }
        }
        result &= file.delete();
        return result;
    }

    /**
     * One lazily created chooser is reused for icon lookups by getSystemIcon.
     */
    protected static JFileChooser getFileChooser() {
        if (fileChooser == null) {
            fileChooser = new JFileChooser();
        }
        return fileChooser;
    }

    static FileSystemView getFileSystemView() {
        if (fileSystemView == null) {
            fileSystemView = FileSystemView.getFileSystemView();
        }
        return fileSystemView;
    }

    /**
     * Formats with the locale's short date style; a missing file yields the localized not-found
     * message and a formatting error yields "?".
     */
    public static String getFileModificationDateString(File file) {
        if (file != null && file.exists()) {
            try {
                return format(new Date(file.lastModified()));
            } catch (Exception e) {
                LogFactory.getLog(FileUtils.class).debug(e.getMessage(), e);
                return "?";
            }
        }
        return getFileNotFoundLocalizedMsg();
    }

    /**
     * Returns null both for a missing file and when reading the date fails.
     */
    public static Date getFileModificationDate(File file) {
        if (file != null && file.exists()) {
            try {
                return new Date(file.lastModified());
            } catch (Exception e) {
                LogFactory.getLog(FileUtils.class).debug(e.getMessage(), e);
                return null;
            }
        }
        return null;
    }

    public static String getSystemTypeDescription(File file) {
        if (file != null && file.exists()) {
            try {
                return getFileSystemView().getSystemTypeDescription(file);
            } catch (Exception e) {
                // Prefixes the exception message with "?" so the failure is visible in the
                // description.
                return "?" + e.getLocalizedMessage();
            }
        }
        return getFileNotFoundLocalizedMsg();
    }

    /**
     * Reads a separate bundle; the message is cached only on success, so a failed load returns ""
     * and is retried on the next call.
     */
    private static String getFileNotFoundLocalizedMsg() {
        if (fileNotFound == null) {
            try {
                fileNotFound = ResourceBundle.getBundle("be.cyritec.language.model.file.fileparser").getString("file.notfound");
            } catch (Exception e) {
                return "";
            }
        }
        return fileNotFound;
    }

    public static String getSystemDisplayName(File file) {
        return getSystemDisplayName(file, false);
    }

    /**
     * With rootFile true the existence check is skipped, so drive roots are described even when
     * they do not report as existing.
     */
    public static String getSystemDisplayName(File file, boolean rootFile) {
        if (file != null && (rootFile || file.exists())) {
            try {
                FileSystemView fsv = getFileSystemView();
                String fileName = fsv.getSystemDisplayName(file);
                // An empty display name is replaced by the type description plus the path up to
                // its last separator, so "C:\" gives "C:".
                if (fileName.length() < 1) {
                    // rename the Hard Disk: 75 Go Primary as Hard Disk: 75 Go Primary (C:)
                    String drive = file.getAbsolutePath();
                    fileName = String.format("%s (%s)", fsv.getSystemTypeDescription(file), drive.substring(0, drive.lastIndexOf(File.separatorChar)));
                }
                // Drops the extension from the display name with the same dot rule as
                // getFileExtension: "report.pdf" gives "report".
                int extSeparatorPsn = fileName.lastIndexOf('.');
                if (0 < extSeparatorPsn && extSeparatorPsn <= fileName.length() - 2) {
                    return fileName.substring(0, extSeparatorPsn);
                } else {
                    return fileName;
                }
            } catch (Exception e) {
                // Falls back to the plain file name if any FileSystemView call fails.
                try {
                    return file.getName();
                } catch (Exception e1) {
                    return "?";
                }
            }
        } else {
            return getFileNotFoundLocalizedMsg();
        }
    }

    public static String getFileSizeString(File file) {
        if (file != null && file.exists()) {
            try {
                return UnitUtils.getLengthString(file.length());
            } catch (Exception e) {
                return "?";
            }
        }
        return getFileNotFoundLocalizedMsg();
    }

    public static File getDesktopFolder() {
        if (desktopFolder == null) {
            desktopFolder = getFileSystemView().getHomeDirectory();
        }
        return desktopFolder;
    }

    public static String getDesktopName() {
        if (desktopName == null) {
            desktopName = getLocaleStr("file.desktop", "Desktop");
        }
        return desktopName;
    }

    public static String getMyComputerName() {
        if (myComputerName == null) {
            myComputerName = getLocaleStr("file.myComputer", "My Computer");
        }
        return myComputerName;
    }

    public static Icon getMyComputerIcon() {
        if (myComputerImage == null) {
            myComputerImage = UIManager.getDefaults().getIcon("FileView.computerIcon");
        }
        return myComputerImage;
    }

    /**
     * Returns a MissingIcon for null and the generic folder or file icon if the lookup throws.
     */
    public static Icon getSystemIcon(File file) {
        if (file == null) {
            return new MissingIcon();
        }
        try {
            String ext = getFileExtension(file);
            Icon icon = iconCache.get(ext);
            if (icon == null) {
                icon = getFileChooser().getIcon(file);
                // Files without an extension and EXE files (any letter case) are never cached, so
                // their icon is fetched for each file.
                if (!ext.equals("") && !ext.toUpperCase().equals("EXE")) {
                    iconCache.put(ext, icon);
                }
            }
            return icon;
        } catch (Exception e) {
            return file.isDirectory() ? getGenericFolderIcon() : getGenericFileIcon();
        }
    }

    public static Icon getGenericFileIcon() {
        if (genericFileIcon == null) {
            genericFileIcon = UIManager.getDefaults().getIcon("FileView.fileIcon");
        }
        return genericFileIcon;
    }

    public static Icon getGenericFolderIcon() {
        if (genericFolderIcon == null) {
            genericFolderIcon = UIManager.getDefaults().getIcon("FileView.directoryIcon");
        }
        return genericFolderIcon;
    }

    /**
     * Creates missing parent folders first, then copies with replacement and file attributes; an
     * IOException is logged and gives false.
     */
    public static boolean copyAndReplace(File source, File target) {
        System.out.println("FileUtils.copyAndReplace()...using java 7 from " + source + ", to " + target);
        try {
            File targetParent = target.getParentFile();
            if (targetParent != null && !targetParent.exists()) {
                targetParent.mkdirs();
            }
            Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
            return true;
        } catch (IOException e) {
            LogFactory.getLog(FileUtils.class).warn(e.getMessage());
            return false;
        }
    }

    /**
     * Copies bytes through file channels after creating the target's parent folders; returns true
     * only when every byte was transferred, including for an empty source where the loop is
     * skipped.
     */
    @Deprecated
    public static boolean copy(File source, File target) {
        System.out.println("FileUtils.copy()...NOT using java 7");
        FileChannel in = null;
        FileChannel out = null;
        boolean result = false;
        try {
            // avoids "java.io.FileNotFoundException: target\*\** (The system cannot find the path specified)"
            File targetParent = target.getParentFile();
            if (!targetParent.exists()) {
                targetParent.mkdirs();
            }
            // Channel
            in = new FileInputStream(source).getChannel();
            out = new FileOutputStream(target).getChannel();
            // Copy file contents from source to destination
            long size = in.size();
            long position = 0L;
            while (position < size) {
                // transferTo may move fewer bytes than asked, so the loop resumes from the new
                // position; a zero-byte transfer stops it and leaves the result false.
                long transferred = in.transferTo(position, size - position, out);
                if (transferred <= 0L) {
                    break;
                }
                position += transferred;
            }
            result = position >= size;
        } catch (Exception e) {
            LogFactory.getLog(FileUtils.class).warn(String.format("Error on copy file from %s to %s", source.getAbsolutePath(), target.getAbsolutePath()), e);
        } finally {
            // Closing each channel also closes its stream; close errors are ignored so both closes
            // are attempted.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException consume) {
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException consume) {
                }
            }
        }
        return result;
    }

    /**
     * Returns the file unchanged if it does not exist; otherwise builds numbered candidates beside
     * it, such as "photo.jpg" giving "photo_001.jpg", then "photo_002.jpg", while names without a
     * dot use the pattern without one, as "notes" giving "notes_001".
     */
    public static File getIncrementedFile(File file) {
        if (!file.exists()) {
            return file;
        }

        String parent = file.getParentFile() == null ? "" : file.getParentFile().getPath() + File.separator;
        String name = file.getName();
        int extSeparatorPsn = name.lastIndexOf('.');
        String fileExtension = 0 < extSeparatorPsn && extSeparatorPsn <= name.length() - 2 ? name.substring(extSeparatorPsn + 1) : "";
        String nameRoot = parent + name.substring(0, extSeparatorPsn < 0 ? name.length() : extSeparatorPsn);
        String fileNamePattern = extSeparatorPsn < 0 ? "%s_%03d%s" : "%s_%03d.%s";
        int fileIncrement = 0;
        return getIncrementedFile(fileNamePattern, nameRoot, fileIncrement, fileExtension);
    }

    /**
     * Increments before formatting, so the first candidate is _001; candidates run up to _1000,
     * after which the current time in milliseconds replaces the number without an existence check.
     */
    private static File getIncrementedFile(final String fileNamePattern, final String nameRoot, int fileIncrement, final String fileExtension) {
        if (fileIncrement > 999) {
            return new File(String.format("%s_%s.%s", nameRoot, new Date().getTime(), fileExtension));
        }
        File file = new File(String.format(fileNamePattern, nameRoot, ++fileIncrement, fileExtension));
        if (!file.exists()) {
            return file;
        } else {
            return getIncrementedFile(fileNamePattern, nameRoot, fileIncrement, fileExtension);
        }
    }
}
