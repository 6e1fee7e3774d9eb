package be.cyritec.swing.component.enableable;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;

public class EnableableComboBox<E> extends EnableableComponent<JComboBox<E>> {

    public EnableableComboBox(JCheckBox checkbox, JComboBox<E> valueComponent, boolean placeCheckBoxToRight, boolean initialSelected) {
        super(checkbox, valueComponent, placeCheckBoxToRight, initialSelected);
    }

    /**
     * @return the selected item of the combo box or null if disabled
     */
    @SuppressWarnings("unchecked")
    public E getValue() {
        // A deselected checkbox gives null even when the combo box holds a selection; the cast is
        // unchecked because getSelectedItem returns Object.
        return !this.checkbox.isSelected() ? null : (E) this.valueComponent.getSelectedItem();
    }

}
