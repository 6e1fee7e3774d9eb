package be.cyritec.swing.file.renamer.controls;

import be.cyritec.model.file.renamer.parsers.AbstractFileParser;

import javax.swing.JPanel;

/**
 * Binds a view panel to the parser it configures; subclasses copy the panel's options into that
 * parser.
 */
public abstract class AbstractRenamerAdapter<T> {

	// fields
	private JPanel panel;
	private AbstractFileParser<T> renamer;

	public AbstractRenamerAdapter(JPanel panel, AbstractFileParser<T> renamer) {
        this.panel = panel;
		this.renamer = renamer;
    }

	/**
	 * Parse the current view options into the renamer object
	 */
	public abstract void setParserOptions();

}
