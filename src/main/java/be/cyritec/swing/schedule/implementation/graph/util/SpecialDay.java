/*
 * Wraps one day with a display color and an integer key made from its year and day of year. The
 * static getKeyOf gives the same key for any DateTime, so a time can be matched to the special day
 * it falls on.
 */
package be.cyritec.swing.schedule.implementation.graph.util;

import java.awt.Color;

import org.joda.time.DateTime;

public class SpecialDay {
    DateTime day;
    Color color;
    Integer key;

    public SpecialDay(DateTime day, Color color) {
        this.day = day;
        // A null color falls back to a fixed default.
        if (color != null)
            this.color = color;
        else
            this.color = new Color(0.9f, 0.9f, 0.7f);
        // For example, 2 March 2010 gives 2010 * 366 + 61 = 735721. getKeyOf must stay the same
        // formula.
        key = new Integer(day.getYear() * 366 + day.getDayOfYear());
    }

    public Color getColor() {
        return color;
    }

    public DateTime getDay() {
        return day;
    }

    public Integer getKey() {
        return key;
    }

    public static Integer getKeyOf(DateTime dt) {
        return new Integer(dt.getYear() * 366 + dt.getDayOfYear());
    }
}
