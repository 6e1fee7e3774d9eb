package be.cyritec.swing.file.mreporter.control;

import javax.swing.JPanel;

/**
 * Second card of the media reporter, left empty: nothing shows it yet.
 */
public class ReflectionPanel extends JPanel {

    public ReflectionPanel() {
        super();
    }
}
