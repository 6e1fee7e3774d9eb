/*
 * Lets each option panel copy its current control values into a parser.
 */
package be.cyritec.swing.file.mediacleaner.controls;

import be.cyritec.model.file.mediacleaner.workers.MediaCleanerParser;

public interface IMediaCleanerPanel
{
	void setCleanerParserOptions(MediaCleanerParser<Integer> mediaCleaner);
}
