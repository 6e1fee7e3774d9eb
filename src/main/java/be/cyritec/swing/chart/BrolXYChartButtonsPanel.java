/*
 * Wraps a BrolChartPanel in a scroll pane, with a button row below it, and keeps that row's text
 * in step with the current language. Two buttons send the "ZOOM_IN_BOTH" and "ZOOM_OUT_BOTH"
 * action commands to the chart panel, which is registered as their listener and handled by
 * JFreeChart's ChartPanel. The other two buttons resize the chart panel itself by a factor of 1.5,
 * so the scroll pane scrolls over the enlarged chart. The chart panel is supplied later through
 * setBrolChartPanel. Until then brolChartPanel is null, and getChart and the resize actions need
 * it set. The panel registers with LanguageHelper so that a locale change reruns setLanguage.
 */
package be.cyritec.swing.chart;

import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.BrolImagesCore;
import be.cyritec.model.locale.LanguageHelper;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

import org.apache.commons.logging.LogFactory;
import org.jfree.chart.JFreeChart;

public class BrolXYChartButtonsPanel extends JPanel implements PropertyChangeListener
{
    private JPanel buttonsPanel;
    private JScrollPane chartScrollPane;
    private JLabel axleZoomLabel;
    private JButton axleZoomInButton;
    private JButton axleZoomOutButton;
    /**
     * Null until setBrolChartPanel is called with a non-null panel.
     */
    protected BrolChartPanel brolChartPanel;
    private JButton chartZoomInButton;
    private JButton chartZoomOutButton;
    private JSeparator axleZoomSeparator;
    private AbstractAction zoomInAction;
    private AbstractAction zoomOutAction;

    /**
     * Shows the panel in a frame with no chart set, so only the button row and an empty scroll
     * pane appear.
     */
    public static void main(String[] args)
    {
        JFrame frame = new JFrame();
        frame.getContentPane().add(new BrolXYChartButtonsPanel());
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.pack();
        frame.setVisible(true);
    }

    public BrolXYChartButtonsPanel()
    {
        super();
        // initActions must come first because initGUI binds two buttons to zoomInAction and
        // zoomOutAction; setLanguage comes last because it writes into the label and buttons that
        // initGUI creates.
        initActions();
        initGUI();
        LanguageHelper.addLanguageHelperObserver(this);
        setLanguage();
    }

    @Override
    protected void finalize() throws Throwable
    {
        // Unregisters from LanguageHelper so the observer list does not keep pointing at this
        // panel.
        LanguageHelper.removeLanguageHelperObserver(this);
        super.finalize();
    }

    private void initActions()
    {
        zoomInAction = new ZoomInAction();
        zoomOutAction = new ZoomOutAction();
    }

    public BrolChartPanel getBrolChartPanel()
    {
        return brolChartPanel;
    }

    public JFreeChart getChart()
    {
        return brolChartPanel.getChart();
    }

    /**
     * Permet de spécifier par programmation le ChartPanel à contrôler.
     *
     * @param chartPanel
     */
    public void setBrolChartPanel(BrolChartPanel chartPanel)
    {
        // A null argument only empties the scroll pane. The brolChartPanel field and its listener
        // registrations on the axis buttons stay as they were.
        if (chartPanel != null)
        {
            // The old panel is taken out of the viewport only when a different panel replaces it.
            if (brolChartPanel != null && chartPanel != brolChartPanel)
            {
                chartScrollPane.getViewport().remove(brolChartPanel);
            }
            // Listeners are removed even when the same panel is passed again, and then re-added
            // below. This keeps one registration per button instead of two.
            if (brolChartPanel != null)
            {
                axleZoomOutButton.removeActionListener(brolChartPanel);
                axleZoomInButton.removeActionListener(brolChartPanel);
            }
            brolChartPanel = chartPanel;
            axleZoomOutButton.addActionListener(brolChartPanel);
            axleZoomInButton.addActionListener(brolChartPanel);
            chartScrollPane.add(brolChartPanel);
            // setViewportView makes the new panel the scrolled view in place of whatever the
            // viewport held.
            chartScrollPane.setViewportView(brolChartPanel);

            // Refreshes tooltips and label text, then derives a bold version of this panel's font
            // for the chart title.
            setLanguage();
            brolChartPanel.getChart().getTitle().setFont(this.getFont().deriveFont(Font.BOLD));

        }
        else
        {
            chartScrollPane.removeAll();
        }
    }

    private void initGUI()
    {
        try
        {
            BorderLayout thisLayout = new BorderLayout();
            this.setLayout(thisLayout);
            // Preferred size 595x300, of which the button row asks for 56 pixels of height.
            this.setPreferredSize(new java.awt.Dimension(595, 300));
            {
                buttonsPanel = new JPanel();
                this.add(buttonsPanel, BorderLayout.SOUTH);
                buttonsPanel.setPreferredSize(new java.awt.Dimension(595, 56));
                {
                    axleZoomLabel = new JLabel();
                    buttonsPanel.add(axleZoomLabel);
                    // Placeholder text, replaced by the localized "zoom" string in setLanguage.
                    axleZoomLabel.setText("Zoom : ");
                    axleZoomLabel.setPreferredSize(new java.awt.Dimension(60, 26));
                }
                {
                    axleZoomOutButton = new JButton();
                    buttonsPanel.add(axleZoomOutButton);
                    // These commands are only sent to listeners; the chart panel added in
                    // setBrolChartPanel does the zooming.
                    axleZoomOutButton.setActionCommand("ZOOM_OUT_BOTH");
                    axleZoomOutButton.setIcon(BrolImageUtils.getIcon(BrolImagesCore.DATA_ZOOM_OUT));
                    axleZoomOutButton.setPreferredSize(new java.awt.Dimension(26, 26));
                }
                {
                    axleZoomInButton = new JButton();
                    buttonsPanel.add(axleZoomInButton);
                    axleZoomInButton.setActionCommand("ZOOM_IN_BOTH");
                    axleZoomInButton.setIcon(BrolImageUtils.getIcon(BrolImagesCore.DATA_ZOOM_IN));
                    axleZoomInButton.setPreferredSize(new java.awt.Dimension(26, 26));
                }
                {
                    axleZoomSeparator = new JSeparator();
                    buttonsPanel.add(axleZoomSeparator);
                    axleZoomSeparator.setOrientation(SwingConstants.VERTICAL);
                }
                {
                    chartZoomOutButton = new JButton();
                    chartZoomOutButton.setAction(zoomOutAction);
                    buttonsPanel.add(chartZoomOutButton);
                    chartZoomOutButton.setPreferredSize(new java.awt.Dimension(26, 26));
                }
                {
                    chartZoomInButton = new JButton();
                    chartZoomInButton.setAction(zoomInAction);
                    buttonsPanel.add(chartZoomInButton);
                    chartZoomInButton.setPreferredSize(new java.awt.Dimension(26, 26));
                }
            }
            {
                chartScrollPane = new JScrollPane();
                this.add(chartScrollPane, BorderLayout.CENTER);
            }
        }
        catch (Exception ex)
        {
            LogFactory.getLog(getClass()).debug(ex.getMessage(), ex);
        }
    }

    /**
     * Enlarges the chart panel by 1.5 in both directions, for example 400x300 to 600x450. Compound
     * assignment truncates the result to int, so 401 becomes 601. It also re-enables zoom out,
     * which ZoomOutAction may have disabled.
     */
    protected class ZoomInAction extends AbstractAction
    {
        protected ZoomInAction()
        {
            putValue(Action.NAME, "");
            putValue(Action.SMALL_ICON, BrolImageUtils.getIcon(BrolImagesCore.ZOOM_IN));
        }

        @Override
        public void actionPerformed(ActionEvent evt)
        {
            zoomOutAction.setEnabled(true);
            Dimension chartDimension = brolChartPanel.getSize();
            chartDimension.width *= 1.5d;
            chartDimension.height *= 1.5d;
            brolChartPanel.setSize(chartDimension);
            brolChartPanel.setPreferredSize(chartDimension);
        }
    }

    /**
     * Shrinks the chart panel by 1.5, for example 600x450 to 400x300; 601 gives 400 after
     * truncation. The scroll bar is checked before shrinking, so the click that finds no
     * horizontal scroll bar still shrinks the chart once, and then this action disables itself.
     */
    protected class ZoomOutAction extends AbstractAction
    {
        protected ZoomOutAction()
        {
            putValue(Action.NAME, "");
            putValue(Action.SMALL_ICON, BrolImageUtils.getIcon(BrolImagesCore.ZOOM_OUT));
        }

        @Override
        public void actionPerformed(ActionEvent evt)
        {
            Dimension chartDimension = brolChartPanel.getSize();
            // plus de barre de défilement : on ne peut plus réduire davantage
            if (!chartScrollPane.getHorizontalScrollBar().isShowing())
            {
                this.setEnabled(false);
                zoomInAction.setEnabled(true);
            }
            chartDimension.width /= 1.5d;
            chartDimension.height /= 1.5d;
            brolChartPanel.setSize(chartDimension);
            brolChartPanel.setPreferredSize(chartDimension);
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent event)
    {
        if (LanguageHelper.PROP_LOCALE.equals(event.getPropertyName()))
        {
            setLanguage();
            // Marks the layout stale, because the new label and tooltip text can change component
            // sizes.
            invalidate();
        }
    }

    protected void setLanguage()
    {
        try
        {
            // Uses two bundles, both loaded with the default locale: the application's chart
            // bundle for the label and action tooltips, and JFreeChart's LocalizationBundle for
            // the axis-zoom button tooltips. A missing key skips the remaining lines, and the
            // exception is logged only at debug level.
            ResourceBundle languageResourceBundle = ResourceBundle.getBundle("be.cyritec.language.chart.chart");
            axleZoomLabel.setText(languageResourceBundle.getString("zoom") + " : ");
            zoomInAction.putValue(Action.SHORT_DESCRIPTION, languageResourceBundle.getString("zoom.in"));
            zoomOutAction.putValue(Action.SHORT_DESCRIPTION, languageResourceBundle.getString("zoom.out"));
            ResourceBundle localizationResources = ResourceBundle.getBundle("org.jfree.chart.LocalizationBundle");
            // Tooltip is built as two JFreeChart strings joined by " : ", for example the zoom-in
            // text followed by the all-axes text.
            axleZoomInButton.setToolTipText(localizationResources.getString("Zoom_In") + " : " + localizationResources.getString("All_Axes"));
            axleZoomOutButton.setToolTipText(localizationResources.getString("Zoom_Out") + " : " + localizationResources.getString("All_Axes"));
        }
        catch (Exception ex)
        {
            LogFactory.getLog(getClass()).debug(ex.getMessage(), ex);
        }
    }
}
