/*
 * Contract for finding the tree-table node under a given root that matches a given object.
 */
package be.cyritec.swing.schedule.implementation.graph.util;

import javax.swing.tree.TreeNode;

import org.jdesktop.swingx.treetable.DefaultMutableTreeTableNode;

public interface TreeTableNodeFinder {
    public DefaultMutableTreeTableNode findNode(Object o, TreeNode root);
}
