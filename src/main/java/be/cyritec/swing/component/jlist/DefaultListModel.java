/*
 * Adapts Swing's DefaultListModel to IModel, whose methods it already provides unchanged.
 */
package be.cyritec.swing.component.jlist;

public class DefaultListModel
        extends javax.swing.DefaultListModel
        implements IModel {

}
