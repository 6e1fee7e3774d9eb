package be.cyritec.swing.component.enableable;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

/**
 * handle a checkbox with a boolean 'enabled' property and a component with a string value this component is enabled only if checkbox is selected.
 * 
 */
public class EnableableTextField extends EnableableComponent<JTextField> {

    /**
     * constructs an EnableableTextField, setup a listener to enable/disable the textfield regarding to checkbox state.
     * 
     * @param checkbox
     * @param valueComponent
     * @param placeCheckBoxToRight
     *            when true, the checkbox will be on right of its text, false otherwise
     * @param initialSelected
     *            the prefered state of checkbox and text field
     */
    public EnableableTextField(JCheckBox checkbox, JTextField valueComponent, boolean placeCheckBoxToRight, boolean initialSelected) {
        super(checkbox, valueComponent, placeCheckBoxToRight, initialSelected);
    }

    /**
     * @return the string value of component or null if disabled
     */
    public String getValue() {
        // Gives null whenever the checkbox is deselected, whatever the field contains.
        return !this.checkbox.isSelected() ? null : this.valueComponent.getText();
    }

}
