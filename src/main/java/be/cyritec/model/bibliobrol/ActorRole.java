/*
 * Role held by a person in a work: the id and role name go to LightObject as its id and display,
 * with an optional value and information text beside them.
 */
package be.cyritec.model.bibliobrol;

import be.cyritec.model.LightObject;

/**
 * Rôle d'un acteur : le nom du rôle (display), sa valeur et une information.
 */
public class ActorRole extends LightObject {

    private String value;
    private String info;

    /**
     * With this constructor, value and info stay null.
     */
    public ActorRole(int id, String name) {
        super(id, name);
    }

    public ActorRole(int roleId, String roleName, String roleValue, String roleInfo) {
        super(roleId, roleName);
        this.value = roleValue;
        this.info = roleInfo;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
