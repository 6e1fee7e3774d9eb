package be.cyritec.swing.file.navigator.component;

import be.cyritec.swing.file.utils.FileTreeCellRenderer;
import be.cyritec.swing.file.utils.FileTreeNode;
import be.cyritec.swing.laf.LookAndFeelHelper;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Panel displaying the file system as a tree
 */
public class FileTreePanel extends JPanel implements PropertyChangeListener {

    /**
     * Single-selection tree whose hidden root holds every file system root.
     */
    private JTree tree;
    /**
     * Default constructor
     */
    public FileTreePanel() {
	super();
	this.setLayout(new BorderLayout());
	this.initTree();
	// The panel registers for look-and-feel changes here and unregisters in finalize.
	LookAndFeelHelper.addLAFObserver(this);
	final JScrollPane jsp = new JScrollPane(this.tree);
	jsp.setBorder(new EmptyBorder(0, 0, 0, 0));
	this.add(jsp, BorderLayout.CENTER);
    }

    /**
     * Creates the tree with a root node holding all the file system roots
     */
    @SuppressWarnings("synthetic-access")
    private void initTree() {
	// The root node is synthetic: its children are the file system roots, for example each drive
	// letter.
	this.tree = new JTree(new FileTreeNode(File.listRoots()));
	this.tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
	this.updateLAF();
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#finalize()
     */
    @Override
    protected void finalize() throws Throwable {
	LookAndFeelHelper.deleteLAFObserver(this);
	super.finalize();
    }

    /**
     * Reloads the file tree model
     */
    public void reset() {
	((DefaultTreeModel) this.tree.getModel()).reload();
    }

    /*
     * (non-Javadoc)
     * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
     */
    @Override
    public void propertyChange(final PropertyChangeEvent evt) {
	// handle messages from the helper:
	if (LookAndFeelHelper.PROP_LAF.equals(evt.getPropertyName())) {
	    this.updateLAF();
	}
    }

    /**
     * Method <code>updateLAF</code> is called to update look and feel
     */
    private void updateLAF() {
	// A new renderer is built so that it picks up colors and icons from the current look and feel.
	this.tree.setCellRenderer(new FileTreeCellRenderer());
    }

    /**
     * Returns the tree use to display the file tree
     * 
     * @return the tree
     */
    JTree getTree() {
	return this.tree;
    }

    /**
     * Method <code>main</code> is called to display this panel inside a new JFrame.
     * @param args
     */
    public static void main(final String[] args) {
	// The frame is built on the event dispatch thread, as Swing requires.
	SwingUtilities.invokeLater(new Runnable() {
	    @Override
	    public void run() {
		final JFrame frame = new JFrame("File tree");
		frame.setSize(500, 400);
		frame.setLocationRelativeTo(null);
		frame.add(new FileTreePanel());
		frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		frame.setVisible(true);
	    }
	});
    }

    /**
     * Recursively parse tree to check if the selected path is contained into the current node. If so add it to the path and
     * call on the child nodes until one of them matches
     * 
     * @param path
     *            ArrayList of FileTreeNode which reprensent the path of the selected item
     * @param node
     *            FileTreeNode the current tree to parse
     * @param selected
     *            String absolute path of the selected element
     * @return true if the currentnode is in the path false otherwise
     */
    private boolean buildPath(final ArrayList<FileTreeNode> path, final FileTreeNode node, final String selected) {
	// This is a prefix match on the absolute path. A matching node is added to the path even if
	// none of its children match.
	final String nodePath = node.getFile().getAbsolutePath();
	if (selected.startsWith(nodePath.endsWith(File.separator) ? nodePath : nodePath + File.separatorChar)) {
	    path.add(node);
	    // Children are tried from last to first. The loop condition stops at the first child whose
	    // subtree matches.
	    for (int i = node.getChildCount() - 1; i >= 0
		    && !this.buildPath(path, (FileTreeNode) node.getChildAt(i), selected); i--) {
		// nothing to do here
	    }
	    return true;
	}
	return false;
    }

    /**
     * @param selected
     *            File the selected file
     */
    void setSelectedPath(final File selected) {
	final ArrayList<FileTreeNode> path = new ArrayList<>();
	final FileTreeNode root = (FileTreeNode) this.tree.getModel().getRoot();
	// A trailing separator is appended, so "/home/a" is matched as "/home/a/".
	final String selectedPath = selected.getAbsolutePath() + File.separatorChar;
	path.add((FileTreeNode) this.tree.getModel().getRoot());
	for (int i = 0; i < root.getChildCount(); i++) {
	    this.buildPath(path, (FileTreeNode) root.getChildAt(i), selectedPath);
	}
	// Only the root is present, meaning no node matched, so the current selection is left
	// unchanged.
	if (path.size() <= 1) {
	    return;
	}
	final TreePath tp = new TreePath(path.toArray(new FileTreeNode[] {}));
	// Everything is collapsed first so that only the newly selected branch remains expanded.
	this.collapseAll();
	this.tree.expandPath(tp);
	this.tree.scrollPathToVisible(tp);
	this.tree.setSelectionPath(tp);
    }

    /**
     * Method <code>collapseAll</code> is called to collapse all tree nodes
     */
    public void collapseAll() {
	// Rows are walked bottom-up because collapsing a row removes the rows beneath it and would
	// shift any higher index. Row 0 is kept so the roots stay visible.
	for (int row = this.tree.getRowCount() - 1; row >= 1; ) {
	    this.tree.collapseRow(row--);
	}
    }

}
