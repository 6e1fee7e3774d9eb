/*
 * Mirrors an action's selected state onto a ribbon toggle button by pushing the new Boolean from
 * each SELECTED property change into the button's action model.
 */
package be.cyritec.swing.listener;

import be.cyritec.swing.action.LocalizedSelectableAction;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.pushingpixels.flamingo.api.common.JCommandToggleButton;

public class ToggleLocalizedActionChangeListener implements PropertyChangeListener {

    JCommandToggleButton btn;

    public ToggleLocalizedActionChangeListener(JCommandToggleButton btn) {
        this.btn = btn;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if (evt.getPropertyName().equals(LocalizedSelectableAction.SELECTED)){
            // If the event carries a null value, unboxing it for setSelected throws a
            // NullPointerException.
            Boolean selected = (Boolean) evt.getNewValue();
            btn.getActionModel().setSelected(selected);
            System.out.println("ToggleLocalizedActionChangeListener " + selected);
        }
    }
}
