/*
 * Clear, add and remove operations shared by this package's list models.
 */
package be.cyritec.swing.component.jlist;

public interface IModel {

    void clear();

    void addElement(Object element);

    boolean removeElement(Object element);

}
