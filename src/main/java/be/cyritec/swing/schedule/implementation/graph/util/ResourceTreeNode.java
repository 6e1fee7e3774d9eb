package be.cyritec.swing.schedule.implementation.graph.util;

import be.cyritec.swing.schedule.model.Resource;

import java.util.Iterator;

import org.jdesktop.swingx.treetable.DefaultMutableTreeTableNode;

public class ResourceTreeNode extends DefaultMutableTreeTableNode {
	boolean needsInit = true;
	private Resource resource;

	/**
	 * Children are built from the resource on the first call only; later changes to the resource's
	 * children are not picked up.
	 */
	public int getChildCount() {
		if (needsInit) {
			int i = 0;
			for (Iterator it = resource.getChildResources().iterator(); it.hasNext();) {
				insert(new ResourceTreeNode((Resource) it.next()), i++);
			}
			needsInit = false;
		}
		return super.getChildCount();
	}

	public ResourceTreeNode(Resource resource) {
		super(resource);
		this.resource = resource;
	}

	/**
	 * Answers from the resource, so the tree can tell a leaf without loading children.
	 */
	public boolean isLeaf() {
		return !resource.hasChildren();
	}

	/**
	 * Returns whether the specified cell is editable.
	 * 
	 * @param column column identifier for the column to check
	 * @return always false
	 */
	public boolean isEditable(int column) {
		return false;
	}

}
