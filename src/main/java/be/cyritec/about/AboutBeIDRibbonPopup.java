package be.cyritec.about;

import be.cyritec.swing.action.ShowPanelController;

/**
 * Static main to display some informations about the BeID ribbon integration.
 */
public class AboutBeIDRibbonPopup extends AboutBrolDevModelPopup {

    public AboutBeIDRibbonPopup(boolean module) {
        // The name equals AboutBeIDRibbon.NAME and the text below equals its INFO; keep them in
        // sync.
        super(AboutBeIDRibbonPopup.class, "BeID Ribbon", module);
    }

    @Override
    protected void addSpecificInfos(StringBuilder builder) {
        builder.append("Ribbon integration BeID project");
    }

    public static void show(boolean module){
        // Needs the main frame from ShowPanelController. Any failure there propagates to the
        // caller, which AboutBeIDRibbon turns into its fallback.
        AboutBeIDRibbonPopup.show(new AboutBeIDRibbonPopup(module),
                        ShowPanelController.getIMainFrame().getFrame());
    }

    public static void main(String[] args) {
        AboutBeIDRibbonPopup.show(true);
    }
}//end class
