package be.cyritec.about;

/**
 * Static main to display some informations about the BeID DAO implementation.
 */
public class AboutBeIDDAOPopup extends AboutBrolDevModelPopup {

    public AboutBeIDDAOPopup(boolean module) {
        // The name given here equals AboutBeIDDAO.NAME; keep them in sync.
        super(AboutBeIDDAOPopup.class, "BeID DAO", module);
    }

    @Override
    protected void addSpecificInfos(StringBuilder builder) {
        builder.append("Persistent layer of the BeID project");
    }

    public static void show(boolean module){
        // Unlike the Swing popups, no owner frame is looked up.
        AboutBeIDDAOPopup.show(new AboutBeIDDAOPopup(module), null);
    }

    public static void main(String[] args) {
        AboutBeIDDAOPopup.show(true);
    }
}//end class
