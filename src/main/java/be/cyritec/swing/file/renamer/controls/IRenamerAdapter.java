package be.cyritec.swing.file.renamer.controls;

import be.cyritec.model.file.renamer.parsers.AbstractFileParser;
import be.cyritec.model.locale.ILocalized;

/**
 * P exposes the concrete parser type, so callers of getParser need no cast.
 */
public interface IRenamerAdapter<T, P extends AbstractFileParser<T>> extends ILocalized {

	public boolean setParserOptions();

	/**
	 * Process ONLY the selected files ?
	 * @return true when only the selection must be processed, false to process all the files from the table
	 */
	public boolean isProcessOnlySelectedFiles();

	/**
	 * Return the correct instance of AbstractFileParser that is selected
	 * @return parser instance
	 */
	public P getParser();
	
}
