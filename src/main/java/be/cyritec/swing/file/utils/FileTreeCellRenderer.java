/*
 * Renders each tree row as a label whose text and icon come from the node's file. Filesystem roots
 * show a system display name that is looked up once and kept in a per-renderer map, and other
 * files show their plain name. A node without a file shows the computer's name and icon instead.
 */
package be.cyritec.swing.file.utils;

import be.cyritec.model.file.FileUtils;

import java.awt.Component;
import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * File browser's tree cell renderer. Displays icon and system name (if any)
 * of FileTreeNode objects.
 */
public class FileTreeCellRenderer extends DefaultTreeCellRenderer {
    /**
     * Stocke les rootnames
     */
    private Map<File, String> rootNameCache = new HashMap<File, String>();
    /**
     * Resource bundle
     */
    private ResourceBundle lRB;

    @Override
    public Component getTreeCellRendererComponent(
            JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        // Every value must be a FileTreeNode; any other node type fails this cast with a
        // ClassCastException.
        FileTreeNode ftn = (FileTreeNode) value;
        File file = ftn.getFile();
        String filename = "";
        Icon icon;
        if (file != null) {
            if (ftn.isFileSystemRoot()) {
                // Root display names are cached per File, so the system lookup runs once per root
                // for this renderer instance.
                filename = rootNameCache.get(file);
                if (filename == null) {
                    filename = FileUtils.getSystemDisplayName(file, true);
                    rootNameCache.put(file, filename);
                }
            } else {
                filename = file.getName();
            }
            icon = FileUtils.getSystemIcon(file);
        } else {

            filename = FileUtils.getMyComputerName();
            icon = FileUtils.getMyComputerIcon();
        }

        // The computed name is passed as the value so the default renderer uses it as the label
        // text; the icon is set afterwards to replace the one super chose.
        final JLabel result = (JLabel) super.getTreeCellRendererComponent(
                tree, filename, sel, expanded, leaf, row, hasFocus);
        result.setIcon(icon);
        return result;
    }
}
