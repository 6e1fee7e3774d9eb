/*
 * Builds the persons module's about popup by giving AboutBrolDevModelPopup this class, the title
 * "BrolDev Persons" and the module flag, and supplying its own HTML description fragment.
 */
package be.cyritec.about;

public class AboutBrolDevPersonPopup extends AboutBrolDevModelPopup {
    public AboutBrolDevPersonPopup(boolean module) {
        super(AboutBrolDevPersonPopup.class, "BrolDev Persons", module);
    }

    /**
     * Appends into the builder it receives; the two sentences are split with a <br> tag where
     * AboutBrolDevPerson.INFO uses a newline.
     */
    @Override
    protected void addSpecificInfos(StringBuilder str) {
        str.append("Provides some features needed to manage persons(model and view).");
        str.append("<br>Displays common fields of a person, but also allows using the Belgian BeIDCard to retrieve data.");
    }

    /**
     * Passes null as the parent to the inherited two-argument show.
     */
    public static void show(boolean module) {
        AboutBrolDevPersonPopup.show(new AboutBrolDevPersonPopup(module), null);
    }

    public static void main(String[] args) {
        show(true);
    }

}
