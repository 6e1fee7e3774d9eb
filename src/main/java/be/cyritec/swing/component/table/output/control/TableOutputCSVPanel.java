/*
 * Form row with a label and an editable combo box that offers comma, semicolon and pipe as the CSV
 * cell separator. The label text can be replaced for localisation.
 */
package be.cyritec.swing.component.table.output.control;

import java.awt.FlowLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Options propres au format CSV : le séparateur des cellules (liste modifiable).
 */
public class TableOutputCSVPanel extends JPanel
{

    private final JLabel separatorLabel = new JLabel("Séparateur");
    private final JComboBox<String> separatorComboBox = new JComboBox<String>(new String[] { ",", ";", "|" });

    public TableOutputCSVPanel()
    {
        super(new FlowLayout(FlowLayout.LEFT));
        // Editable, so the user may type a separator other than the three offered.
        separatorComboBox.setEditable(true);
        add(separatorLabel);
        add(separatorComboBox);
    }

    public String getSeparator()
    {
        // After editing, the selected item is the typed text, so it may be longer than one
        // character.
        return (String) separatorComboBox.getSelectedItem();
    }

    public void setLocalizedSeparatorTitle(String title)
    {
        separatorLabel.setText(title);
    }
}
