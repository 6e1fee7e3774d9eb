/*
 * Backs a CRUD panel with a sorted, single-selection list. getItemsList lazily builds the JXList
 * with a SortedListModel, and the selection, clear and add overrides all work on that list and its
 * model. getItemsList must run before those overrides, because itemsList stays null until then,
 * and getSortedListModel reads the model from it and caches it. A mouse adapter opens the item
 * popup at the click point.
 */
package be.cyritec.swing.crud;

import be.cyritec.model.AbstractLightObject;
import be.cyritec.model.ILightObject;
import be.cyritec.swing.component.LightObjectRenderer;
import be.cyritec.swing.component.jlist.SortedListModel;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SortOrder;

import org.jdesktop.swingx.JXList;

public abstract class AbstractCrudListPanel<T extends ILightObject> extends AbstractCrudPanel<T> {

  private static final long serialVersionUID = 3350877564928105308L;
  /**
   * the items list.
   *
   */
  private JXList itemsList;
  /**
   * Filled only by getSortedListModel, from the model that getItemsList installed.
   */
  private SortedListModel model;

  public AbstractCrudListPanel(JPanel homePanel) {
  }

  public AbstractCrudListPanel() {
    this(new JPanel());
  }

  @Override
  protected boolean isItemSelected() {
    // JList reports -1 as the selected index when no row is selected.
    return itemsList.getSelectedIndex() != -1;
  }

  @Override
  protected void clearListSelection() {
    itemsList.setSelectedIndex(-1);
  }

  @Override
  protected void clearList() {
    getSortedListModel().clear();
    // The selection is kept by the list otherwise, and a click on the same row would fire nothing.
    itemsList.clearSelection();
  }

  @Override
  protected void addItem(final Object[] data) {
    if (data != null) {
      // Only the first entry of the row data goes into the list, and null data adds nothing.
      getSortedListModel().addElement(data[0]);
    }
  }

  @Override
  protected AbstractLightObject getSelectedItem() {
    // Gives null when nothing is selected or when the selected value is not an
    // AbstractLightObject.
    final Object lightObjectCandidate = itemsList.getSelectedValue();
    if (lightObjectCandidate instanceof AbstractLightObject) {
      return (AbstractLightObject) lightObjectCandidate;
    } else {
      return null;
    }
  }

  @Override
  protected JComponent getItemsList() {
    if (itemsList == null) {
      itemsList = new JXList();

      // The model must stay a SortedListModel, because getSortedListModel casts it back to that
      // type.
      SortedListModel listModel = new SortedListModel();
      itemsList.setModel(listModel);
      itemsList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      itemsList.setVisibleRowCount(-1);

      itemsList.setSortOrder(SortOrder.ASCENDING);
      itemsList.addMouseListener(new ItemsListMouseAdapter());

      itemsList.addListSelectionListener(new ItemsListSelectionListener());
      itemsList.setCellRenderer(new LightObjectRenderer());
    }
    return itemsList;
  }

  private class ItemsListMouseAdapter extends MouseAdapter {

    @Override
    public void mousePressed(MouseEvent e) {
      // Both press and release are checked because platforms differ on which of the two events is
      // the popup trigger.
      if (e.isPopupTrigger()) {
        showItemPopup(e.getX(), e.getY());
      }
    }

    @Override
    public void mouseReleased(MouseEvent e) {
      if (e.isPopupTrigger()) {
        showItemPopup(e.getX(), e.getY());
      }
    }
  }

  private SortedListModel getSortedListModel() {
    if (model == null) {
      // getItemsList must have run first, because itemsList is null until then.
      model = (SortedListModel) itemsList.getModel();
    }
    return model;
  }
}
