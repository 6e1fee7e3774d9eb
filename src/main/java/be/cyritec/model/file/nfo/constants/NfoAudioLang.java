/*
 * Lists audio language choices for an NFO file, using the three-letter code as both label and
 * written value and the French language name as the explanation. getModel returns the codes in
 * declaration order, with NONE's empty code first.
 */
package be.cyritec.model.file.nfo.constants;

import java.util.stream.Stream;

public enum NfoAudioLang implements INfoEnum {
    NONE("", ""),
    NO_CHANGE("Valeur actuelle", "Laisser la valeur actuelle dans le fichier nfo"),
    FRA("fra", "Français"),
    ENG("eng", "Anglais"),
    SPA("spa", "Espagnol"),
    ITA("ita", "Italien"),
    POR("por", "Portugais"),
    ;

    private final String display;
    private final String info;

    NfoAudioLang(String display, String info) {
        this.display = display;
        // Unlike the codec and channel enums, the explanation is stored unwrapped, so
        // getInfo(true) for FRA gives "<html>Français</html>" and getInfo(false) gives "Français".
        this.info = info;
    }

    @Override
    public String getInfo(boolean htmlWrapped) {
        if (htmlWrapped) {
            return info.isEmpty() ? "" : "<html>" + info + "</html>";
        }
        return info;
    }

    @Override
    public String getDisplay() {
        return display;
    }

    public static String[] getModel() {
        return Stream
                   .of(NfoAudioLang.values())
                   .map(NfoAudioLang::getDisplay)
                   .toArray(String[]::new);
    }

    @Override
    public String toString() {
        return display;
    }

    public static String getNfoType() {
        return "Langue audio";
    }

    @Override
    public String getNfoValue() {
        return display;
    }

}
