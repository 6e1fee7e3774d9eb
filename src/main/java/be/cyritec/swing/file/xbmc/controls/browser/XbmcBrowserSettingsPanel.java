/*
 * Builds the settings strip for the media browser, placed with AnchorLayout in a 550 by 118 area.
 * A root-directory label and directory chooser sit on top, with a database checkbox and a
 * refresh-files button below them. Each child comes from a lazy getter that creates and sizes it
 * on first call, so initGUI and later callers share the same instances. Only the directory chooser
 * getter is public.
 */
package be.cyritec.swing.file.xbmc.controls.browser;

import be.cyritec.swing.IRememberPreferences;
import be.cyritec.swing.component.BrowseDirectoryPanel;

import com.cloudgarden.layout.AnchorConstraint;
import com.cloudgarden.layout.AnchorLayout;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

public class XbmcBrowserSettingsPanel extends JPanel implements IRememberPreferences {

    private static final long serialVersionUID = 5436797055143932360L;
    private JButton scanDirButton;
    private JCheckBox useDBCheckBox;
    private JLabel rootDirLabel;
    private BrowseDirectoryPanel xbmcRootDirectoryPanel;

    /**
     * Main method to display a JFrame containing this class.
     *
     * @param args
     */
    public static void main(String[] args) {
        final JFrame frame = new JFrame();
        frame.getContentPane().add(new XbmcBrowserSettingsPanel());
        frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        frame.pack();
        frame.setVisible(true);
    }

    /**
     * Creates a new instance of XbmcBrowserSettingsPanel
     */
    public XbmcBrowserSettingsPanel() {
        initData();
        initGUI();
        customizeGUI();
        initListeners();
        setLanguage();
    }

    public void setLanguage() {
        // Uses the field directly rather than getRootDirLabel, so it depends on initGUI having run
        // first; the constructor calls them in that order.
        rootDirLabel.setText("Répertoire racine");
    }

    private void initListeners() {

    }

    /**
     * Personalisation de l'affichage
     */
    private void customizeGUI() {
    }

    private void initData() {
    }

    /**
     * Initialisation du GUI
     */
    private void initGUI() {
        try {
            final AnchorLayout thisLayout = new AnchorLayout();
            this.setLayout(thisLayout);
            this.setPreferredSize(new Dimension(550, 118));
            {
                // All four children use the same anchor types and differ only in their offsets;
                // each also receives its size settings in its getter.
                this.add(getScanDirButton(), new AnchorConstraint(66, 360, 171, 224, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
            }
            {
                this.add(getUseDBCheckBox(), new AnchorConstraint(67, 155, 167, 12, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
            }
            {
                this.add(getRootDirLabel(), new AnchorConstraint(22, 86, 73, 11, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
            }
            {
                this.add(getXbmcRootDirectoryPanel(), new AnchorConstraint(12, 666, 73, 203, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
            }
        } catch (Exception e) {
            // Exceptions are printed and swallowed; if the label was never created, the
            // setLanguage call in the constructor then throws a NullPointerException.
            e.printStackTrace();
        }
    }

    public void loadPreferences() {
    }

    public void savePreferences() {
    }

    /**
     * @return the xbmcRootDirectoryPanel
     */
    public BrowseDirectoryPanel getXbmcRootDirectoryPanel() {
        // Created on the first call with a 326 by 35 preferred size; later calls, including ones
        // from outside this class, return the same instance.
        if (xbmcRootDirectoryPanel == null) {
            xbmcRootDirectoryPanel = new BrowseDirectoryPanel();
            xbmcRootDirectoryPanel.setPreferredSize(new Dimension(326, 35));
        }
        return xbmcRootDirectoryPanel;
    }

    //Component Accessor methods

    private JLabel getRootDirLabel() {
        if (rootDirLabel == null) {
            rootDirLabel = new JLabel();
            rootDirLabel.setPreferredSize(new Dimension(132, 16));
        }
        return rootDirLabel;
    }

    private JCheckBox getUseDBCheckBox() {
        if (useDBCheckBox == null) {
            useDBCheckBox = new JCheckBox();
            // The checkbox text is set here rather than in setLanguage, so setLanguage changes
            // only the root-directory label.
            useDBCheckBox.setText("Utiliser une base de données");
        }
        return useDBCheckBox;
    }

    private JButton getScanDirButton() {
        if (scanDirButton == null) {
            scanDirButton = new JButton();
            scanDirButton.setText("Actualiser les fichiers");
            // The button's preferred width is fixed at 196 pixels, independent of its text.
            scanDirButton.setPreferredSize(new Dimension(196, 23));
        }
        return scanDirButton;
    }
}
