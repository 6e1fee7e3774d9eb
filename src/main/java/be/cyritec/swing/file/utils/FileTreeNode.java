package be.cyritec.swing.file.utils;

import be.cyritec.swing.file.action.NavigatorActionsFactory;
import be.cyritec.swing.file.navigator.component.BrolCrumbConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.swing.tree.TreeNode;

/**
 * Node of the file system tree. The root node has no file: its children are the file system
 * roots. The children of a folder are listed on first use through the tree filter of the shared
 * crumb configuration, and listed again when one of its tree flags has changed.
 */
public class FileTreeNode implements TreeNode {

    private final File file;
    private final boolean fileSystemRoot;
    private final FileTreeNode parent;
    private File[] roots;
    private List<FileTreeNode> children;
    /**
     * Tree flags in force when the children were listed
     */
    private int listedFlags;

    /**
     * Builds the root node holding the given file system roots
     * @param roots file system roots
     */
    public FileTreeNode(File[] roots) {
        this(null, false, null);
        this.roots = roots;
    }

    private FileTreeNode(File file, boolean fileSystemRoot, FileTreeNode parent) {
        this.file = file;
        this.fileSystemRoot = fileSystemRoot;
        this.parent = parent;
    }

    /**
     * @return the file of this node, null for the root node
     */
    public File getFile() {
        return file;
    }

    /**
     * @return true when the file is a file system root (a drive)
     */
    public boolean isFileSystemRoot() {
        return fileSystemRoot;
    }

    private static int getTreeFlags(BrolCrumbConfiguration config) {
        return (config.isShowTreeFiles() ? 1 : 0) + (config.isShowTreeHiddenFiles() ? 2 : 0);
    }

    private synchronized List<FileTreeNode> getChildren() {
        BrolCrumbConfiguration config = NavigatorActionsFactory.getBrolCrumbConfiguration();
        int flags = getTreeFlags(config);
        if (children == null || (roots == null && flags != listedFlags)) {
            children = new ArrayList<>();
            listedFlags = flags;
            if (roots != null) {
                for (File root : roots) {
                    children.add(new FileTreeNode(root, true, this));
                }
            } else if (file.isDirectory()) {
                File[] files = file.listFiles(config.getTreeFileFilter());
                if (files != null) {
                    List<File> sorted = new ArrayList<>(List.of(files));
                    sorted.sort((f1, f2) -> f1.getName().compareToIgnoreCase(f2.getName()));
                    for (File child : sorted) {
                        children.add(new FileTreeNode(child, false, this));
                    }
                }
            }
        }
        return children;
    }

    @Override
    public TreeNode getChildAt(int childIndex) {
        return getChildren().get(childIndex);
    }

    @Override
    public int getChildCount() {
        return isLeaf() ? 0 : getChildren().size();
    }

    @Override
    public TreeNode getParent() {
        return parent;
    }

    @Override
    public int getIndex(TreeNode node) {
        return getChildren().indexOf(node);
    }

    @Override
    public boolean getAllowsChildren() {
        return !isLeaf();
    }

    @Override
    public boolean isLeaf() {
        return (roots == null) && !file.isDirectory();
    }

    @Override
    public Enumeration<? extends TreeNode> children() {
        return Collections.enumeration(getChildren());
    }

    @Override
    public String toString() {
        return (file == null) ? "" : file.getAbsolutePath();
    }
}
