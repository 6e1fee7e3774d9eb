/*
 * Panel with one checkbox, checked from the start, whose state isColored reports for the XLS
 * export; setLocalizedColorTitle replaces its fixed French label.
 */
package be.cyritec.swing.component.table.output.control;

import java.awt.FlowLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * Options propres au format XLS : document coloré ou non.
 */
public class TableOutputExcelPanel extends JPanel
{

    private final JCheckBox colorCheckBox = new JCheckBox("Couleurs", true);

    public TableOutputExcelPanel()
    {
        super(new FlowLayout(FlowLayout.LEFT));
        add(colorCheckBox);
    }

    public boolean isColored()
    {
        return colorCheckBox.isSelected();
    }

    public void setLocalizedColorTitle(String title)
    {
        colorCheckBox.setText(title);
    }
}
