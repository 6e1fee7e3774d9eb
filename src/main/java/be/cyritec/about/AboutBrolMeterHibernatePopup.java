/*
 * Builds the BrolMeter Hibernate about popup by passing this class, its title and the module flag
 * to AboutBrolDevModelPopup, together with a description fragment.
 */
package be.cyritec.about;

public class AboutBrolMeterHibernatePopup extends AboutBrolDevModelPopup {
    public AboutBrolMeterHibernatePopup(boolean module) {
        super(AboutBrolMeterHibernatePopup.class, "BrolMeter Hibernate", module);
    }

    /**
     * Appends the same sentence as AboutBrolMeterHibernate.INFO to the supplied builder.
     */
    @Override
    protected void addSpecificInfos(StringBuilder str) {
        str.append("Persistent layer of BrolMeter(management of measures from counters, and statistics).");
    }

    /**
     * Passes null as the parent to the inherited two-argument show.
     */
    public static void show(boolean module) {
        AboutBrolMeterHibernatePopup.show(new AboutBrolMeterHibernatePopup(module), null);
    }

    public static void main(String[] args) {
        show(true);
    }

}
