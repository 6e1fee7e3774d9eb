/*
 * Renames each file whose extension matches the configured one, or every file when that is empty,
 * by applying a regex replace to the name and then adding a prefix and postfix. Each outcome is
 * reported to the worker. The setters for search text, prefix and postfix keep validReplacement up
 * to date. With none of the three set, each file only produces an error report.
 */
package be.cyritec.model.file.renamer.old;

import be.cyritec.model.file.AbstractFileParser;
import be.cyritec.model.file.FileUtils;
import be.cyritec.model.thread.AbstractBrolWorker;
import be.cyritec.model.thread.EProgressInfo;

import java.io.File;

public class SimpleRenameParser extends AbstractFileParser<Long> {
    private String searchText;
    private String replaceText;
    private boolean caseSensitive = false;

    private String prefix;
    private String postfix;
    private String extension;

    private boolean useMetaDate = false;
    private String datePattern;

    /**
     * True when at least one of search text, prefix or postfix is non-empty; a replacement text
     * alone does not count.
     */
    private boolean validReplacement;

    public SimpleRenameParser() {
        super();
        validReplacement = false;
        // Empty defaults mean every extension matches and no prefix or postfix is added.
        extension = "";
        prefix = "";
        postfix = "";
    }

    private void setValidReplacement() {
        validReplacement =
                (searchText != null && searchText.length() > 0) ||
                (prefix != null && prefix.length() > 0) ||
                (postfix != null && postfix.length() > 0);
    }

    // ~ Getters & Setters ===========================================
    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
        setValidReplacement();
    }

    public String getReplaceText() {
        return replaceText;
    }

    public void setReplaceText(String replaceText) {
        this.replaceText = replaceText;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
        setValidReplacement();
    }

    public String getPostfix() {
        return postfix;
    }

    public void setPostfix(String postfix) {
        this.postfix = postfix;
        setValidReplacement();
    }

    public boolean isCaseSensitive() {
        return caseSensitive;
    }

    public void setCaseSensitive(boolean caseSensitive) {
        this.caseSensitive = caseSensitive;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        // Trimmed so " jpg " matches like "jpg"; the comparison in performOnFile also ignores
        // case.
        this.extension = extension.trim();
    }

    public boolean isUseMetaDate() {
        return useMetaDate;
    }

    public void setUseMetaDate(boolean useMetaDate) {
        this.useMetaDate = useMetaDate;
    }

    public String getDatePattern() {
        return datePattern;
    }

    public void setDatePattern(String datePattern) {
        this.datePattern = datePattern;
    }

    // ~ Methods =====================================================

    @Override
    protected boolean performOnFile(AbstractBrolWorker<Long> bgw, File file, int progressPercent, int subDirDeep) {
        if (!validReplacement) {
            bgw.reportProgress(EProgressInfo.ERROR_MSG.getValue(), "Critères non valides");
            return true;
        }

        if (extension.length() < 1 || FileUtils.getFileExtension(file).equalsIgnoreCase(extension)) {
            String oldName = file.getName();

            String newName = oldName;
            if (searchText != null && searchText.length() > 0) {
                // searchText is a regular expression, and the inline "(?i)" flag makes it
                // case-insensitive. For search "img", replace "Photo" and prefix "x_",
                // "IMG_01.jpg" becomes "x_Photo_01.jpg".
                String regex = caseSensitive ? searchText : "(?i)" + searchText;
                // A null replacement deletes each match; in replaceText, "$" and "\" are read as
                // group references and escapes.
                newName = oldName.replaceAll(regex, replaceText == null ? "" : replaceText);
            }
            if (prefix.length() > 0) {
                newName = prefix + newName;
            }
            if (postfix.length() > 0) {
                newName += postfix;
            }

            // The test ignores case, so a name that would change only in letter case is left as it
            // is and reported as a remark.
            if (! newName.equalsIgnoreCase(oldName)) {
                File newFile = new File(file.getParentFile() + File.separator + newName);
                // renameTo signals failure through its return value, which becomes an error
                // message rather than an exception.
                if (file.renameTo(newFile)) {
                    bgw.reportProgress(progressPercent, new Object[] {oldName, newName});
                } else {
                    bgw.reportProgress(EProgressInfo.ERROR_MSG.getValue(), "ERREUR : fichier " + oldName + " non renommé");
                }
            } else {
                bgw.reportProgress(EProgressInfo.REMARK.getValue(), "Non renommé : " + oldName + "\ttest : " + newName);
            }
        }
        return false;
    }
}
