package be.cyritec.swing.file.renamer.controls.music;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Card shown while no single file is selected in the list.
 */
public class NoFileSelectedPanel extends JPanel {

    public NoFileSelectedPanel() {
        super(new BorderLayout());
        add(new JLabel("Aucun fichier sélectionné. Sélectionnez un seul fichier dans la liste.", SwingConstants.CENTER), BorderLayout.CENTER);
    }
}
