package be.cyritec.swing.schedule.implementation.graph.util;

import be.cyritec.swing.schedule.model.Resource;
import be.cyritec.swing.schedule.model.ScheduleModel;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.JXTreeTable;
import org.jdesktop.swingx.treetable.DefaultMutableTreeTableNode;
import org.jdesktop.swingx.treetable.DefaultTreeTableModel;

/**
 * Tree-table of resources under a hidden "Root" node, kept in step with the schedule model as its
 * Observer.
 */
public class ScheduleTreeModel extends DefaultTreeTableModel implements Observer, TreeTableNodeFinder {
	private ScheduleModel sm;
	private DefaultMutableTreeTableNode root;
	private JXTreeTable tree;

	public ScheduleTreeModel(ScheduleModel sm) {
		this.setModel(sm);
	}

	/**
	 * Rebuilds the tree from the first-level resources and subscribes to the model's changes.
	 */
	public void setModel(ScheduleModel sm) {
		this.sm = sm;
		this.root = new DefaultMutableTreeTableNode("Root");
		loadResources(sm.getFirstLevelResources(), root);
		this.sm.addObserver(this);
		setRoot(root);
	}

	/**
	 * Must be called before getVisibleResources, which asks the tree which rows are shown.
	 */
	public void setTree(JXTreeTable tree) {
		this.tree = tree;
	}

	private void loadResources(List resList, DefaultMutableTreeTableNode tn) {
		for (Iterator it = resList.iterator(); it.hasNext();) {
			tn.add(new ResourceTreeNode((Resource) it.next()));
		}
	}

	/**
	 * Returns the number of resource columns of the schedule model.
	 * 
	 * @return the number of columns in the model
	 */
	public int getColumnCount() {
		return sm.getResourceColumnCount();
	}

	/**
	 * @param node the tree node
	 * @param column the column index
	 * @return the resource value of the column, or "root" for the root node
	 */
	public Object getValueAt(Object node, int column) {
		if (node.equals(root)) {
			return "root";
		} else {
			Resource r = (Resource) ((DefaultMutableTreeTableNode) node).getUserObject();
			return r.getValueAt(column);
		}
	}

	/**
	 * Returns the resource column name given by the schedule model.
	 * 
	 * @param column the column being queried
	 * @return the name of <code>column</code>
	 */
	public String getColumnName(int column) {
		return sm.getResourceColumnName(column);
	}

	public List getVisibleResources() {
		List l = new ArrayList();
		// Returns the shown resources in display order, each parent before its children.
		addVisibleRows(l, root, 0);
		return l;
	}

	/**
	 * @return the parent resource of r, or null if r is not found or is a first
	 *         level resource
	 */
	public Resource getParentOf(Resource r) {
		DefaultMutableTreeTableNode n = findNode(r, this.root);
		DefaultMutableTreeTableNode p = null;
		if (n != null)
			p = (DefaultMutableTreeTableNode) n.getParent();
		if (p == null || p == root)
			return null;
		return (Resource) p.getUserObject();
	}

	/**
	 * Depth-first from fromNode. Asking a ResourceTreeNode for its child count loads its children,
	 * so one search can build nodes for a whole subtree.
	 */
	private DefaultMutableTreeTableNode findNode(Resource res, TreeNode fromNode) {
		DefaultMutableTreeTableNode node = (DefaultMutableTreeTableNode) fromNode;
		DefaultMutableTreeTableNode result = null;
		if (node.getUserObject().equals(res)) {
			return node;
		} else {
			for (int i = 0; i < fromNode.getChildCount(); i++) {
				node = (DefaultMutableTreeTableNode) fromNode.getChildAt(i);
				result = findNode(res, node);
				if (result != null) {
					return result;
				}
			}
		}
		return null;
	}

	private int addVisibleRows(List l, DefaultMutableTreeTableNode n, int nextPos) {
		DefaultMutableTreeTableNode tn;
		for (Enumeration en = n.children(); en.hasMoreElements();) {
			tn = (DefaultMutableTreeTableNode) en.nextElement();
			// A node that is not visible is skipped together with all its children.
			if (tree.isVisible(new TreePath(getPathToRoot(tn)))) {
				l.add(nextPos, tn.getUserObject());
				nextPos++;
				nextPos = addVisibleRows(l, tn, nextPos);
			}
		}
		return nextPos;
	}

	/**
	 * Called whenever the observed schedule model is changed; adds or removes the
	 * matching resource node.
	 * 
	 * @param source the observable object.
	 * @param event an argument passed to the <code>notifyObservers</code> method.
	 */
	public void update(Observable source, Object event) {
		Thread.dumpStack();
		ScheduleModel.ScheduleModelChange smc = (ScheduleModel.ScheduleModelChange) event;
		// Type 3 adds a resource and type 4 removes one; other types are ignored.
		switch (smc.getType()) {
		case ScheduleModel.ScheduleModelChange.ADD_RES:
			DefaultMutableTreeTableNode parentNode;
			// A change without a parent goes under the root; one whose parent is not found is
			// dropped.
			if (smc.getParent() == null)
				parentNode = root;
			else
				parentNode = findNode((Resource) smc.getParent(), root);
			if (parentNode != null) {
				Resource res = (Resource) smc.getObject();
				// This is a plain node, not a ResourceTreeNode, so the new resource's own children
				// are never loaded.
				DefaultMutableTreeTableNode node = new DefaultMutableTreeTableNode(res);
				insertNodeInto(node, parentNode, parentNode.getChildCount());
			}
			break;
		case ScheduleModel.ScheduleModelChange.DEL_RES:
			DefaultMutableTreeTableNode node = findNode((Resource) smc.getObject(), root);
			if (node != null)
				removeNodeFromParent(node);
			break;
		default:
			break;
		}
	}

	public DefaultMutableTreeTableNode findNode(Object obj, TreeNode fromNode) {
		if (obj instanceof Resource) {
			return findNode((Resource) obj, fromNode);
		} else {
			// Only resources can be looked up.
			throw new UnsupportedOperationException(obj + " is no instance of Resource");
		}
	}

}
