/*
 * Lists the choices for how an NFO file sets a season or episode number, each with a display label
 * and a plain explanation. getModel returns the labels in declaration order. getNfoValue and
 * toString return the same label, for example "Utiliser le numéro" for USE_NUMBER.
 */
package be.cyritec.model.file.nfo.constants;

import java.util.stream.Stream;

public enum NfoAdaptNumber implements INfoEnum {
    DEFAULT("Valeur par défaut", "<tt>-1</tt>, ce qui signifie que le numéro normal est utilisé pour afficher la saison ou l'épisode"),
    /**
     * Inside this enum the simple name NO_CHANGE means this constant, hiding the "---" string
     * inherited from INfoEnum.
     */
    NO_CHANGE("Valeur actuelle", "Laisser la valeur actuelle dans le fichier nfo"),
    USE_NUMBER("Utiliser le numéro", "Coder en dur dans le nfo le numéro de saison ou d'épisode (à utiliser seulement dans le cas de numérotation non cohérente)"),
    ;

    private final String display;
    private final String info;

    NfoAdaptNumber(String display, String info) {
        this.display = display;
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
                   .of(NfoAdaptNumber.values())
                   .map(NfoAdaptNumber::getDisplay)
                   .toArray(String[]::new);
    }

    @Override
    public String toString() {
        return display;
    }

    public static String getNfoType() {
        return "Season or episode number";
    }

    @Override
    public String getNfoValue() {
        return display;
    }

}
