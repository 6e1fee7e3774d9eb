/*
 * Toggles a boolean selected state each time the action runs after authentication. A SELECTED
 * property change goes to listeners only when the value actually changes.
 */
package be.cyritec.swing.action;

import java.awt.event.ActionEvent;

/**
 * Localized Action with selectable Boolean states
 *
 */
public abstract class LocalizedSelectableAction extends AuthenticatedAction {
    protected boolean selected = false;
    public static String SELECTED = "selected";

    public final boolean isSelected(){
        return selected;
    }

    public final synchronized void setSelected(boolean selected){
        boolean memento = this.selected;
        // Setting the same value twice fires nothing; for example, setting true and then true
        // again fires only once.
        if (memento != selected) {
            this.selected = selected;
            firePropertyChange(SELECTED, memento, selected);
        }
    }

	/**
	 * Invoked when the action occurs.
	 */
    @Override
	public void authenticatedActionPerformed(ActionEvent e) {
        setSelected(!selected);
	}
}
