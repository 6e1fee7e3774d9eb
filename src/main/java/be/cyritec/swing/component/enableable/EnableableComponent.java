package be.cyritec.swing.component.enableable;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * handle a checkbox with a boolean 'enabled' property and a component; this component is enabled only if checkbox is selected.
 * 
 */
public class EnableableComponent<T extends JComponent> {

    protected JCheckBox checkbox;
    protected T valueComponent;

    /**
     * constructs an EnableableComponent, setup a listener to enable/disable the component regarding to checkbox state.
     * 
     * @param checkbox
     * @param valueComponent
     * @param placeCheckBoxToRight when true, the checkbox will be on right of its text, false otherwise
     * @param initialSelected the prefered state of checkbox and component
     */
    public EnableableComponent(JCheckBox checkbox, T valueComponent, boolean placeCheckBoxToRight, boolean initialSelected) {
        super();
        this.checkbox = checkbox;
        if (placeCheckBoxToRight) {
            // TRAILING alignment with LEADING text position puts the box after its text, at the
            // right edge of the checkbox area.
            checkbox.setHorizontalAlignment(SwingConstants.TRAILING);
            checkbox.setHorizontalTextPosition(SwingConstants.LEADING);
        }
        // The listener is not registered yet, so this selection fires nothing, and the component's
        // enabled state has to be set by hand just below.
        this.checkbox.setSelected(initialSelected);

        this.valueComponent = valueComponent;
        this.valueComponent.setEnabled(initialSelected);

        initListeners();
    }

    private void initListeners() {
        // A ChangeListener also fires on rollover and press; each call just reapplies the current
        // selection state.
        this.checkbox.addChangeListener(new ChangeListener() {

            @Override
            public void stateChanged(ChangeEvent evt) {
                EnableableComponent.this.valueComponent.setEnabled(EnableableComponent.this.checkbox.isSelected());
            }

        });
    }

}
