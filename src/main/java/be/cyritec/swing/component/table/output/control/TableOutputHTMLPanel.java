/*
 * Panel for the HTML export options: a table style picked among all ETableStyle values, and two
 * colours for even and odd lines. Each colour is held only as the background of its button, so the
 * getters and setters read and write those backgrounds directly. A click on a button opens a
 * JColorChooser that starts from the button's current colour.
 */
package be.cyritec.swing.component.table.output.control;

import be.cyritec.swing.component.table.ETableStyle;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Options propres au format HTML : style du tableau et couleurs des lignes paires et impaires.
 * Chaque bouton montre sa couleur et ouvre un sélecteur de couleur.
 */
public class TableOutputHTMLPanel extends JPanel
{

    private final JComboBox<ETableStyle> tableStyleComboBox = new JComboBox<ETableStyle>(ETableStyle.values());
    private final JLabel evenLineColorLabel = new JLabel("Lignes paires");
    private final JLabel oddLineColorLabel = new JLabel("Lignes impaires");
    /**
     * The buttons are built in field initializers after the labels, so getColorButton receives
     * labels that already exist; built before them, it would capture null and the dialog title
     * would fail on click.
     */
    private final JButton evenLineColorButton = getColorButton(evenLineColorLabel);
    private final JButton oddLineColorButton = getColorButton(oddLineColorLabel);

    public TableOutputHTMLPanel()
    {
        // Three rows of a label and its control, with 5 pixel gaps.
        super(new GridLayout(3, 2, 5, 5));
        add(new JLabel("Style"));
        add(tableStyleComboBox);
        add(evenLineColorLabel);
        add(evenLineColorButton);
        add(oddLineColorLabel);
        add(oddLineColorButton);
    }

    private JButton getColorButton(final JLabel label)
    {
        final JButton button = new JButton(" ");
        button.addActionListener(new ActionListener()
        {

            @Override
            public void actionPerformed(ActionEvent evt)
            {
                // The dialog title is the label's current text, so it follows the localized
                // titles; a cancelled dialog returns null and the colour is kept.
                Color color = JColorChooser.showDialog(button, label.getText(), button.getBackground());
                if (color != null)
                {
                    button.setBackground(color);
                }
            }
        });
        return button;
    }

    public ETableStyle getTableStyle()
    {
        return (ETableStyle) tableStyleComboBox.getSelectedItem();
    }

    public Color getDefaultLineColor()
    {
        // Until a colour is chosen or set, this is the look and feel's default button background.
        return evenLineColorButton.getBackground();
    }

    public void setDefaultLineColor(Color color)
    {
        evenLineColorButton.setBackground(color);
    }

    public Color getAlternateLineColor()
    {
        return oddLineColorButton.getBackground();
    }

    public void setAlternateLineColor(Color color)
    {
        oddLineColorButton.setBackground(color);
    }

    public void setLocalizedEvenLineColorTitle(String title)
    {
        evenLineColorLabel.setText(title);
    }

    public void setLocalizedOddLineColorTitle(String title)
    {
        oddLineColorLabel.setText(title);
    }
}
