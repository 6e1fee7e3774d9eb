package be.cyritec.model.file.nfo.constants;

/**
 * Interface des enums NFO
 */
public interface INfoEnum {
    /**
     * Opening paragraph tag that implementations close with "</p>" around their info text.
     */
    String P = "<p width=\"500\">";
    /**
     * In implementing enums, enum constants named NO_CHANGE hide this field.
     */
    String NO_CHANGE = "---";

    /**
     * Donne la valeur de l'attribut
     * @return la valaur de l'attribut
     */
    String getNfoValue();

    /**
     * La valeur à utilisé pour répresenter l'attribut
     * @return la référence
     */
    String getDisplay();

    /**
     * Si disponible, des informations sup concernant l'attribut choisi.
     *
     * @param htmlWrapped boolean to indicate if html description must be provided.<ul><li><code>true</code> html informations to be displayed,</li><li><code>false</code> plain text informations to be displayed</li></ul>
     * @return la description de l'attribut choisi
     */
    String getInfo(boolean htmlWrapped);

    /**
     * @return le nom de la constante
     */
    String name();
}
