/*
 * Integer codes for nine zoom spans, numbered 0 to 8 from one day up to one year. It also holds
 * move speed codes (slow 0, fast 1) and direction signs (forward 1, backward -1), and forward and
 * fast share the value 1.
 */
package be.cyritec.swing.schedule.ui;

/**
 * Zoom levels and navigation move constants.
 */
public interface ZoomConstants {

    public static final int ZOOM_ONE_DAY = 0;
    public static final int ZOOM_TWO_DAYS = 1;
    public static final int ZOOM_ONE_WEEK = 2;
    public static final int ZOOM_TWO_WEEKS = 3;
    public static final int ZOOM_ONE_MONTH = 4;
    public static final int ZOOM_8_WEEKS = 5;
    public static final int ZOOM_12_WEEKS = 6;
    public static final int ZOOM_6_MONTH = 7;
    public static final int ZOOM_ONE_YEAR = 8;
    public static final int SLOW_MOVE = 0;
    public static final int FAST_MOVE = 1;
    public static final int MOVE_FORWARD = 1;
    public static final int MOVE_BACKWARD = -1;
}
