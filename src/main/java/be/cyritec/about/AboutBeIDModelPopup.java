package be.cyritec.about;

/**
 * Static main to display some informations about the BeID business model.
 */
public class AboutBeIDModelPopup extends AboutBrolDevModelPopup {

    public AboutBeIDModelPopup(boolean module) {
        // The name equals AboutBeIDModel.NAME and the text below equals its INFO; keep them in
        // sync.
        super(AboutBeIDModelPopup.class, "BeID Model", module);
    }

    @Override
    protected void addSpecificInfos(StringBuilder builder) {
        builder.append("Business model of the BeID project");
    }

    /**
     * Display the about popup.
     * @param module passed to the popup constructor.
     */
    public static void show(boolean module){
        // Unlike the Swing popups, no owner frame is looked up.
        AboutBeIDModelPopup.show(new AboutBeIDModelPopup(module), null);
    }

    public static void main(String[] args) {
        AboutBeIDModelPopup.show(true);
    }

}//end class
