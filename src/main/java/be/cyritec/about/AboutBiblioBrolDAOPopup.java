package be.cyritec.about;

/**
 * Static main to display some informations about the BiblioBrol DAO implementation.
 */
public class AboutBiblioBrolDAOPopup extends AboutBrolDevModelPopup {

    public AboutBiblioBrolDAOPopup(boolean module) {
        // The name equals AboutBiblioBrolDAO.NAME and the text below equals its INFO; keep them in
        // sync.
        super(AboutBiblioBrolDAOPopup.class, "BiblioBrol DAO", module);
    }

    @Override
    protected void addSpecificInfos(StringBuilder builder) {
        builder.append("Management of a media library, persistent layer.");
    }

    public static void show(boolean module){
        // Unlike the Swing popups, no owner frame is looked up.
        AboutBiblioBrolDAOPopup.show(new AboutBiblioBrolDAOPopup(module), null);
    }

    public static void main(String[] args) {
        AboutBiblioBrolDAOPopup.show(true);
    }
}//end class
