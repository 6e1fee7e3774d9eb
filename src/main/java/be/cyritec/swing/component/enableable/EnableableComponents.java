package be.cyritec.swing.component.enableable;

import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * handle multiple components in one enable/disable operation.
 * 
 */
public class EnableableComponents<T extends JComponent> {

    protected JCheckBox checkbox;
    protected Collection<T> valueComponents;

    /**
     * constructs an EnableableComponents, setup a listener to enable/disable concerned components regarding to checkbox state. placeCheckBoxToRight is supposed to be true.
     * 
     * see the other constructor for more details
     * 
     * @param checkbox
     * @param components some components
     */
    public EnableableComponents(JCheckBox checkbox, boolean initialSelected, T ... components) {
        // Shortcut that always places the checkbox to the right of its text.
        this(checkbox, true, initialSelected, components);
    }

    /**
     * constructs an EnableableComponents, setup a listener to enable/disable concerned components regarding to checkbox state.
     * 
     * @param checkbox
     * @param placeCheckBoxToRight when true, the checkbox will be on right of its text, false otherwise
     * @param initialSelected the prefered state of checkbox and components
     * @param components some components to enable/disable depending of checkbox value
     */
    public EnableableComponents(JCheckBox checkbox, boolean placeCheckBoxToRight, boolean initialSelected, T ... components) {
        super();
        this.checkbox = checkbox;
        if (placeCheckBoxToRight) {
            checkbox.setHorizontalAlignment(SwingConstants.TRAILING);
            checkbox.setHorizontalTextPosition(SwingConstants.LEADING);
        }
        // Set before the listener exists, so each component's initial enabled state is applied in
        // the loop below.
        this.checkbox.setSelected(initialSelected);

        // The components are copied into a list of their own. With no components, the checkbox
        // toggles nothing. A null element fails at setEnabled.
        valueComponents = new ArrayList<T>();
        for (T t : components) {
            valueComponents.add(t);
            t.setEnabled(initialSelected);
        }

        initListeners();
    }

    private void initListeners() {
        this.checkbox.addChangeListener(new ChangeListener() {

            @Override
            public void stateChanged(ChangeEvent evt) {
                // Runs on every model change of the checkbox, not only on selection changes.
                setComponentsEnabled(checkbox.isSelected());
            }

        });
    }

    /**
     * allow to enable/disable this enableablecomponents configuration (if false the checkbox is also unselected)
     * 
     * @param enabled
     */
    public void setEnabled(boolean enabled) {
        // Disabling also deselects the checkbox, and the change listener then disables every
        // component. Enabling leaves the selection unchanged.
        this.checkbox.setEnabled(enabled);
        if (!enabled) {
            this.checkbox.setSelected(false);
        }
    }

    private void setComponentsEnabled(boolean selected) {
        for (T t : valueComponents) {
            t.setEnabled(checkbox.isSelected());
        }
    }

}
