package be.cyritec.about;

/**
 * Static main to display some informations about the BiblioBrol model.
 */
public class AboutBiblioBrolModelPopup extends AboutBrolDevModelPopup {

    public AboutBiblioBrolModelPopup(boolean module) {
        // The name equals AboutBiblioBrolModel.NAME and the text below equals its INFO; keep them
        // in sync.
        super(AboutBiblioBrolModelPopup.class, "BiblioBrol Model", module);
    }

    @Override
    protected void addSpecificInfos(StringBuilder builder) {
        builder.append("Management of a media library.");
    }

    /**
     * Display the about popup.
     * @param module passed to the popup constructor.
     */
    public static void show(boolean module){
        // Unlike the Swing popups, no owner frame is looked up, so this needs no
        // ShowPanelController.
        AboutBiblioBrolModelPopup.show(new AboutBiblioBrolModelPopup(module), null);
    }

    public static void main(String[] args) {
        AboutBiblioBrolModelPopup.show(true);
    }

}//end class
