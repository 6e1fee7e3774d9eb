/*
 * Lists audio channel layouts for an NFO file, pairing the value written to the file with a French
 * label and an optional explanation. The constructor wraps a non-empty explanation in a paragraph
 * tag once, and getInfo(true) adds an html wrapper around it. getModel builds its labels from
 * getDisplay in declaration order.
 */
package be.cyritec.model.file.nfo.constants;

import java.util.stream.Stream;

public enum NfoAudioChannels implements INfoEnum {
    NONE("", "Supprimer la valeur", ""),
    NO_CHANGE("-", "Valeur actuelle", "Laisser la valeur actuelle dans le fichier nfo"),
    DEFAULT("6", "Valeur par défaut", ""),
    STEREO("2", "Stereo", ""),
    /**
     * DOLBY_DIGITAL and DTS share the value 5.1, so the written value alone does not tell them
     * apart.
     */
    DOLBY_DIGITAL("5.1", "Dolby Digital", "Cinq enceintes entourent l'auditeur, accompagnées d’un subwoofer "),
    DTS("5.1", "DTS", "Cinq enceintes entourent l'auditeur, accompagnées d’un subwoofer "),
    DOLBY_DIGITAL_SURROUND_EX("6.1", "Dolby Digital Surround EX", "5.1 plus une enceinte supplémentaire centrale à l'arrière pour le cinéma. ce format n'a pas eu le succès escompté, sans doute du fait de son surcoût de mise en œuvre."),
    SDDS("7.1", "SDDS", "Sony Dynamic Digital Sound, cinq enceintes frontales et deux à l'arrière"),
    /**
     * This entry and the next carry the same label; getDisplay separates them by appending "(7.1)"
     * or "(7.2)", while toString returns the bare label for both.
     */
    DOLBY_SURROUND_7_1("7.1", "Dolby Surround", "trois enceintes frontales, deux latérales et deux à l'arrière et un caisson de basse"),
    DOLBY_SURROUND_7_2("7.2", "Dolby Surround", "trois enceintes frontales, deux latérales et deux à l'arrière et deux caissons de basse"),
    ;

    private final String display;
    private final String info;
    private final String nfoValue;

    NfoAudioChannels(String nfoValue, String display, String info) {
        this.nfoValue = nfoValue;
        this.display = display;
        this.info = info.isEmpty() ? "" : P + info + "</p>";
    }

    @Override
    public String getInfo(boolean htmlWrapped) {
        if (htmlWrapped) {
            return info.isEmpty() ? "" : "<html>" + info + "</html>";
        }
        return info;
    }

    @Override
    public String getNfoValue() {
        return nfoValue;
    }

    @Override
    public String getDisplay() {
        // NONE and NO_CHANGE show only their label; every other entry appends its value, e.g.
        // STEREO shows "Stereo (2)".
        switch (this) {
            case NONE:
            case NO_CHANGE:
                return display;
            default:
                return display + " (" + nfoValue + ")";
        }
    }

    public static String[] getModel() {
        return Stream
                   .of(NfoAudioChannels.values())
                   .map(NfoAudioChannels::getDisplay)
                   .toArray(String[]::new);
    }

    @Override
    public String toString() {
        return display;
    }

    public static String getNfoType() {
        return "Nb canaux";
    }

}
