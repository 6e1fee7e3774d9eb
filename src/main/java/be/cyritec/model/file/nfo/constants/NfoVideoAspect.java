/*
 * Enumerates the video aspect choices offered for nfo files: an empty entry, a keep-current entry
 * and 2.4. Each constant carries a display label, which is also its toString() and nfo value, plus
 * an optional help text that is kept as given.
 */
package be.cyritec.model.file.nfo.constants;

import java.util.stream.Stream;

public enum NfoVideoAspect implements INfoEnum {
	NONE(                  "",                              ""),
	NO_CHANGE(             "Valeur actuelle",               "Laisser la valeur actuelle dans le fichier nfo"),
	TWO_DOT_FOR(           "2.4",                           ""),
	;
	private final String display;
	private final String info;

	NfoVideoAspect(String display, String info) {
		this.display = display;
		this.info = info;
	}

	@Override
	public String getInfo(boolean htmlWrapped)            { return htmlWrapped?info.isEmpty() ? "" : "<html>"+info+"</html>":info; }
	@Override
	public String getDisplay()                            { return display;                        }
	/**
	 * Labels follow declaration order, so index i of the returned array matches values()[i] and
	 * ordinal().
	 */
	public static String[] getModel()                     { return Stream.of(NfoVideoAspect.values()).map(NfoVideoAspect::getDisplay).toArray(String[]::new); }
	@Override
	public String toString()                              { return display;                        }

	// Nfo
	public static String getNfoType() { return "Video aspect (ratio)"; }
	@Override
	public String getNfoValue() { return display; }

}
