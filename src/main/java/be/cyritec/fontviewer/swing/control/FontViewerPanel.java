/*
 * Previews an editable text in the font family and point size picked above it. The combo box lists
 * the system's font families, the spinner offers 4 to 200 points, and a change to either rebuilds
 * the text area's plain font. The labels and the initial sample come from the font viewer bundle
 * and are applied again when LanguageHelper reports a locale change.
 */
package be.cyritec.fontviewer.swing.control;

import be.cyritec.fontviewer.swing.action.FontViewerActionsFactory;
import be.cyritec.model.locale.LanguageHelper;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ResourceBundle;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.SpinnerNumberModel;

import org.apache.commons.logging.LogFactory;

/**
 * Shows a sample text, which the user may edit, in the system font and size chosen above it.
 */
public class FontViewerPanel extends JPanel implements PropertyChangeListener {

	private final JLabel fontLabel = new JLabel("Font");
	private final JComboBox<String> fontComboBox = new JComboBox<String>(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
	private final JLabel sizeLabel = new JLabel("Size");
	/**
	 * Starts at 24 with a step of 1; the model yields Integer values, which updateSample casts.
	 */
	private final JSpinner sizeSpinner = new JSpinner(new SpinnerNumberModel(24, 4, 200, 1));
	private final JTextArea sampleTextArea = new JTextArea();

	public FontViewerPanel() {
		super(new BorderLayout());
		JPanel choicePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		choicePanel.add(fontLabel);
		choicePanel.add(fontComboBox);
		choicePanel.add(sizeLabel);
		choicePanel.add(sizeSpinner);
		add(choicePanel, BorderLayout.NORTH);
		sampleTextArea.setLineWrap(true);
		sampleTextArea.setWrapStyleWord(true);
		add(new JScrollPane(sampleTextArea), BorderLayout.CENTER);
		// If no listed family is named Serif, the selection stays on the first family.
		fontComboBox.setSelectedItem(Font.SERIF);
		fontComboBox.addActionListener(e -> updateSample());
		sizeSpinner.addChangeListener(e -> updateSample());
		setLanguage();
		LanguageHelper.addLanguageHelperObserver(this);
		updateSample();
	}

	private void updateSample() {
		// An unknown family name still builds a font, which the font system maps to a default
		// family.
		sampleTextArea.setFont(new Font((String) fontComboBox.getSelectedItem(), Font.PLAIN, (Integer) sizeSpinner.getValue()));
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if (LanguageHelper.PROP_LOCALE.equals(evt.getPropertyName())) {
			setLanguage();
		}
	}

	public void setLanguage() {
		try {
			ResourceBundle bundle = ResourceBundle.getBundle(FontViewerActionsFactory.BUNDLE);
			fontLabel.setText(bundle.getString("font"));
			sizeLabel.setText(bundle.getString("size"));
			// Only an empty area gets the sample, so both edited text and an earlier sample
			// survive a locale change.
			if (sampleTextArea.getText().isEmpty()) {
				sampleTextArea.setText(bundle.getString("sample.text"));
			}
		} catch (Exception e) {
			LogFactory.getLog(getClass()).debug(e.getMessage(), e);
		}
	}
}
