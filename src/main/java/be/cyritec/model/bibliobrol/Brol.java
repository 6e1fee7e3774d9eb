/*
 * Model of one work. Its title is the LightObject display, so getTitle, setTitle and toString all
 * read or write that one field. The other details sit in plain fields and in three lists of
 * categories, series places and actors.
 */
package be.cyritec.model.bibliobrol;

import be.cyritec.model.LightObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Un ouvrage : le titre est son display.
 */
public class Brol extends LightObject implements IBrol {

    private String synopsis;
    private Date date;
    /**
     * Stays at 0 until setCotation is called.
     */
    private int cotation;
    private String comment;
    private BrolType brolType;
    /**
     * The lists start empty and the getters return these same live instances, so a change made
     * through a getter or an add method affects this brol.
     */
    private final List<BrolCategory> categories = new ArrayList<>();
    private final List<SerieItem> serieItems = new ArrayList<>();
    private final List<Actor> actors = new ArrayList<>();

    /**
     * Only the id is set; the title, and so the result of toString, stays null until setTitle is
     * called.
     */
    public Brol(int id) {
        super(id, null);
    }

    public String getTitle() {
        return getDisplay();
    }

    public void setTitle(String title) {
        setDisplay(title);
    }

    public String getSynopsis() {
        return synopsis;
    }

    public void setSynopsis(String synopsis) {
        this.synopsis = synopsis;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public int getCotation() {
        return cotation;
    }

    public void setCotation(int cotation) {
        this.cotation = cotation;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setBrolType(BrolType brolType) {
        this.brolType = brolType;
    }

    public void addCategory(BrolCategory category) {
        categories.add(category);
    }

    public List<BrolCategory> getCategories() {
        return categories;
    }

    public void addSerieItem(SerieItem serieItem) {
        serieItems.add(serieItem);
    }

    public List<SerieItem> getSerieItems() {
        return serieItems;
    }

    public void addActor(Actor actor) {
        actors.add(actor);
    }

    public List<Actor> getActors() {
        return actors;
    }

    @Override
    public String toString() {
        return getTitle();
    }
}
