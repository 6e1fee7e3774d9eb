/*
 * Builds the BrolMeter DAO about popup by handing this class, "BrolMeter DAO" and the module flag
 * to AboutBrolDevModelPopup, and supplies its description text.
 */
package be.cyritec.about;

public class AboutBrolMeterDAOPopup extends AboutBrolDevModelPopup {
    public AboutBrolMeterDAOPopup(boolean module) {
        super(AboutBrolMeterDAOPopup.class, "BrolMeter DAO", module);
    }

    /**
     * Appends the same sentence as AboutBrolMeterDAO.INFO to the builder it receives.
     */
    @Override
    protected void addSpecificInfos(StringBuilder str) {
        str.append("Persistent layer of BrolMeter(management of measures from counters, and statistics).");
    }

    /**
     * Passes null as the parent to the inherited two-argument show.
     */
    public static void show(boolean module) {
        AboutBrolMeterDAOPopup.show(new AboutBrolMeterDAOPopup(module), null);
    }

    public static void main(String[] args) {
        show(true);
    }

}
