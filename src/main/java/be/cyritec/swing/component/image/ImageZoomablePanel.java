/*
 * Displays an image in a scrollable JXImageView whose scale changes with the mouse wheel. A
 * directory browser can optionally sit on top to load the chosen file, and a row of action buttons
 * can optionally sit below. The buttons run wrapper actions that forward to the image view's own
 * open, zoom and rotate actions. They are kept in a map keyed by EImageAction, so callers can hide
 * them or fetch their actions. The view and the wrappers are created on first request and reused
 * afterwards.
 */
package be.cyritec.swing.component.image;

import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.BrolImagesCore;
import be.cyritec.swing.component.BrowseDirectoryPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.WindowConstants;

import org.apache.commons.logging.LogFactory;
import org.jdesktop.swingx.JXImageView;

/**
 * image view in a scroll pane, with optional file browsing and action buttons
 * 
 */
public class ImageZoomablePanel extends JPanel {

    /**
     * Created by getImageView on its first call. The browse listener reads this field directly, so
     * it must exist before a path event arrives.
     */
    private JXImageView imageView;
    /**
     * Only set when the panel is built as browsable; it stays null otherwise.
     */
    private BrowseDirectoryPanel browseDirectoryPanel;
    private JScrollPane buttonsScrollPane;
    private JPanel buttonsPanel;
    private AbstractAction rotateClockwiseAction;
    private JScrollPane imageScrollPane;
    private AbstractAction rotateCounterClockwiseAction;
    private AbstractAction zoomInAction;
    private AbstractAction zoomOutAction;
    private AbstractAction openAction;
    private float zoomFactor;
    /**
     * Buttons by action. The map stays empty when the panel is built without buttons, so lookups
     * then return null.
     */
    private Map<EImageAction, JButton> buttons;

    /**
     * Demo window with browsing and buttons. Browser preferences are loaded before the frame is
     * shown and saved when the window is closing, because the frame is only disposed on close.
     */
    public static void main(String[] args) {
        JFrame frame = new JFrame();
        final ImageZoomablePanel izp = new ImageZoomablePanel(true, true);
        frame.getContentPane().add(izp);
        izp.browseDirectoryPanel.loadPreferences();
        frame.addWindowListener(new WindowListener() {

            @Override
            public void windowOpened(WindowEvent e) {
            }

            @Override
            public void windowIconified(WindowEvent e) {
            }

            @Override
            public void windowDeiconified(WindowEvent e) {
            }

            @Override
            public void windowDeactivated(WindowEvent e) {
            }

            @Override
            public void windowClosing(WindowEvent e) {
                izp.browseDirectoryPanel.savePreferences();
            }

            @Override
            public void windowClosed(WindowEvent e) {
            }

            @Override
            public void windowActivated(WindowEvent e) {
            }

        });
        frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        frame.pack();
        frame.setVisible(true);
    }

    /**
     * build panel without browsing feature and without buttons
     */
    public ImageZoomablePanel() {
        this(false, false);
    }

    /**
     * @param browsable when true, a browse panel allows to choose the image file
     * @param showButtons when true, the action buttons are added
     */
    public ImageZoomablePanel(boolean browsable, boolean showButtons) {
        // Order matters. The button map must exist before addButtons fills it, and initGUI creates
        // the image view that the browse listener uses, so both optional parts are added after it.
        super();
        initData();
        initGUI();
        if (browsable) {
            addBrowsableFeature();
        }
        if (showButtons) {
            addButtons();
        }
    }

    /**
     * Hides every button, then shows only the ones named. Keys without a button are skipped, and a
     * call with no keys hides them all. For example, showButtons(ZOOM_IN, ZOOM_OUT) leaves only
     * the two zoom buttons visible.
     */
    public void showButtons(EImageAction ... actionKeys) {
        for (JButton button : this.buttons.values()) {
            button.setVisible(false);
        }
        for (EImageAction key : actionKeys) {
            JButton b = this.buttons.get(key);
            if (b != null) {
                b.setVisible(true);
            }
        }
    }

    protected JButton getButton(EImageAction key) {
        return this.buttons.get(key);
    }

    /**
     * Returns the wrapper action of the button for this key, or null when no such button exists.
     * The cast holds because every button built here is given an AbstractAction.
     */
    public AbstractAction getAction(EImageAction key) {
        JButton btn = getButton(key);
        if (btn != null) {
            return (AbstractAction) btn.getAction();
        }
        return null;
    }

    private void initData() {
        this.buttons = new HashMap<>();
    }

    /**
     * Builds a horizontal button row inside a scroll pane at the bottom, with no vertical scroll
     * bar, so an overly wide row scrolls sideways. The five buttons appear in the order load, zoom
     * out, zoom in, rotate counterclockwise, rotate clockwise. Each is registered in the map under
     * its key.
     */
    private void addButtons() {

        {
            buttonsScrollPane = new JScrollPane();
            this.add(buttonsScrollPane, BorderLayout.SOUTH);
            buttonsScrollPane.setPreferredSize(new java.awt.Dimension(400, 64));
            buttonsScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
            {
                buttonsPanel = new JPanel();
                BoxLayout buttonsPanelLayout = new BoxLayout(buttonsPanel, javax.swing.BoxLayout.X_AXIS);
                buttonsPanel.setLayout(buttonsPanelLayout);
                {
                    JButton loadButton = new JButton();
                    loadButton.setAction(getOpenAction());
                    buttonsPanel.add(loadButton);
                    this.buttons.put(EImageAction.LOAD, loadButton);
                }
                {
                    JButton zoomOutButton = new JButton();
                    buttonsPanel.add(zoomOutButton);
                    zoomOutButton.setAction(getZoomOutAction());
                    this.buttons.put(EImageAction.ZOOM_OUT, zoomOutButton);
                }
                {
                    JButton zoomInButton = new JButton();
                    buttonsPanel.add(zoomInButton);
                    zoomInButton.setAction(getZoomInAction());
                    this.buttons.put(EImageAction.ZOOM_IN, zoomInButton);
                }
                {
                    JButton rotateCounterClockwiseButton = new JButton();
                    buttonsPanel.add(rotateCounterClockwiseButton);
                    rotateCounterClockwiseButton.setAction(getRotateCounterClockwiseAction());
                    this.buttons.put(EImageAction.ROTATE_COUTER_CLOCKWISE, rotateCounterClockwiseButton);
                }
                {
                    JButton rotateClockwiseButton = new JButton();
                    buttonsPanel.add(rotateClockwiseButton);
                    rotateClockwiseButton.setAction(getRotateClockwiseAction());
                    this.buttons.put(EImageAction.ROTATE_CLOCKWISE, rotateClockwiseButton);
                }
                buttonsScrollPane.setViewportView(buttonsPanel);
            }
        }
    }

    /**
     * Overridable step used by zoom. With 2, the image scale doubles when zooming in and halves
     * when zooming out.
     */
    protected float getZoomFactor() {
        // Read on every zoom step, so an overriding value takes effect for each step.
        return 2f;
    }

    /**
     * Wraps a view action in a new action with the same name that simply forwards the event.
     * Values put on the wrapper, such as the icons added below, leave the view's own action
     * unchanged. Only the name is copied, and only at wrap time.
     */
    private AbstractAction getFromAction(final Action action) {
        return new AbstractAction((String) action.getValue(Action.NAME)) {
            @Override
            public void actionPerformed(ActionEvent e) {
                action.actionPerformed(e);
            }
        };
    }

    /**
     * Each of these getters builds its wrapper once and caches it in its field, so repeated calls
     * return the same instance. The open, zoom in and zoom out wrappers also get an icon; the
     * rotate wrappers keep only their name.
     */
    private AbstractAction getOpenAction() {
        if (this.openAction == null) {
            this.openAction = getFromAction(getImageView().getOpenAction());
            this.openAction.putValue(Action.SMALL_ICON, BrolImageUtils.getIcon(BrolImagesCore.EXPLORE));
        }
        return this.openAction;
    }

    private AbstractAction getRotateClockwiseAction() {
        if (this.rotateClockwiseAction == null) {
            this.rotateClockwiseAction = getFromAction(getImageView().getRotateClockwiseAction());
        }
        return this.rotateClockwiseAction;
    }

    private AbstractAction getRotateCounterClockwiseAction() {
        if (this.rotateCounterClockwiseAction == null) {
            this.rotateCounterClockwiseAction = getFromAction(getImageView().getRotateCounterClockwiseAction());
        }
        return this.rotateCounterClockwiseAction;
    }

    private AbstractAction getZoomInAction() {
        if (this.zoomInAction == null) {
            this.zoomInAction = getFromAction(getImageView().getZoomInAction());
            this.zoomInAction.putValue(Action.SMALL_ICON, BrolImageUtils.getIcon(BrolImagesCore.ZOOM_IN));
        }
        return this.zoomInAction;
    }

    private AbstractAction getZoomOutAction() {
        if (this.zoomOutAction == null) {
            this.zoomOutAction = getFromAction(getImageView().getZoomOutAction());
            this.zoomOutAction.putValue(Action.SMALL_ICON, BrolImageUtils.getIcon(BrolImagesCore.ZOOM_OUT));
        }
        return this.zoomOutAction;
    }

    /**
     * Adds a browser at the top that accepts both files and directories. Its observer reacts only
     * to "pathProperty" events, reads the path back from the browser rather than the event, and
     * passes it to the view only if it exists on disk. A failed load is logged at debug level.
     */
    private void addBrowsableFeature() {
        try {
            browseDirectoryPanel = new BrowseDirectoryPanel(getClass().getName());
            browseDirectoryPanel.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
            browseDirectoryPanel.addObserver(new PropertyChangeListener() {

                @Override
                public void propertyChange(PropertyChangeEvent evt) {
                    if ("pathProperty".equals(evt.getPropertyName())) {
                        File f = new File(browseDirectoryPanel.getPath());
                        if (f.exists()) {
                            try {
                                imageView.setImage(f);
                            } catch (IOException e) {
                                LogFactory.getLog(getClass()).debug(e.getMessage(), e);
                            }
                        }
                    }
                }
            });

            this.add(browseDirectoryPanel, BorderLayout.NORTH);
        } catch (Exception e) {
            // A failure while building the browser is only logged, and the panel then goes on
            // without it.
            LogFactory.getLog(getClass()).debug(e.getMessage(), e);
        }
    }

    /**
     * Uses a BorderLayout with the image in the center; the optional browser goes north and the
     * buttons go south.
     */
    private void initGUI() {
        try {
            BorderLayout thisLayout = new BorderLayout();
            this.setLayout(thisLayout);
            this.setPreferredSize(new java.awt.Dimension(400, 300));
            {
                this.add(getImageScrollPane(), BorderLayout.CENTER);
            }
        } catch (Exception e) {
            LogFactory.getLog(getClass()).debug(e.getMessage(), e);
        }
    }

    /**
     * Creates the view on the first call and attaches the wheel listener only then, so repeated
     * calls never add extra listeners.
     */
    public JXImageView getImageView() {
        if (imageView == null) {
            imageView = new JXImageView();
            imageView.addMouseWheelListener(new MouseWheelListener() {

                @Override
                public void mouseWheelMoved(MouseWheelEvent evt) {
                    imageViewMouseWheelMoved(evt);
                }
            });
        }
        return imageView;
    }

    /**
     * Multiplies or divides the current scale by getZoomFactor. With the default of 2, a scale of
     * 1.0 becomes 2.0 when zooming in or 0.5 when zooming out.
     */
    private void zoom(JXImageView c, boolean in) {
        if (in) {
            c.setScale(c.getScale() * getZoomFactor());
        } else {
            c.setScale(c.getScale() / getZoomFactor());
        }
        LogFactory.getLog(getClass()).debug("ImageZoomablePanel.zoom()" + c.getScale());
    }

    /**
     * A positive wheel rotation zooms in; any other value, including zero, zooms out. Each event
     * is one step, however many notches it reports.
     */
    private void imageViewMouseWheelMoved(MouseWheelEvent evt) {
        zoom(getImageView(), evt.getWheelRotation() > 0);
    }

    /**
     * Built once, with the image view as its viewport.
     */
    private JScrollPane getImageScrollPane() {
        if (imageScrollPane == null) {
            imageScrollPane = new JScrollPane();
            imageScrollPane.setPreferredSize(new java.awt.Dimension(400, 203));
            imageScrollPane.setViewportView(getImageView());
        }
        return imageScrollPane;
    }

}
