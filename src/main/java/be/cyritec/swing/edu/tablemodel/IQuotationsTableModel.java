/*
 * Table model contract that adds row maximums, tracking of deleted quotations and saving to
 * clearing and property-change listening.
 */
package be.cyritec.swing.edu.tablemodel;

import be.cyritec.model.IClearable;

import java.beans.PropertyChangeListener;

public interface IQuotationsTableModel extends IClearable, PropertyChangeListener {

    int getQuotationMaximum(int i);

    boolean hasDelatedQuotations();

    void saveAll();

}
