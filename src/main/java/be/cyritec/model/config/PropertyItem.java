/*
 * Pairs an item name with a path; both are set once by the constructor and only read afterwards.
 */
package be.cyritec.model.config;

public class PropertyItem {
    private String path;
    private String itemName;

    public PropertyItem(String itemName, String path) {
        this.itemName = itemName;
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public String getItemName() {
        return itemName;
    }
}
