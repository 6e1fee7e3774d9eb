/*
 * Lists every font family of the local graphics environment, each name drawn in its own family at
 * 16 points, below a label that gives the family count. The family names are read once, at
 * construction. The label text is formatted from the bundle and formatted again on each locale
 * change that LanguageHelper reports.
 */
package be.cyritec.fontviewer.swing.control;

import be.cyritec.fontviewer.swing.action.FontViewerActionsFactory;
import be.cyritec.model.locale.LanguageHelper;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ResourceBundle;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.apache.commons.logging.LogFactory;

/**
 * Lists the font families of the system, each name drawn in its own font.
 */
public class FontsPanel extends JPanel implements PropertyChangeListener {

	private final String[] fontNames = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
	private final JLabel countLabel = new JLabel();
	private final JList<String> fontsList = new JList<String>(fontNames);

	public FontsPanel() {
		super(new BorderLayout());
		fontsList.setCellRenderer(new DefaultListCellRenderer() {
			@Override
			public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				// The default renderer sets the text, colours and selection first; only the font
				// is replaced afterwards.
				super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				setFont(new Font((String) value, Font.PLAIN, 16));
				return this;
			}
		});
		add(countLabel, BorderLayout.NORTH);
		add(new JScrollPane(fontsList), BorderLayout.CENTER);
		// The bare count is shown first and stays in place if the bundle lookup below fails.
		countLabel.setText(String.valueOf(fontNames.length));
		setLanguage();
		LanguageHelper.addLanguageHelperObserver(this);
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if (LanguageHelper.PROP_LOCALE.equals(evt.getPropertyName())) {
			setLanguage();
		}
	}

	public void setLanguage() {
		try {
			// fonts.count is a format pattern that takes the count; for example, a pattern "%d
			// fonts" with 250 families gives "250 fonts".
			countLabel.setText(String.format(ResourceBundle.getBundle(FontViewerActionsFactory.BUNDLE).getString("fonts.count"), fontNames.length));
		} catch (Exception e) {
			LogFactory.getLog(getClass()).debug(e.getMessage(), e);
		}
	}
}
