package be.cyritec.swing.component.jlist;

import be.cyritec.model.ILightObject;
import be.cyritec.model.LightObjectByDisplayComparator;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * Sorted view of another list model, read at each access and refreshed for its listeners at each
 * change of the delegate. Light objects are sorted by their display text, other elements by their
 * text.
 */
@SuppressWarnings({ "serial", "rawtypes" })
public class BasicSortedListModel extends AbstractListModel {

    private static final Comparator<ILightObject> LIGHT_OBJECT_ORDER = new LightObjectByDisplayComparator();

    private final ListModel delegate;

    public BasicSortedListModel(ListModel delegate) {
        this.delegate = delegate;
        // Any change of the delegate can move every row of the sorted view.
        delegate.addListDataListener(new ListDataListener() {

            @Override
            public void intervalAdded(ListDataEvent e) {
                contentsChanged(e);
            }

            @Override
            public void intervalRemoved(ListDataEvent e) {
                contentsChanged(e);
            }

            @Override
            public void contentsChanged(ListDataEvent e) {
                fireContentsChanged(BasicSortedListModel.this, 0, getSize());
            }
        });
    }

    private List<Object> sorted() {
        List<Object> elements = new ArrayList<>(delegate.getSize());
        for (int i = 0; i < delegate.getSize(); i++) {
            elements.add(delegate.getElementAt(i));
        }
        elements.sort((o1, o2) -> (o1 instanceof ILightObject && o2 instanceof ILightObject)
                ? LIGHT_OBJECT_ORDER.compare((ILightObject) o1, (ILightObject) o2)
                : String.valueOf(o1).compareTo(String.valueOf(o2)));
        return elements;
    }

    @Override
    public int getSize() {
        return delegate.getSize();
    }

    @Override
    public Object getElementAt(int index) {
        return sorted().get(index);
    }
}
