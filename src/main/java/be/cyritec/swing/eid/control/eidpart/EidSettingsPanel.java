/*
 * Provides a Swing panel for editing a cipher key and choosing a cipher algorithm, keeping both in
 * RememberHelper roaming storage and handing them to EidAbstractHandler. Construction collects the
 * algorithm names, builds and lays out the components, attaches the button actions, loads the
 * saved values and then applies localized texts. Choosing an algorithm passes it to the handler at
 * once, while the key text reaches the handler only when initCipher is called. If the handler
 * rejects an algorithm, a warning is shown and "AES" is selected instead. The panel also observes
 * LanguageHelper and relabels itself when the locale changes.
 */
package be.cyritec.swing.eid.control.eidpart;

import be.cyritec.model.config.RememberHelper;
import be.cyritec.model.eid.file.EidAbstractHandler;
import be.cyritec.model.locale.LanguageHelper;
import be.cyritec.swing.eid.EidSwingHelper;

import com.cloudgarden.layout.AnchorConstraint;
import com.cloudgarden.layout.AnchorLayout;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.Security;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;
import java.util.stream.Collectors;

import javax.swing.AbstractAction;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.commons.logging.LogFactory;

public class EidSettingsPanel extends JPanel implements PropertyChangeListener {

    private JButton loadKeyButton;
    private JButton saveKeyButton;
    private JButton generateNewKeyButton;
    private JButton resetButton;
    private JTextField actualKeyTextField;
    private JLabel actualKeyLabel;

    /**
     * Preference names that reloadKey reads and saveKey writes; both use the same storageType.
     */
    private final String PREF_KEY = "beid.security.key";
    private final String PREF_ALGO = "beid.security.algo";
    /**
     * Format string with one %s that receives the algorithm name; it is filled by setLanguage and
     * shared by generateKey and the algorithm listener.
     */
    private String generateKeyErrorMsg;
    private String generateKeyErrorTitle;
    private ResourceBundle lrb;
    private JLabel algorithmLabel;
    private JComboBox<String> algorithmComboBox;
    /**
     * Names are not de-duplicated, so an algorithm offered by several providers appears once per
     * provider.
     */
    private List<String> availableAlgorithms;
    private ComboBoxModel<String> algorithmComboBoxModel;

    private final RememberHelper.StorageType storageType = RememberHelper.StorageType.ROAMING;

    public EidSettingsPanel() {
        // Order matters. initData builds the combo model that initGUI installs, and initListeners
        // needs the components initGUI creates. customizeGUI selects the saved algorithm, which can
        // fire the algorithm listener.
        initData();
        initGUI();
        initListeners();
        customizeGUI();
        // Registers this panel so that propertyChange receives locale changes; finalize removes
        // the registration.
        LanguageHelper.addLanguageHelperObserver(this);
        // Runs last because it writes into labels and buttons that initGUI creates and
        // initListeners has already configured.
        setLanguage();
    }

    private void customizeGUI() {
        // The panel starts with the last saved key and algorithm, or with the defaults if nothing
        // has been saved.
        reloadKey();
    }

    private void initData() {
        // all cipher algorithms offered by the installed security providers
        availableAlgorithms = Arrays.stream(Security.getProviders())
                .flatMap(provider -> provider.getServices().stream())
                .filter(service -> "Cipher".equals(service.getType()))
                .map(Provider.Service::getAlgorithm)
                .collect(Collectors.toList());

        // The model is a snapshot taken at construction, so providers installed later do not
        // appear in the list.
        algorithmComboBoxModel = new DefaultComboBoxModel<>(availableAlgorithms.toArray(new String[0]));
    }

    private void initListeners() {

        // setAction copies the action's properties onto the button; these actions have no name, so
        // the button texts come from setLanguage, which runs after this method.
        generateNewKeyButton.setAction(new AbstractAction() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                generateKey();
            }
        });

        saveKeyButton.setAction(new AbstractAction() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                saveKey();
            }
        });

        loadKeyButton.setAction(new AbstractAction() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                reloadKey();
            }
        });
        resetButton.setAction(new AbstractAction() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                resetKey();
            }
        });
        algorithmComboBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(final ItemEvent e) {
                // Changing the selection also fires a DESELECTED event for the old item; reacting
                // only to SELECTED handles each change once.
                if(e.getStateChange() == ItemEvent.SELECTED) {
                    // The concatenation turns a null selection into the text "null" instead of
                    // passing null to the handler.
                    final String selectedAlgo = "" + algorithmComboBox.getSelectedItem();
                    try {
                        EidAbstractHandler.setCipherAlgorithm(selectedAlgo);
                    } catch (NoSuchAlgorithmException e1) {
                        // Closes the dropdown so that it is not left open behind the modal
                        // warning.
                        algorithmComboBox.getUI().setPopupVisible(algorithmComboBox, false);
                        JOptionPane.showMessageDialog(algorithmComboBox,
                                String.format(generateKeyErrorMsg, selectedAlgo), generateKeyErrorTitle,
                                JOptionPane.WARNING_MESSAGE, null);
                        // Selecting "AES" fires this listener again, so the fallback goes through
                        // the same setCipherAlgorithm call.
                        algorithmComboBox.setSelectedItem("AES");
                    }
                }
            }
        });

    }

    /**
     * Only fills the text field with a new key for the handler's current algorithm; the key is
     * stored only by saveKey and given to the handler only by initCipher.
     */
    private void generateKey() {
        try {
            actualKeyTextField.setText(EidAbstractHandler.generateSecretKey());
        } catch (NoSuchAlgorithmException e) {
            JOptionPane.showMessageDialog(actualKeyLabel,
                    String.format(generateKeyErrorMsg, EidAbstractHandler.getCipherAlgorithm()),
                    generateKeyErrorTitle, JOptionPane.WARNING_MESSAGE, null);
        }
    }

    /**
     * Selecting the saved algorithm fires the combo listener, so the algorithm reaches the handler
     * here, but the key text does not.
     */
    private void reloadKey() {
        actualKeyTextField.setText(RememberHelper.getProperty(PREF_KEY, "REPLACE_WITH_DEFAULT_CIPHER_KEY", storageType));
        algorithmComboBox.setSelectedItem(RememberHelper.getProperty(PREF_ALGO, "AES", storageType));
    }

    /**
     * Uses the same values as reloadKey's fallbacks; nothing is stored until saveKey runs.
     */
    private void resetKey() {
        actualKeyTextField.setText("REPLACE_WITH_DEFAULT_CIPHER_KEY");
        algorithmComboBox.setSelectedItem("AES");
    }

    /**
     * Stores the field text exactly as typed, with no check; a null selection is stored as the
     * text "null".
     */
    private void saveKey() {
        RememberHelper.setProperty(PREF_KEY, actualKeyTextField.getText(), storageType);
        RememberHelper.setProperty(PREF_ALGO, "" + algorithmComboBox.getSelectedItem(), storageType);
    }

    /**
     * Public entry point that gives the handler the key text and selected algorithm; an unknown
     * algorithm is only logged, so the caller gets no error.
     */
    public void initCipher() {
        EidAbstractHandler.setCipherKey(actualKeyTextField.getText());
        final String cipherAlgorithm = "" + algorithmComboBox.getSelectedItem();
        try {
            EidAbstractHandler.setCipherAlgorithm(cipherAlgorithm);
        } catch (NoSuchAlgorithmException e) {
            LogFactory.getLog(getClass()).error("Impossible to init algorithm with " + cipherAlgorithm, e);
        }
    }

    @Override
    public void propertyChange(final PropertyChangeEvent evt) {
        // Only locale changes are handled; other property events are ignored.
        if(LanguageHelper.PROP_LOCALE.equals(evt.getPropertyName())) {
            setLanguage();
            // New texts can change component sizes, so the layout is marked for recalculation.
            invalidate();
        }
    }

    protected void setLanguage() {
        // French defaults remain in use for any text the bundle cannot supply.
        generateKeyErrorMsg = "Impossible de générer une clé avec l'algorithme %s";
        generateKeyErrorTitle = "Génération de clé";
        String actualKeyStr = "Clé actuelle : ";
        String generateNewKeyStr = "Générer une nouvelle clé";
        String generateNewKeyTitle = "Générer une nouvelle clé";
        String saveKeyStr = "Sauver la clé";
        String loadKeyStr = "Charger une clé";
        String algoStr = "Algorithme : ";
        String resetStr = "Réinitialiser";
        String resetTitle = "Réinitialiser la clé et l'algorithme utilisé pour les fichiers de données de " +
                "carte d'identité";

        try {
            // The bundle is looked up again on every call, so it follows the current default
            // locale.
            lrb = ResourceBundle.getBundle(EidSwingHelper.EID_RESOURCE_PATH);
            generateKeyErrorTitle = lrb.getString("error.key.generate.title");
            generateKeyErrorMsg = lrb.getString("error.key.generate.msg");
            actualKeyStr = lrb.getString("key.actual");
            generateNewKeyStr = lrb.getString("key.generate");
            generateNewKeyTitle = lrb.getString("key.generate.title");
            saveKeyStr = lrb.getString("key.save");
            loadKeyStr = lrb.getString("key.load");
            algoStr = lrb.getString("key.algo");
            resetStr = lrb.getString("key.reset");
            resetTitle = lrb.getString("key.reset.title");
        } catch (Exception e) {
            LogFactory.getLog(EidPanel.class).debug(e.getMessage(), e);
        } finally {
            actualKeyLabel.setText(actualKeyStr);
            generateNewKeyButton.setText(generateNewKeyStr);
            generateNewKeyButton.setToolTipText(generateNewKeyTitle);
            saveKeyButton.setText(saveKeyStr);
            loadKeyButton.setText(loadKeyStr);
            algorithmLabel.setText(algoStr);
            resetButton.setText(resetStr);
            resetButton.setToolTipText(resetTitle);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        // Removes the observer registration made in the constructor so that LanguageHelper no
        // longer calls this panel.
        LanguageHelper.removeLanguageHelperObserver(this);
        super.finalize();
    }

    /**
     * Auto-generated main method to display this JPanel inside a new JFrame.
     */
    public static void main(final String[] args) {
        // Shows the panel in its own frame for standalone display; closing the frame disposes only
        // that window.
        final JFrame frame = new JFrame();
        frame.getContentPane().add(new EidSettingsPanel());
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.pack();
        frame.setVisible(true);
    }

    private void initGUI() {
        try {
            AnchorLayout thisLayout = new AnchorLayout();
            setLayout(thisLayout);
            // Sets the preferred and minimum sizes that pack and the enclosing layout use for this
            // panel.
            setPreferredSize(new Dimension(510, 227));
            setMinimumSize(new Dimension(510, 144));
            {
                resetButton = new JButton();
                add(resetButton, new AnchorConstraint(134, 12, 545, 583, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE));
                resetButton.setPreferredSize(new Dimension(120, 23));
            }
            {
                algorithmComboBox = new JComboBox<>();
                add(algorithmComboBox, new AnchorConstraint(42, 12, 0, 114, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                // Installs the model built in initData, which is why initData must run first.
                algorithmComboBox.setModel(algorithmComboBoxModel);
                algorithmComboBox.setPreferredSize(new Dimension(384, 21));
            }
            {
                algorithmLabel = new JLabel();
                add(algorithmLabel, new AnchorConstraint(44, 121, 0, 9, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                algorithmLabel.setPreferredSize(new Dimension(97, 16));
            }
            {
                loadKeyButton = new JButton();
                add(loadKeyButton, new AnchorConstraint(73, 12, 143, 582, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE));
                loadKeyButton.setPreferredSize(new Dimension(120, 23));
            }
            {
                saveKeyButton = new JButton();
                add(saveKeyButton, new AnchorConstraint(103, 12, 143, 581, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE));
                saveKeyButton.setPreferredSize(new Dimension(121, 23));
            }
            {
                generateNewKeyButton = new JButton();
                add(generateNewKeyButton, new AnchorConstraint(73, 200, 143, 9, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                generateNewKeyButton.setPreferredSize(new Dimension(233, 23));
            }
            {
                actualKeyTextField = new JTextField();
                add(actualKeyTextField, new AnchorConstraint(12, 12, 0, 114, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                actualKeyTextField.setPreferredSize(new Dimension(384, 23));
            }
            {
                actualKeyLabel = new JLabel();
                add(actualKeyLabel, new AnchorConstraint(15, 69, 97, 9, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                actualKeyLabel.setPreferredSize(new Dimension(96, 16));
            }
        } catch (Exception e) {
            // A failure while building the layout is only printed, so construction continues and
            // later steps may find components still null.
            e.printStackTrace();
        }
    }

    /**
     * Private accessors for the components; the algorithm label, algorithm combo and reset button
     * have public getters instead.
     */
    private JLabel getActualKeyLabel() {
        return actualKeyLabel;
    }

    private JTextField getActualKeyTextField() {
        return actualKeyTextField;
    }

    private JButton getGenerateNewKeyButton() {
        return generateNewKeyButton;
    }

    private JButton getSaveKeyButton() {
        return saveKeyButton;
    }

    private JButton getLoadKeyButton() {
        return loadKeyButton;
    }

    public JLabel getAlgorithmLabel() {
        return algorithmLabel;
    }

    public JComboBox<String> getAlgorithmComboBox() {
        return algorithmComboBox;
    }

    public JButton getResetButton() {
        return resetButton;
    }
}
