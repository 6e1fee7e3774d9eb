package be.cyritec.about;

import be.cyritec.swing.action.ShowPanelController;

/**
 * Static main to display some informations about the Swing implementation of
 * the BeID project.
 */
public class AboutBeIDSwingPopup extends AboutBrolDevModelPopup {

    public AboutBeIDSwingPopup(boolean module) {
        // The name equals AboutBeIDSwing.NAME and the text below equals its INFO; keep them in
        // sync.
        super(AboutBeIDSwingPopup.class, "BeID Swing", module);
    }

    @Override
    protected void addSpecificInfos(StringBuilder builder) {
        builder.append("Swing implementation of the BeID project");
    }

    /**
     * Display the about popup.
     * @param module passed to the popup constructor.
     */
    public static void show(boolean module){
        // Needs the main frame from ShowPanelController. Nothing here catches a failure of that
        // lookup, so it propagates to the caller, which AboutBeIDSwing turns into its fallback.
        AboutBeIDSwingPopup.show(new AboutBeIDSwingPopup(module),
                        ShowPanelController.getIMainFrame().getFrame());
    }

    public static void main(String[] args) {
        AboutBeIDSwingPopup.show(true);
    }
}//end class
