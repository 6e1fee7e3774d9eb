package be.cyritec.model;

/**
 * A "light" object, which contains only an "id" and a "long" description ("display") of an object.
 *
 * Even if this interface is light, it's a good choice to provide a{@linkplain Comparable} implementation on implementations.
 */
public interface ILightObject {

    /**
     * Default identifier
     */
    public static final int DEFAULT_ID = -1;

    /**
     * @return id of implementation instance.
     */
    int getId();

    /**
     * @param id set id of implementation instance.
     */
    void setId(int id);

    /**
     * @return data to display on instance.
     */
    String getDisplay();

    /**
     * @param display data to display on implementation instance.
     */
    void setDisplay(String display);
}
