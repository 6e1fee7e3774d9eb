/*
 * Draws a ToolTip onto a Graphics context.
 */
package be.cyritec.swing.schedule.ui;

import java.awt.Graphics;

public interface ToolTipPainter {
    public void paintToolTip(Graphics g, ToolTip tooltip);
}
