/*
 * Stores elements in a Swing DefaultListModel and answers size and element reads through a
 * BasicSortedListModel wrapped around that same store, so a list sees the wrapper's view of the
 * elements. Every change goes to the plain store and then fires a contents-changed event over the
 * whole range.
 */
package be.cyritec.swing.component.jlist;

import javax.swing.AbstractListModel;

public class SortedListModel
        extends AbstractListModel
        implements IModel {

    private javax.swing.DefaultListModel delegate = new javax.swing.DefaultListModel<>();
    private BasicSortedListModel sortedDelegate = new BasicSortedListModel(delegate);

    @Override
    public int getSize() {
        return sortedDelegate.getSize();
    }

    @Override
    public Object getElementAt(int index) {
        return sortedDelegate.getElementAt(index);
    }

    @Override
    public void addElement(Object element) {
        delegate.addElement(element);
        fireContentsChanged(this, 0, getSize());
    }

    /**
     * Each addElement call already fires its own event, and one more covering the full range is
     * fired after the loop.
     */
    public void addAll(Object[] elements) {
        for (int i = 0; i < elements.length; i += 1) {
            addElement(elements[i]);
        }
        fireContentsChanged(this, 0, getSize());
    }

    @Override
    public void clear() {
        delegate.clear();
        fireContentsChanged(this, 0, getSize());
    }

    public boolean contains(Object element) {
        return delegate.contains(element);
    }

    @Override
    public boolean removeElement(Object element) {
        boolean removed = delegate.removeElement(element);
        if (removed) {
            fireContentsChanged(this, 0, getSize());
        }
        return removed;
    }

}
