package be.cyritec.about;

import be.cyritec.swing.action.ShowPanelController;

/**
 * Static main to display some informations about the Swing implementation of
 * BiblioBrol.
 */
public class AboutBiblioBrolSwingPopup extends AboutBrolDevModelPopup {

    public AboutBiblioBrolSwingPopup(boolean module) {
        // The name equals AboutBiblioBrolSwing.NAME and the text below equals its INFO; keep them
        // in sync.
        super(AboutBiblioBrolSwingPopup.class, "BiblioBrol Swing", module);
    }

    @Override
    protected void addSpecificInfos(StringBuilder builder) {
        builder.append("Swing implementation of BiblioBrol.");
    }

    /**
     * Display the about popup.
     * @param module passed to the popup constructor.
     */
    public static void show(boolean module){
        // Needs the main frame from ShowPanelController. Nothing here catches a failure of that
        // lookup, so it propagates to the caller, which AboutBiblioBrolSwing turns into its
        // fallback.
        AboutBiblioBrolSwingPopup.show(new AboutBiblioBrolSwingPopup(module),
                        ShowPanelController.getIMainFrame().getFrame());
    }

    public static void main(String[] args) {
        AboutBiblioBrolSwingPopup.show(true);
    }
}//end class
