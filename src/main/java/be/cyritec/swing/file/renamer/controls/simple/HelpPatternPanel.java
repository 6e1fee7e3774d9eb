/*
 * Read-only help panel: an HTML editor pane in a scroll pane explains, in French, the regular
 * expression search field and the $n replacement of the rename fields, with worked examples.
 */
package be.cyritec.swing.file.renamer.controls.simple;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Help on the search pattern (regular expression) and the replacement ($n captures).
 */
public class HelpPatternPanel extends JPanel
{

	public HelpPatternPanel()
	{
		super(new BorderLayout());
		// Backslashes are doubled for Java, so the page shows \s, \d and \ once; $1 and $2 refer
		// to groups counted from 1 as in regular expression replacement.
		JEditorPane helpEditorPane = new JEditorPane("text/html",
				"<HTML><B>Remplacer...</B> : une expression régulière cherchée dans le nom du fichier (extension comprise)."
				+ "<BR>Les parenthèses délimitent des captures numérotées à partir de 1."
				+ "<BR><BR><B>...par</B> : le texte qui remplace chaque correspondance; $1, $2... y reprennent les captures."
				+ "<BR><BR><B><U>Exemples :</U></B><UL>"
				+ "<LI><B>([^0-9]*)([0-9]{1,2})(.*)</B> par <B>$1 - $2$3</B> : Serie12.avi devient Serie - 12.avi</LI>"
				+ "<LI><B>(.*)[sS]([0-9]{2})[eE]([0-9]{2})(.*)</B> par <B>$1s$2e$3$4</B> : Serie S01E02.mkv devient Serie s01e02.mkv</LI>"
				+ "<LI><B>_</B> par <B>&nbsp;</B> (espace) : les soulignés deviennent des espaces</LI>"
				+ "<LI><B>^\\s+|\\s+$</B> par rien : retire les espaces au début et à la fin</LI></UL>"
				+ "<B>Caractères spéciaux :</B> . (un caractère), * (0 ou plus), + (1 ou plus), ? (0 ou 1), [abc] (un des caractères), "
				+ "[^abc] (aucun des caractères), \\d (un chiffre), ^ (début), $ (fin). Précéder d'un \\ pour les chercher tels quels.</HTML>");
		helpEditorPane.setEditable(false);
		// Not editable so the help text cannot be changed, and not opaque so the panel background
		// shows behind it.
		helpEditorPane.setOpaque(false);
		add(new JScrollPane(helpEditorPane), BorderLayout.CENTER);
		// 600 by 400 leaves room for most of the text; the rest scrolls.
		setPreferredSize(new Dimension(600, 400));
	}
}
