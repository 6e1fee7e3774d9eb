/*
 * Shows a list of ChartTableData values as a two-column table beside a JFreeChart 3D pie, inside a
 * card layout that switches between an empty home card, a progress card and the chart card.
 * setData keeps the list, and drawChart rebuilds the table model, the pie dataset and the plot on
 * every call; setMaxPies and setMaxLabels redraw only when data is present. Sliders, a
 * configuration dialog and a Swing timer drive the plot's start angle and depth, and selecting a
 * table row explodes or restores the matching slice. The constructor order matters: customizeGUI
 * needs the table built by initGUI and the renderer created by initData.
 */
package be.cyritec.swing.component.table.tablechart;

import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.BrolImagesCore;
import be.cyritec.model.drawing.color.BrolColor;
import be.cyritec.swing.action.AutoLocalizedAction;
import be.cyritec.swing.chart.BrolChartPanel;
import be.cyritec.swing.component.table.JXTableDecorator;
import be.cyritec.swing.component.table.renderer.ChartTableCellRenderer;
import be.cyritec.swing.laf.LookAndFeelHelper;

import com.cloudgarden.layout.AnchorConstraint;
import com.cloudgarden.layout.AnchorLayout;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Paint;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.labels.StandardPieSectionLabelGenerator;
import org.jfree.chart.labels.StandardPieToolTipGenerator;
import org.jfree.chart.plot.PiePlot3D;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.util.Rotation;

public class ChartTablePanel extends JPanel {

    /**
     * Number of largest values that get their own slice before the rest are summed into one extra
     * slice.
     */
    public static final int DEFAULT_MAX_PIES = 10;
    public static final int ANGLE_MIN = 0;
    public static final int ANGLE_MIDDLE = 180;
    public static final int ANGLE_MAX = 365;
    private JSplitPane mainSplitPane;
    private JScrollPane jScrollPane;
    private BrolChartPanel chartPanel;
    protected JXTable table;
    private SelectionListener selectionListener;
    private DefaultTableModel tableModel;
    protected ChartTableCellRenderer tableRenderer;
    private String tableBorderTitle;
    private String tableValueColumnTitle;
    private String tableLabelColumnTitle;
    protected String labelFormat;
    protected String toolTipFormat;
    protected String noDataMessage;
    private JPanel cardsPanel;
    private JLabel progressLabel;
    private JProgressBar progressBar;
    private JPanel progressPanel;
    private JPanel homePanel;
    private CardLayout cardsLayout;
    /**
     * A value of zero or less turns grouping off, because drawChart only groups when maxPies is
     * above zero.
     */
    private int maxPies;
    /**
     * The caller's own list from setData; drawChart sorts it in place when grouping applies.
     */
    private ArrayList<ChartTableData> fullStats;
    /**
     * Rows actually shown in the table and the pie, rebuilt on each drawChart.
     */
    private ArrayList<ChartTableData> currentPartialStats;
    private JSlider startAngleSlider;
    private JSlider depthSlider;
    private PiePlot3D plot;
    private ChartConfigurationPanel chartConfigurationPanel;
    private AbstractAction showConfigAction;
    /**
     * Read only when a chart is built, so a change from the dialog shows on the next redraw.
     */
    private float defaultAlpha;
    private boolean defaultSimpleLabels;
    /**
     * Explode value given to a selected slice; toggleExpand compares the slice's current value
     * against it to decide which way to switch.
     */
    private double explodePercent = 1.0;
    private Rotator rotator;
    /**
     * Records whether rotation was requested, so addNotify can restart the timer after the panel
     * is shown again.
     */
    private boolean onRotation;
    private AbstractAction startRotationAction;
    /**
     * Above this many slices the plot draws no labels; zero or less removes the limit.
     */
    private int maxLabels;
    private String[] maxPiesValues;

    /**
     * Nine values, 1 to 9, stay under the default limit of 10, so the demo chart shows every value
     * without a summed slice.
     */
    public static void main(String[] args) {
        LookAndFeelHelper.initLAF();
        JFrame frame = new JFrame("Brol ChartTablePanel Test");
        LookAndFeelHelper.setFrame(frame);

        ChartTablePanel panel = new ChartTablePanel();
        frame.getContentPane().add(panel);

        ArrayList<ChartTableData> data = new ArrayList<ChartTableData>();
        for (int i = 1; i < 10; i++) {
            data.add(new ChartTableData(i, "lbl " + i));
        }
        panel.setData(data);
        panel.setDisplay(EChartDisplay.CHART);
        panel.setVisible(true);
        panel.setOpaque(true);

        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.pack();
        frame.setVisible(true);
    }

    public ChartTablePanel() {
        this("Info", "Label", "Value");
    }

    public ChartTablePanel(String tableBorderTitle, String tableLabelColumnTitle, String tableValueColumnTitle) {
        super();
        this.tableBorderTitle = tableBorderTitle;
        this.tableValueColumnTitle = tableValueColumnTitle;
        this.tableLabelColumnTitle = tableLabelColumnTitle;
        initData();
        initSliders();
        initGUI();
        customizeGUI();
    }

    @Override
    protected void finalize() throws Throwable {
        rotator = null;
        super.finalize();
    }

    @Override
    public void addNotify() {
        super.addNotify();
        if (onRotation) {
            rotator.start();
        }
    }

    @Override
    public void removeNotify() {
        // The timer always exists here, since initData creates it in the constructor.
        rotator.stop();
        super.removeNotify();
    }

    private void initData() {
        rotator = new Rotator();
        onRotation = false;
        maxPies = DEFAULT_MAX_PIES;
        // With the default 10 slices plus the summed slice there are 11 entries, and 11 is not
        // above 11, so grouped charts keep their labels.
        maxLabels = maxPies + 1;
        maxPiesValues = new String[]{
            "5", "10", "15", "20", "25", "30", "40", "Tous"
        };
        // Pie label placeholders: {0} section key, {1} value, {2} percentage.
        labelFormat = "{0} {2} ({1})";
        toolTipFormat = "{0} {2}";
        noDataMessage = "Aucune donnée";
        defaultAlpha = 0.80f;
        defaultSimpleLabels = false;
        tableRenderer = new ChartTableCellRenderer();
    }

    private void initSliders() {
        // The range runs past 360, but the rotator wraps back to 0 when it reaches 360 or more.
        startAngleSlider = new JSlider(ANGLE_MIN, ANGLE_MAX, ANGLE_MIDDLE);
        startAngleSlider.setMajorTickSpacing(60);
        startAngleSlider.setMinorTickSpacing(5);
        startAngleSlider.setPaintTicks(true);
        startAngleSlider.setPaintLabels(true);
        startAngleSlider.addChangeListener(new ChangeListener() {

            @Override
            public void stateChanged(ChangeEvent e) {
                // The plot is null until the first drawChart, so slider moves before that are only
                // kept for the next chart.
                if (plot != null) {
                    plot.setStartAngle(startAngleSlider.getValue());
                }
            }
        });

        depthSlider = new JSlider(0, 100, 15);
        depthSlider.setMajorTickSpacing(10);
        depthSlider.setMinorTickSpacing(5);
        depthSlider.setPaintTicks(true);
        depthSlider.setPaintLabels(true);
        depthSlider.setOrientation(JSlider.VERTICAL);
        depthSlider.addChangeListener(new ChangeListener() {

            @Override
            public void stateChanged(ChangeEvent e) {
                if (plot != null) {
                    // Maps 0..100 to a depth factor of 0.0..1.0; the default 15 gives 0.15.
                    plot.setDepthFactor(depthSlider.getValue() / 100f);
                }
            }
        });
        // Creates the configuration panel once and reuses it; after the dialog closes, its values
        // are copied back, and the slider listeners then push angle and depth into the plot.
        showConfigAction = new AbstractAction() {
            {
                putValue(SMALL_ICON, BrolImageUtils.getIcon(BrolImagesCore.CONFIG));
            }

            @Override
            public void actionPerformed(ActionEvent e) {
                if (plot != null) {
                    if (chartConfigurationPanel == null) {
                        chartConfigurationPanel = new ChartConfigurationPanel();
                        chartConfigurationPanel.setChartPanel(ChartTablePanel.this);
                    }
                    chartConfigurationPanel.setPlot(plot);
                    // The dialog is modal, so the lines below read the values the user left when
                    // closing it.
                    JOptionPane.showMessageDialog(null, chartConfigurationPanel, "Chart configuration", JOptionPane.PLAIN_MESSAGE);
                    startAngleSlider.setValue(chartConfigurationPanel.getStartAngleSlider().getValue());
                    depthSlider.setValue(chartConfigurationPanel.getDepthSlider().getValue());
                    defaultAlpha = chartConfigurationPanel.getAlphaSlider().getValue() / 100f;
                    defaultSimpleLabels = chartConfigurationPanel.getSimpleLabelsCheckBox().isSelected();
                }
            }
        };
    }

    private void customizeGUI() {
        JXTableDecorator.setStyleAndEditors(table, "ChartTablePanel", jScrollPane, tableBorderTitle);
        table.setDefaultRenderer(Object.class, tableRenderer);
        // Starts on the empty home card until data or progress is shown.
        setDisplay(EChartDisplay.HOME);
        selectionListener = new SelectionListener();
        table.getSelectionModel().addListSelectionListener(selectionListener);
    }

    public synchronized void setProgressBarVisible(boolean display) {
        // Hiding the progress bar switches to the chart card, not the home card; the reset clears
        // the label, but a zero value leaves the bar where it was.
        setDisplay(display ? EChartDisplay.PROGRESS : EChartDisplay.CHART);
        setProgressInfo(0, "");
    }

    public synchronized void setProgressBarIndeterminate(boolean progressIndeterminate) {
        progressBar.setIndeterminate(progressIndeterminate);
    }

    public synchronized void setProgressInfo(int value, String info) {
        progressLabel.setText(info);
        // Values of zero or less only update the text and keep the bar's current value.
        if (value > 0) {
            progressBar.setValue(value);
        }
    }

    protected void setDisplay(EChartDisplay display) {
        // Card keys are enum names, matching the constraints used when the cards were added in
        // initGUI.
        cardsLayout.show(cardsPanel, display.name());
    }

    /**
     * Only the table side of the split pane is built here; setChart adds the chart side on the
     * first draw.
     */
    private void initGUI() {
        try {
            BorderLayout thisLayout = new BorderLayout();
            this.setLayout(thisLayout);
            this.setPreferredSize(new java.awt.Dimension(400, 300));
            cardsPanel = new JPanel();
            cardsLayout = new CardLayout();
            cardsPanel.setLayout(cardsLayout);
            this.add(cardsPanel, BorderLayout.CENTER);
            {
                progressPanel = new JPanel();
                AnchorLayout progressPanelLayout = new AnchorLayout();
                progressPanel.setLayout(progressPanelLayout);
                cardsPanel.add(progressPanel, EChartDisplay.PROGRESS.name());
                {
                    progressLabel = new JLabel();
                    progressPanel.add(progressLabel, new AnchorConstraint(65, 12, 23, 12, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS));
                    progressLabel.setPreferredSize(new java.awt.Dimension(376, 212));
                    progressLabel.setVerticalAlignment(SwingConstants.TOP);
                }
                {
                    progressBar = new JProgressBar();
                    progressPanel.add(progressBar, new AnchorConstraint(31, 12, 151, 12, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                    progressBar.setPreferredSize(new java.awt.Dimension(376, 14));
                }
            }
            {
                mainSplitPane = new JSplitPane();
                mainSplitPane.setResizeWeight(0.5);
                cardsPanel.add(mainSplitPane, EChartDisplay.CHART.name());
                {
                    jScrollPane = new JScrollPane();
                    mainSplitPane.add(jScrollPane, JSplitPane.LEFT);
                    jScrollPane.setPreferredSize(new java.awt.Dimension(205, 298));
                    {
                        tableModel = new DefaultTableModel();
                        table = new JXTable();
                        jScrollPane.setViewportView(table);
                        table.setModel(tableModel);
                    }
                }
            }
            {
                homePanel = new JPanel();
                cardsPanel.add(homePanel, EChartDisplay.HOME.name());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setData(ArrayList<ChartTableData> data) {
        // The list is not copied, and it must not be null because drawChart reads its size.
        fullStats = data;
        drawChart();
    }

    public void drawChart() {
        currentPartialStats = new ArrayList<ChartTableData>();
        // Example: 25 items with maxPies 10 are sorted by their natural order, indices 24 down to
        // 15 are added as their own rows, and indices 14 down to 0 are summed into one extra row,
        // giving 11 rows.
        if ((maxPies > 0) && (fullStats.size() > maxPies)) {
            Collections.sort(fullStats);
            double excedentValue = 0;
            int i = fullStats.size() - 1;
            int max = i - maxPies;
            for (; i > max; i--) {
                currentPartialStats.add(fullStats.get(i));
            }
            for (; i >= 0; i--) {
                excedentValue += fullStats.get(i).getValue();
            }
            currentPartialStats.add(new ChartTableData(excedentValue, "Excedent values"));
        } else {
            // Without grouping the caller's order is kept and nothing is sorted.
            currentPartialStats.addAll(fullStats);
        }
        //set data and order of the current partial data stats into the cell renderer,
        //in order to attribute colors to data
        tableRenderer.setData(currentPartialStats);
        DefaultPieDataset dataset = new DefaultPieDataset();
        double total = 0;

        // Column 0 holds the ChartTableData object itself, so SelectionListener can cast the cell
        // back to it.
        tableModel = new DefaultTableModel();
        tableModel.setColumnIdentifiers(new Object[]{
                    tableLabelColumnTitle,
                    tableValueColumnTitle
                });
        {//table values from ordered partial data
            for (ChartTableData dataItem : currentPartialStats) {
                tableModel.addRow(new Object[]{
                            dataItem,
                            dataItem.getValue()
                        });
                // The dataset is keyed by label, so two items with the same label become one slice
                // holding the later value while the table still shows both rows.
                dataset.setValue(dataItem.getLabel(), dataItem.getValue());
                total += dataItem.getValue();
            }
            table.setModel(tableModel);
        }
        // No title, no legend, tooltips on, no URLs.
        final JFreeChart chart = ChartFactory.createPieChart3D(null, dataset, false, true, false);
        plot = (PiePlot3D) chart.getPlot();
        // The new plot takes the current slider values, so angle and depth carry over across
        // redraws.
        plot.setStartAngle(startAngleSlider.getValue());
        plot.setDepthFactor(depthSlider.getValue() / 100f);
        plot.setDirection(Rotation.ANTICLOCKWISE);

        //explicitly set a color from the cell to each piepart corresponding to ordered partial data stats
        for (ChartTableData dataItem : currentPartialStats) {
            plot.setSectionPaint(dataItem.getLabel(), dataItem.getBackground());
        }

        plot.setNoDataMessage(noDataMessage);
        plot.setCircular(true);
        // Example: with maxLabels 11 and 12 slices the label generator is removed and the slices
        // are drawn without labels.
        if ((maxLabels > 0) && (currentPartialStats.size() > maxLabels)) {
            plot.setLabelGenerator(null);
        } else {
            plot.setLabelGenerator(new StandardPieSectionLabelGenerator(labelFormat));
            plot.setSimpleLabels(defaultSimpleLabels);
        }
        plot.setToolTipGenerator(new StandardPieToolTipGenerator(toolTipFormat));
        plot.setForegroundAlpha(defaultAlpha);
        plot.setLabelGap(0);

        // Chart and plot take the look and feel's panel color so the pie blends into the panel.
        Color background = UIManager.getColor("Panel.background");
        chart.setBackgroundPaint(background);
        plot.setBackgroundPaint(background);

        setChart(chart);
        // Keeps an already-built configuration panel pointing at the new plot rather than the
        // discarded one.
        if (chartConfigurationPanel != null) {
            chartConfigurationPanel.setPlot(plot);
        }
    }

    void setFullConfigVisible(boolean configVisible) {
        // Only the depth slider is toggled; setChart hides it when it is first placed.
        depthSlider.setVisible(configVisible);
    }

    public AbstractAction getStartRotationAction() {
        if (startRotationAction == null) {
            // Built once on first request; its name always shows the opposite of the current
            // rotation state.
            startRotationAction = new AutoLocalizedAction() {
                private String start;
                private String stop;

                @Override
                public void actionPerformed(ActionEvent e) {
                    // The timer and the button label change together, so onRotation always matches
                    // the requested rotation state; the timer only runs while the panel is displayed.
                    if (onRotation) {
                        rotator.stop();
                    } else {
                        rotator.start();
                    }
                    onRotation = !onRotation;
                    putValue(Action.NAME, onRotation ? stop : start);
                }

                @Override
                public void setLanguage() {
                    start = "Start";
                    stop = "Stop";
                    putValue(Action.NAME, onRotation ? stop : start);
                }
            };
        }
        return startRotationAction;
    }

    void setExpandAll(boolean expandAll) {
        // Walks the full list, so the summed "Excedent values" slice is never exploded or
        // repainted here.
        for (ChartTableData tableData : fullStats) {
            setExpand(expandAll, tableData);
        }
    }

    private void setExpand(boolean expand, ChartTableData tableData) {
        String key = tableData.getLabel();
        Paint bg;
        // An expanded slice uses the selected-row color; collapsing restores the item's own
        // background.
        if (expand) {
            plot.setExplodePercent(key, explodePercent);
            bg = BrolColor.SELECTED_LINE_BACKGROUND_COLOR;
        } else {
            plot.setExplodePercent(key, 0d);
            bg = tableData.getBackground();
        }
        plot.setSectionPaint(key, bg);
    }

    private void toggleExpand(ChartTableData tableData) {
        try {
            String key = tableData.getLabel();
            double previousExplodePercent = plot.getExplodePercent(key);
            // Any explode value other than explodePercent, such as 0, makes this call expand the
            // slice; a slice at explodePercent collapses.
            setExpand(previousExplodePercent != explodePercent, tableData);
        } catch (Exception e) {
        }
    }

    /**
     * Used to additionally add the slider and chart configuration button
     *
     * @param chart
     */
    private void setChart(JFreeChart chart) {
        // The first call builds the right pane with the angle slider, the config button and the
        // hidden depth slider; later calls only swap the chart.
        if (chartPanel == null) {
            JPanel moveChartPanel = new JPanel(new BorderLayout());
            JPanel southPanel = new JPanel(new BorderLayout());
            southPanel.add(startAngleSlider, BorderLayout.CENTER);
            JButton showChartConfigButton = new JButton(showConfigAction);
            southPanel.add(showChartConfigButton, BorderLayout.WEST);
            moveChartPanel.add(southPanel, BorderLayout.SOUTH);
            moveChartPanel.add(depthSlider, BorderLayout.EAST);
            depthSlider.setVisible(false);
            chartPanel = new BrolChartPanel(chart);
            chartPanel.setOpaque(false);
            moveChartPanel.add(chartPanel, BorderLayout.CENTER);
            mainSplitPane.add(moveChartPanel, JSplitPane.RIGHT);
        } else {
            chartPanel.setChart(chart);
        }
    }

    public final int getMaxPies() {
        return maxPies;
    }

    public final void setMaxPies(int maxPies) {
        this.maxPies = maxPies;
        // Without data the new limit is only stored and applies at the next setData.
        if (fullStats != null && fullStats.size() > 0) {
            drawChart();
        }
    }

    public int getMaxLabels() {
        return maxLabels;
    }

    public void setMaxLabels(int maxLabels) {
        this.maxLabels = maxLabels;
        if (fullStats != null && fullStats.size() > 0) {
            drawChart();
        }
    }

    public String[] getMaxPiesValues() {
        return maxPiesValues;
    }

    /**
     * Fires every 100 ms by default; each tick moves the angle slider by one degree, and that
     * slider's listener turns the plot, so it needs drawChart to have run first.
     */
    class Rotator extends Timer implements ActionListener {

        Rotator() {
            super(100, null);
            addActionListener(this);
        }

        @Override
        public void actionPerformed(ActionEvent event) {
            double angle = plot.getStartAngle() + 1;
            // Example: 359 plus 1 gives 360, which wraps to 0.
            if (angle >= 360.0) {
                angle = 0.0;
            }
            startAngleSlider.setValue((int) angle);
            // Mirrors the angle into the dialog's slider while the dialog is on screen.
            if (chartConfigurationPanel != null && chartConfigurationPanel.isShowing()) {
                chartConfigurationPanel.getStartAngleSlider().setValue((int) angle);
            }
        }
    }

    private class SelectionListener implements ListSelectionListener {

        @Override
        public void valueChanged(ListSelectionEvent e) {
            // Skips events while the selection is still changing and empty selections (-1), then
            // maps view indexes to model indexes because JXTable can sort and reorder.
            if (!e.getValueIsAdjusting() && table.getSelectedRow() >= 0) {
                int selectedIndex = table.convertRowIndexToModel(table.getSelectedRow());
                toggleExpand(
                        (ChartTableData) table.getModel()
                        .getValueAt(selectedIndex, table.convertColumnIndexToModel(0)));
            }
        }
    }

    public void setRotationSpeed(int speed) {
        // Speed 0 gives 1000 ms, speed 90 gives the 100 ms default, and speed 100 or above is
        // clamped to 0 ms.
        int delay = 1000 - (speed * 10);
        if (delay < 0) {
            delay = 0;
        }
        rotator.setDelay(delay);
    }
}
