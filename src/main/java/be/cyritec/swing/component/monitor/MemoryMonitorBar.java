/*
 * Draws a horizontal gauge of the JVM heap with a text of used and maximum megabytes, and
 * refreshes its tooltip with heap and class-loading figures each time it paints. A right-click
 * opens a popup with an action that calls the garbage collector and another that opens a separate
 * monitor window. The display texts come from a resource bundle, fall back to built-in English
 * strings, and are reloaded whenever LanguageHelper reports a locale change to this component as a
 * property listener.
 */
package be.cyritec.swing.component.monitor;

import be.cyritec.model.locale.LanguageHelper;
import be.cyritec.swing.action.AutoLocalizedAction;
import be.cyritec.swing.action.LocalizableAction;
import be.cyritec.swing.action.ShowPanelController;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.management.ClassLoadingMXBean;
import java.lang.management.ManagementFactory;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public class MemoryMonitorBar
        extends JComponent
        implements PropertyChangeListener {

    private JFrame window;
    private ResourceBundle lRB;
    private LocalizableAction callGCAction;
    private LocalizableAction showPerformanceMonitorAction;
    private String monitorPercentStr;
    /**
     * Bytes per megabyte, 1024 × 1024 = 1,048,576, used to turn byte counts into whole megabytes
     * for the label.
     */
    private long oneMB = 1024l * 1024l;
    private String monitorPercentTooltipStr;

    public MemoryMonitorBar() {
        this.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 0));
        this.addPopupMenu();
        // The popup actions are created first so that setLanguage can relabel them, and
        // registering before setLanguage means locale changes are heard from the start.
        LanguageHelper.addLanguageHelperObserver(this);
        setLanguage();
    }

    @Override
    protected void finalize() throws Throwable {
        LanguageHelper.removeLanguageHelperObserver(this);
        super.finalize();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);

        ClassLoadingMXBean classLoadingMXBean = ManagementFactory.getClassLoadingMXBean();
        
        // Rebuilt on every paint so the tooltip shows current heap usage and the loaded, total
        // loaded and unloaded class counts; the format must take one string and three integers.
        String text = String.format(this.monitorPercentTooltipStr,
                ManagementFactory.getMemoryMXBean().getHeapMemoryUsage().toString(),
                classLoadingMXBean.getLoadedClassCount(),
                classLoadingMXBean.getTotalLoadedClassCount(),
                classLoadingMXBean.getUnloadedClassCount()
        );
        this.setToolTipText(text);

        long freeMemory = Runtime.getRuntime().freeMemory();
        long totalMemory = Runtime.getRuntime().totalMemory();
        long maxMemory = Runtime.getRuntime().maxMemory();
        // Used memory is what the JVM has reserved minus what is still free inside that
        // reservation.
        long memoryUsed = totalMemory - freeMemory;

        Insets insets = this.getInsets();
        // memory gauge bounds
        int width = this.getWidth() - insets.left - insets.right;
        int height = this.getHeight() - insets.top - insets.bottom;
        // trace bounds
        int x0 = insets.left;
        // The products are computed in long because the memory values are long; e.g. width 150
        // with 64 MB used of 256 MB max gives 150 × 64 / 256 = 37 pixels from the left inset.
        int x1 = insets.left + (int) (width * memoryUsed / maxMemory);
        int x2 = insets.left + (int) (width * totalMemory / maxMemory);
        int x3 = insets.left + width;
        int y0 = insets.top;
        int y1 = insets.top + height;

        Graphics2D g2d = (Graphics2D) g;
        Paint oldPaint = g2d.getPaint();
        // draw memory used
        g2d.setPaint(new GradientPaint(0, 0, Color.white, 0, height, new Color(0x72B6)));
        g2d.fillRect(x0, y0, x1, y1);
        g2d.setPaint(oldPaint);
        // draw reserved (not used memory = free)
        g2d.setColor(new Color(0x999999));
        g2d.fillRect(x1, y0, x2, y1);
        // draw not reachable (heap allocation free)
        g2d.setColor(this.getBackground());
        g2d.fillRect(x2, y0, x3, y1);
        // write info
        String txt = String.format(this.monitorPercentStr, memoryUsed / this.oneMB, maxMemory / this.oneMB);
        g2d.setColor(Color.BLACK);
        // The text is drawn at the fixed point (35, 12) whatever the insets or component size.
        g2d.drawString(txt, 35, 12);
    }

    private void addPopupMenu() {
        final JPopupMenu comp = new JPopupMenu();

        // Each label lookup is guarded: if the bundle is null or lacks a key, English defaults are
        // put instead.
        this.callGCAction = new AutoLocalizedAction() {
            @Override
            public void setLanguage() {
                try {
                    this.putValue(Action.NAME, lRB.getString("status.monitor.gc.title"));
                    this.putValue(Action.SHORT_DESCRIPTION, lRB.getString("status.monitor.gc.info"));
                } catch (Exception ex) {
                    this.putValue(Action.NAME, "Free memory");
                    this.putValue(Action.SHORT_DESCRIPTION, "Call the Garbage Collector to free memory");
                }
            }

            @Override
            public void actionPerformed(ActionEvent e) {
                // appel au Garbage Collector
                System.gc();
                MemoryMonitorBar.this.invalidate();
            }
        };
        comp.add(this.callGCAction);
        // An action already supplied through setShowPerformanceMonitorAction is kept; only when
        // none exists is the default window-opening action created.
        if (this.showPerformanceMonitorAction == null) {
            this.showPerformanceMonitorAction = new LocalizableAction() {
                @Override
                public void setLanguage() {
                    try {
                        this.putValue(Action.NAME, lRB.getString("status.monitor.show"));
                    } catch (Exception ex) {
                        this.putValue(Action.NAME, "Show graphical monitor");
                    }
                }

                @Override
                public void actionPerformed(ActionEvent e) {
                    // The window is built once and reused, and HIDE_ON_CLOSE means closing only
                    // hides it, so later clicks show the same frame with the same monitor.
                    if (window == null) {
                        window = new JFrame();
                        try {
                            // Copying the main frame's icon is optional; any failure is printed
                            // and the window still opens.
                            window.setIconImage(ShowPanelController.getIMainFrame().getFrame().getIconImage());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        window.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
                        window.setAlwaysOnTop(true);
                        MemoryMonitor monitor = new MemoryMonitor();
                        monitor.start();
                        window.add(monitor, BorderLayout.CENTER);
                        window.pack();
                    };

                    window.setVisible(true);
                }
            };
        }
        comp.add(this.showPerformanceMonitorAction);

        this.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                if (SwingUtilities.isRightMouseButton(e)) {
                    comp.show(MemoryMonitorBar.this, e.getX(), e.getY());
                }
            }
        });

    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Only locale changes reported by LanguageHelper reload the texts.
        if (LanguageHelper.PROP_LOCALE.equals(evt.getPropertyName())) {
            this.setLanguage();
            this.invalidate();
        }
    }

    private void setLanguage() {

        try {
            this.lRB = ResourceBundle.getBundle("be.cyritec.language.brolMenuBar");
            this.monitorPercentStr = lRB.getString("status.monitor.percent");
            this.monitorPercentTooltipStr = lRB.getString("status.monitor.percent.tt");
        } catch (Exception ex) {
            this.monitorPercentStr = "%d of %d MB used";
            this.monitorPercentTooltipStr = "%s"
                    + "\nloaded = %d"
                    + "-Total loaded = %d"
                    + "-Unloaded = %d";;
        }
        // Any exception here is swallowed; because the show action is relabelled first, a failure
        // there also skips relabelling the garbage collector action.
        try {
            this.getShowPerformanceMonitorAction().setLanguage();
            this.callGCAction.setLanguage();
        } catch (Exception ex2) {
        }
    }

    public void setShowPerformanceMonitorAction(LocalizableAction showPerformanceMonitorAction) {
        // Rebuilding the popup places the given action in a new menu, since addPopupMenu keeps a
        // non-null action instead of creating the default one.
        this.showPerformanceMonitorAction = showPerformanceMonitorAction;
        this.addPopupMenu();
    }

    public LocalizableAction getShowPerformanceMonitorAction() {
        return showPerformanceMonitorAction;
    }
}
