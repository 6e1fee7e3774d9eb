package be.cyritec.model;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

/**
 * A simple implementation of a {@linkplain ILightObject}.
 *
 * @see ILightObject
 */
@Entity
public class LightObject extends AbstractLightObject {

    /**
     * The primary key under the JPA API.
     */
    @Id
    @Column(nullable = false)
    @GeneratedValue
    private int id;

    /**
     * The display string, as the default way to render this kind of object.
     */
    @Basic
    @Column(nullable = false)
    protected String display;

    /**
     * No param constructor.
     */
    public LightObject() {
    }

    /**
     * Full params constructor.
     *
     * @param id
     * @param display
     */
    public LightObject(int id, String display) {
        // The parent constructor stores through the final setters below. These fields have no
        // initializers, so the values survive.
        super(id, display);
    }

    /**
     * The accessors are final, so the parent constructor's setter calls always reach these fields.
     */
    @Override
    public final int getId() {
        return id;
    }

    @Override
    public final void setId(int id) {
        this.id = id;
    }

    @Override
    public final String getDisplay() {
        return display;
    }

    @Override
    public final void setDisplay(String display) {
        this.display = display;
    }
}
