/*
 * Holds display options for the breadcrumb bar and its tree: flags for hidden, system and folder
 * entries in listings, flags for files, hidden and system entries in the tree, a native-icons
 * flag, and a FileFilter built once from the tree flags. Every flag starts false except
 * showFolders. equals and hashCode compare the seven flags and whether a filter is present, so two
 * newly built configurations are equal.
 */
package be.cyritec.swing.file.navigator.component;

import java.io.File;
import java.io.FileFilter;
import java.util.Objects;

public class BrolCrumbConfiguration {

    /**
     * showHiddenFiles, showSystemFiles and showFolders are only stored and compared here; the tree
     * filter does not read them.
     */
    private boolean showHiddenFiles;
    private boolean showSystemFiles;
    private boolean showFolders;
    private boolean showTreeSystemFiles;
    private boolean showTreeFiles;
    private boolean showTreeHiddenFiles;
    private FileFilter treeFileFilter;
    private boolean useNativeIcons;

    /**
     * Only showFolders starts true, so with the six other flags at false a new configuration's
     * tree accepts only directories that are not hidden.
     */
    public BrolCrumbConfiguration() {
        this.setShowFolders(true);
        // Reads the flags each time it runs, so setter changes apply to this same filter.
        // Non-directories pass only with showTreeFiles, and hidden entries only with
        // showTreeHiddenFiles. The system-file flags are not read.
        treeFileFilter = new FileFilter() {
            @Override
            public boolean accept(File file) {
                // Example with default flags: a regular file is rejected here, a hidden directory
                // at the next test, and a visible directory passes both.
                if (!isShowTreeFiles() && !file.isDirectory()) {
                    return false;
                }
                if (!isShowTreeHiddenFiles() && file.isHidden()) {
                    return false;
                }
                return true;
            }
        };
    }

    public boolean isShowHiddenFiles() {
        return showHiddenFiles;
    }

    public void setShowHiddenFiles(boolean showHiddenFiles) {
        this.showHiddenFiles = showHiddenFiles;
    }

    public boolean isShowSystemFiles() {
        return showSystemFiles;
    }

    public void setShowSystemFiles(boolean showSystemFiles) {
        this.showSystemFiles = showSystemFiles;
    }

    public boolean isShowFolders() {
        return showFolders;
    }

    public void setShowFolders(boolean showFolders) {
        this.showFolders = showFolders;
    }

    public boolean isShowTreeFiles() {
        return showTreeFiles;
    }

    public void setShowTreeFiles(boolean showTreeFiles) {
        this.showTreeFiles = showTreeFiles;
    }

    public boolean isShowTreeHiddenFiles() {
        return showTreeHiddenFiles;
    }

    public void setShowTreeHiddenFiles(boolean showTreeHiddenFiles) {
        this.showTreeHiddenFiles = showTreeHiddenFiles;
    }

    public final boolean isShowTreeSystemFiles() {
        return showTreeSystemFiles;
    }

    public final void setShowTreeSystemFiles(boolean showTreeSystemFiles) {
        this.showTreeSystemFiles = showTreeSystemFiles;
    }

    public boolean isUseNativeIcons() {
        return useNativeIcons;
    }

    public void setUseNativeIcons(boolean useNativeIcons) {
        this.useNativeIcons = useNativeIcons;
    }

    /**
     * Returns the same filter instance on each call, so a caller that keeps it sees later flag
     * changes.
     */
    public final FileFilter getTreeFileFilter() {
        return treeFileFilter;
    }

    /**
     * Equal only when all seven flags match and both have a tree filter, or both null.
     * Each tree filter reads only its own configuration's flags, which are compared here.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof BrolCrumbConfiguration)) {
            return false;
        } else {
            BrolCrumbConfiguration bcc = (BrolCrumbConfiguration) obj;
            if (bcc.showHiddenFiles != showHiddenFiles) {
                return false;
            } else if (bcc.showSystemFiles != showSystemFiles) {
                return false;
            } else if (bcc.showFolders != showFolders) {
                return false;
            } else if (bcc.showTreeSystemFiles != showTreeSystemFiles) {
                return false;
            } else if (bcc.showTreeFiles != showTreeFiles) {
                return false;
            } else if (bcc.showTreeHiddenFiles != showTreeHiddenFiles) {
                return false;
            } else if (bcc.useNativeIcons != useNativeIcons) {
                return false;
            } else {
                // Filters are compared only by presence; the constructor always sets one and
                // nothing replaces it, so for these instances this branch returns true.
                if (treeFileFilter != null) {
                    return bcc.treeFileFilter != null;
                } else {
                    return bcc.treeFileFilter == null;
                }
            }
        }
    }

    @Override
    public int hashCode() {
        // Hashes the same eight values that equals compares, so equal configurations get equal
        // hashes; the filter counts only as a boolean.
        return Objects.hash(showHiddenFiles, showSystemFiles, showFolders, showTreeSystemFiles,
                showTreeFiles, showTreeHiddenFiles, useNativeIcons, treeFileFilter != null);
    }
}
