/*
 * Swing panel that gathers options for adapting an episode or season number from a file name. A
 * checkbox enables a filename regex field and a capture-group position field, a combo picks an
 * NfoAdaptNumber mode, and a "?" link shows an HTML help text. The constructor runs a fixed
 * sequence: initGUI builds components through lazy getters, customizeGUI fills the combo and
 * disables the fields, setLanguage writes texts and defaults, and initListeners wires events.
 * Callers read the choices as raw values; the regex and position are returned unvalidated.
 */
package be.cyritec.swing.file.renamer.controls.nfo;

import be.cyritec.model.file.nfo.constants.NfoAdaptNumber;
import be.cyritec.swing.file.renamer.controls.nfo.fileinfo.NfoEnumToolTipRenderer;

import com.cloudgarden.layout.AnchorConstraint;
import com.cloudgarden.layout.AnchorLayout;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import org.jdesktop.swingx.JXHyperlink;

public class AdaptNumberFromFilenamePanel extends JPanel {

    private static final long serialVersionUID = -5810503512758243436L;
    private JXHyperlink infoXHyperlink;
    private JTextField regexPsnTextField;
    private JLabel titleRegexLabel;
    private JLabel adaptNumberDisplayLabel;
    private JComboBox<NfoAdaptNumber> adaptDisplayComboBox;
    private JCheckBox adaptEpisodCheckBox;
    private JTextField titleRegexTextField;
    private JLabel regexPsnLabel;
    /**
     * HTML help built by setLanguage. It is used as a tooltip and as the body of the "?" dialog,
     * so it is rebuilt whenever the episode type changes.
     */
    private String adaptEpisodeInfo;
    private String adaptEpisodeTitle;
    /**
     * True selects episode wording and default position 3; false selects season wording and
     * position 2.
     */
    private boolean typeEpisode;
    private TitledBorder border;

    public static void main(String[] args) {
        JFrame frame = new JFrame();
        frame.getContentPane().add(new AdaptNumberFromFilenamePanel());
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.pack();
        frame.setVisible(true);
    }

    public AdaptNumberFromFilenamePanel() {
        this(true);
    }

    /**
     * setLanguage must run after initGUI because it writes to components directly. The tooltip set
     * in initGUI is null until setLanguage replaces it.
     */
    public AdaptNumberFromFilenamePanel(boolean typeEpisode) {
        super();
        this.typeEpisode = typeEpisode;
        initData();
        initGUI();
        customizeGUI();
        setLanguage();
        initListeners();
    }

    private void customizeGUI() {
        // Lists every NfoAdaptNumber value in declaration order and starts on DEFAULT. The tooltip
        // renderer shows each value's details while browsing.
        adaptDisplayComboBox.setModel(new DefaultComboBoxModel<>(NfoAdaptNumber.values()));
        adaptDisplayComboBox.setSelectedItem(NfoAdaptNumber.DEFAULT);
        adaptDisplayComboBox.setRenderer(new NfoEnumToolTipRenderer());
        // The fields start disabled to match the unchecked checkbox, and the item listener enables
        // them when it is ticked.
        regexPsnTextField.setEnabled(false);
        titleRegexTextField.setEnabled(false);
    }

    /**
     * Switching type reruns setLanguage, which also resets the regex and position fields to their
     * defaults, discarding user input.
     */
    public void setEpisodeType(boolean typeEpisode) {
        this.typeEpisode = typeEpisode;
        setLanguage();
    }

    public void setLanguage() {
        final String episodeOrSeason = typeEpisode ? "l'épisode" : "la saison";
        // Retitles the shared border object that initGUI installed, so no new border is created.
        getTitledBorder().setTitle(typeEpisode ? "Episode" : "Saison");
        titleRegexLabel.setText("Regex du fichier");
        // The default pattern has four capture groups. For "Show - s01e05 - Title", group 2 is
        // "01" and group 3 is "05", which matches the season and episode default positions.
        titleRegexTextField.setText("(.*) - s(.*)e(.*) - (.*)");

        regexPsnLabel.setText("Psn");
        regexPsnTextField.setText(typeEpisode ? "3" : "2");
        adaptEpisodeTitle = "Adapter " + episodeOrSeason;
        final String adaptDisplayedName = "Adapter le nom";
        final String letDisplayedName = "Ne pas modifier le nom";
        final String resetDisplayedName = "Réinitialiser le nom";
        adaptEpisodCheckBox.setText(adaptEpisodeTitle);
        adaptNumberDisplayLabel.setText(adaptDisplayedName);
        // The width attributes make the help wrap at 500 pixels in both tooltip and dialog.
        adaptEpisodeInfo = "<html><p width=\"500\">Adapter le numéro de "
                + episodeOrSeason
                + " dans le nfo "
                + "en fonction du nom de fichier"
                + "</p>"
                + "<ul width=\"500\">"
                + "<li><b><u>" + adaptEpisodeTitle + "</u></b>: cocher pour modifier le numéro de " + episodeOrSeason + " dans le fichier nfo</li>"
                + "<li><b><u>" + adaptDisplayedName + "</u></b>: <ul>";
        // One help entry per enum value, so adding a value to NfoAdaptNumber extends the help
        // automatically.
        for (NfoAdaptNumber elem : NfoAdaptNumber.values()) {
            adaptEpisodeInfo += "<li><b><u>" + elem.getDisplay() + "</u></b>: " + elem.getInfo(false) + "</li>";
        }
        adaptEpisodeInfo += "</ul></li>";
        // Reuses the label texts set above, which keeps the help in step with what the panel
        // shows.
        adaptEpisodeInfo += "<li><b><u>" + titleRegexLabel.getText()
                + "</u></b>: Expression régulière à utiliser pour déterminer le numéro d'épisode ou de saison "
                + "en fonction du nom de fichier.</li>";
        adaptEpisodeInfo += "<li><b><u>" + regexPsnLabel.getText()
                + "</u></b>: Position du groupe de parenthèses capturantes au sein de l'expression régulière.</li>";
        adaptEpisodeInfo += "</ul></html>";
        titleRegexLabel.setToolTipText(adaptEpisodeInfo);
        regexPsnLabel.setToolTipText(adaptEpisodeInfo);
        titleRegexTextField.setToolTipText(adaptEpisodeInfo);
        regexPsnTextField.setToolTipText("<html><p width=\"500\">"
                + "Position du numéro de "
                + episodeOrSeason
                + " dans l'expression(regex) du nom de fichier"
                + "</p></html>");
        setToolTipText(adaptEpisodeInfo);
    }

    private void initData() {
    }

    private void initListeners() {
        // The dialog reads adaptEpisodeInfo and adaptEpisodeTitle when clicked, so it always shows
        // the text from the latest setLanguage call.
        infoXHyperlink.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                JOptionPane.showMessageDialog(infoXHyperlink, adaptEpisodeInfo, adaptEpisodeTitle, JOptionPane.INFORMATION_MESSAGE);
            }
        });
        // Fires on both check and uncheck, so the two fields always mirror the checkbox state.
        adaptEpisodCheckBox.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent e) {
                final boolean enabled = adaptEpisodCheckBox.isSelected();
                regexPsnTextField.setEnabled(enabled);
                titleRegexTextField.setEnabled(enabled);
            }
        });
    }

    /**
     * Lazy getter used by initGUI to create the link once. Later methods read the fields directly
     * and rely on initGUI having run.
     */
    private JXHyperlink getInfoXHyperlink() {
        if (infoXHyperlink == null) {
            infoXHyperlink = new JXHyperlink();
            infoXHyperlink.setText("?");
            infoXHyperlink.setPreferredSize(new Dimension(10, 16));
        }
        return infoXHyperlink;
    }

    private JTextField getRegexPsnTextField() {
        if (regexPsnTextField == null) {
            regexPsnTextField = new JTextField();
            regexPsnTextField.setPreferredSize(new Dimension(42, 27));
        }
        return regexPsnTextField;
    }

    private JLabel getRegexPsnLabel() {
        if (regexPsnLabel == null) {
            regexPsnLabel = new JLabel();
            regexPsnLabel.setPreferredSize(new Dimension(31, 25));
        }
        return regexPsnLabel;
    }

    private JTextField getTitleRegexTextField() {
        if (titleRegexTextField == null) {
            titleRegexTextField = new JTextField();
            titleRegexTextField.setPreferredSize(new Dimension(105, 27));
        }
        return titleRegexTextField;
    }

    private JLabel getTitleRegexLabel() {
        if (titleRegexLabel == null) {
            titleRegexLabel = new JLabel();
            titleRegexLabel.setPreferredSize(new Dimension(91, 27));
        }
        return titleRegexLabel;
    }

    private JCheckBox getAdaptEpisodCheckBox() {
        if (adaptEpisodCheckBox == null) {
            adaptEpisodCheckBox = new JCheckBox();
            adaptEpisodCheckBox.setPreferredSize(new Dimension(126, 20));
        }
        return adaptEpisodCheckBox;
    }

    /**
     * Kept in a field so setLanguage can retitle the same border. The "Episode" initial title is
     * replaced right after construction.
     */
    private TitledBorder getTitledBorder() {
        if (border == null) {
            border = BorderFactory.createTitledBorder("Episode");
        }
        return border;
    }

    /**
     * Adds components through their lazy getters. An exception is only printed, which would leave
     * later components null and make setLanguage fail.
     */
    private void initGUI() {
        try {
            this.setPreferredSize(new Dimension(337, 78));
            this.setToolTipText(adaptEpisodeInfo);
            this.setBorder(getTitledBorder());
            AnchorLayout thisLayout = new AnchorLayout();
            this.setLayout(thisLayout);

            this.add(getAdaptNumberDisplayLabel(), new AnchorConstraint(12, 689, 391, 410, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_REL, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_REL));
            this.add(getAdaptDisplayComboBox(), new AnchorConstraint(12, 36, 532, 701, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_REL));
            this.add(getInfoXHyperlink(), new AnchorConstraint(14, 15, 288, 624, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE));
            this.add(getRegexPsnTextField(), new AnchorConstraint(39, 15, 0, 832, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_REL));
            this.add(getRegexPsnLabel(), new AnchorConstraint(40, 793, 0, 701, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_REL, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_REL));
            this.add(getTitleRegexTextField(), new AnchorConstraint(39, 624, 0, 105, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_REL, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
            this.add(getTitleRegexLabel(), new AnchorConstraint(39, 0, 0, 12, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
            this.add(getAdaptEpisodCheckBox(), new AnchorConstraint(12, 410, 686, 12, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_REL, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the combo's current selection, which customizeGUI sets to DEFAULT.
     */
    public NfoAdaptNumber getAdaptNumberDisplay() {
        return (NfoAdaptNumber) getAdaptDisplayComboBox().getSelectedItem();
    }

    public boolean isAdaptNumberFromFilename() {
        return adaptEpisodCheckBox.isSelected();
    }

    /**
     * Returns the raw regex text; it is compiled elsewhere, if at all.
     */
    public String getFilenameRegex() {
        return titleRegexTextField.getText();
    }

    /**
     * Returned as text, so converting it to a group number and handling non-numeric input is left
     * to the caller.
     */
    public String getFilenameNbrPosition() {
        return regexPsnTextField.getText();
    }

    /**
     * @return the adaptDisplayComboBox
     */
    private JComboBox<NfoAdaptNumber> getAdaptDisplayComboBox() {
        if (adaptDisplayComboBox == null) {
            adaptDisplayComboBox = new JComboBox<>();
            adaptDisplayComboBox.setPreferredSize(new Dimension(65, 20));
        }
        return adaptDisplayComboBox;
    }

    /**
     * @return the adaptNumberDisplayLabel
     */
    private JLabel getAdaptNumberDisplayLabel() {
        if (adaptNumberDisplayLabel == null) {
            adaptNumberDisplayLabel = new JLabel();
            adaptNumberDisplayLabel.setHorizontalAlignment(SwingConstants.TRAILING);
            adaptNumberDisplayLabel.setPreferredSize(new Dimension(94, 20));
        }
        return adaptNumberDisplayLabel;
    }
}
