/*
 * Builds a Swing control panel whose sliders, check boxes, combo boxes and buttons edit a
 * JFreeChart 3D pie plot and a ChartTablePanel while they are shown. The constructor first builds
 * and lays out every component through lazy getters, then sets texts and wires listeners, because
 * those later steps use fields that only the getters create. The plot and the chart panel are
 * attached afterwards through setPlot and setChartPanel. Until then every listener checks its
 * target for null and does nothing. setPlot copies the plot's current settings into the controls,
 * and that fires the listeners, which write the same values back to the plot.
 */
package be.cyritec.swing.component.table.tablechart;

import com.cloudgarden.layout.AnchorConstraint;
import com.cloudgarden.layout.AnchorLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.commons.logging.LogFactory;
import org.jfree.chart.plot.PiePlot3D;

public class ChartConfigurationPanel extends javax.swing.JPanel {

    private JSlider depthSlider;
    private JSlider alphaSlider;
    private JCheckBox simpleLabelsCheckBox;
    private JButton collapseAllButton;
    private JButton expandAllButton;
    private JSlider rotationSpeedSlider;
    private JPanel startAnglePanel;
    private JPanel speedPanel;
    private JPanel alphaPanel;
    private JPanel depthPanel;
    private JPanel criticalValuesPanel;
    private JLabel maxLabelsLabel;
    private JComboBox maxLabelsComboBox;
    private JLabel maxPiesLabel;
    private JComboBox maxPiesComboBox;
    private JButton startRotationButton;
    private JPanel collapseExpandPanel;
    private JCheckBox showSpinnersCheckBox;
    private JSlider startAngleSlider;
    /**
     * Null until setPlot is called; the slider and label listeners skip their work while it is
     * null.
     */
    private PiePlot3D _plot;
    /**
     * Null until setChartPanel is called; the speed, spinner, expand/collapse and combo listeners
     * skip their work while it is null.
     */
    private ChartTablePanel chartTablePanel;

    /**
     * Standalone preview: neither a plot nor a chart panel is attached, so moving the controls
     * changes nothing.
     */
    public static void main(String[] args) {
        JFrame f = new JFrame();
        f.getContentPane().add(new ChartConfigurationPanel());
        f.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        f.pack();
        f.setVisible(true);
    }

    /**
     * initGUI must run first because setLanguage and initListeners use components that only the
     * getters called from initGUI create.
     */
    public ChartConfigurationPanel() {
        initGUI();
        customizeGUI();
    }

    private void customizeGUI() {
        setLanguage();
        initListeners();
    }

    /**
     * The texts given here to the two check boxes do not last: setAction in initListeners replaces
     * a button's text with the action's NAME. setPlot and the label toggle also rewrite the labels
     * check box text.
     */
    private void setLanguage() {
        showSpinnersCheckBox.setText("Show spinners");
        showSpinnersCheckBox.setToolTipText("Show spinners");
        startAnglePanel.setBorder(BorderFactory.createTitledBorder("Start angle"));
        startAnglePanel.setToolTipText("Slide the cursor to rotate the pie");
        speedPanel.setBorder(BorderFactory.createTitledBorder("Speed"));
        speedPanel.setToolTipText("Slide the cursor to modify rotation speed");
        alphaPanel.setBorder(BorderFactory.createTitledBorder("Alpha"));
        alphaPanel.setToolTipText("Slide the cursor to modify the pie opacity");
        depthPanel.setBorder(BorderFactory.createTitledBorder("Depth"));
        depthPanel.setToolTipText("Slide the cursor to modify the height");
        criticalValuesPanel.setBorder(BorderFactory.createTitledBorder("Stats parameters"));
        maxLabelsLabel.setText("Max labels : ");
        maxPiesLabel.setText("Max pies : ");
        simpleLabelsCheckBox.setText("Labels");
    }

    /**
     * Every listener reads the control's current value and pushes it to the plot or chart panel.
     * The null checks make them safe to fire before setPlot or setChartPanel, for example when
     * setPlot itself sets the slider values.
     */
    private void initListeners() {
        startAngleSlider.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                if (_plot != null) {
                    // The slider value is passed unchanged as degrees, within
                    // ChartTablePanel.ANGLE_MIN to ANGLE_MAX.
                    _plot.setStartAngle(startAngleSlider.getValue());
                }
            }
        });
        depthSlider.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                if (_plot != null) {
                    // The 0–100 slider maps to a 0.0–1.0 depth factor: the initial value 15 gives
                    // 0.15.
                    _plot.setDepthFactor(depthSlider.getValue() / 100.0F);
                }
            }
        });
        alphaSlider.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                if (_plot != null) {
                    // The 0–100 slider maps to a 0.0–1.0 alpha: the initial value 50 gives 0.5,
                    // half opaque.
                    _plot.setForegroundAlpha(alphaSlider.getValue() / 100.0F);
                }
            }
        });
        rotationSpeedSlider.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                if (chartTablePanel != null) {
                    // The raw 0–100 slider value is passed on, so scaling is left to
                    // ChartTablePanel.
                    chartTablePanel.setRotationSpeed(rotationSpeedSlider.getValue());
                }
            }
        });
        simpleLabelsCheckBox.setAction(new AbstractAction() {
            {
                putValue(NAME, "Labels");
            }

            @Override
            public void actionPerformed(ActionEvent ae) {
                boolean isSelected = simpleLabelsCheckBox.isSelected();
                // The text reports the mode that was just chosen: checked means "Simple labels",
                // unchecked means "External labels".
                simpleLabelsCheckBox.setText(isSelected ? "Simple labels" : "External labels");
                // The plot is only updated when its state actually differs from the box.
                if (_plot != null && isSelected != _plot.getSimpleLabels()) {
                    _plot.setSimpleLabels(isSelected);
                }
            }
        });
        showSpinnersCheckBox.setAction(new AbstractAction() {
            {
                putValue(NAME, "Show Dept Spinner");
            }

            @Override
            public void actionPerformed(ActionEvent ae) {
                if (chartTablePanel != null) {
                    chartTablePanel.setFullConfigVisible(showSpinnersCheckBox.isSelected());
                }
            }
        });
        expandAllButton.setAction(new AbstractAction() {
            {
                putValue(NAME, "Expand All");
            }

            @Override
            public void actionPerformed(ActionEvent ae) {
                if (chartTablePanel != null) {
                    chartTablePanel.setExpandAll(true);
                }
            }
        });
        collapseAllButton.setAction(new AbstractAction() {
            {
                putValue(NAME, "Collapse All");
            }

            @Override
            public void actionPerformed(ActionEvent ae) {
                if (chartTablePanel != null) {
                    chartTablePanel.setExpandAll(false);
                }
            }
        });
        // Changing the selection fires a DESELECTED event for the old item and a SELECTED event
        // for the new one. Filtering on SELECTED makes setMaxPies run once per change.
        maxPiesComboBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (chartTablePanel != null
                        && e.getStateChange() == ItemEvent.SELECTED) {
                    try {
                        // Concatenating with "" turns any item into text, including text typed
                        // into the editable box. Input such as "all", " 5" or a null item (which
                        // becomes "null") fails to parse, and -1 is passed instead.
                        chartTablePanel.setMaxPies(Integer.parseInt("" + maxPiesComboBox.getSelectedItem()));
                    } catch (NumberFormatException ex) {
                        chartTablePanel.setMaxPies(-1);
                    }
                }
            }
        });
        maxLabelsComboBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                // Same filtering and parsing as the pies combo: only SELECTED events count, and
                // unparsable text gives -1.
                if (chartTablePanel != null
                        && e.getStateChange() == ItemEvent.SELECTED) {
                    try {
                        chartTablePanel.setMaxLabels(Integer.parseInt("" + maxLabelsComboBox.getSelectedItem()));
                    } catch (NumberFormatException ex) {
                        chartTablePanel.setMaxLabels(-1);
                    }
                }
            }
        });
    }

    /**
     * Each AnchorConstraint ties the child's edges to this panel's edges. Sides marked ANCHOR_NONE
     * are left free, so the child keeps its preferred size on that side. Any exception raised
     * while building is logged at debug level only and construction continues.
     */
    private void initGUI() {
        try {
            AnchorLayout thisLayout = new AnchorLayout();
            this.setLayout(thisLayout);
            this.setPreferredSize(new Dimension(650, 320));
            {
                // getCollapseExpandPanel creates the expand, collapse and rotation buttons. It
                // must run before initListeners and setChartPanel, which use those fields.
                add(getCollapseExpandPanel(), new AnchorConstraint(128, 298, 104, 12, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS));
            }
            {
                add(getCriticalValuesPanel(), new AnchorConstraint(12, 446, 197, 12, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS));
            }
            {
                add(getStartAnglePanel(), new AnchorConstraint(222, 298, 735, 12, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
            }
            {
                add(getAlphaPanel(), new AnchorConstraint(12, 105, 12, 807, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE));
            }
            {
                add(getDepthJPanel(), new AnchorConstraint(12, 7, 12, 808, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE));
            }
            {
                add(getShowSpinnersCheckBox(), new AnchorConstraint(26, 302, 191, 229, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
            }
            {
                add(getRotationSpeedPanel(), new AnchorConstraint(12, 202, 12, 727, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE));
            }
        } catch (Exception e) {
            LogFactory.getLog(getClass()).debug(e.getMessage(), e);
        }
    }

    public JSlider getDepthSlider() {
        if (depthSlider == null) {
            // Range 0–100 with initial value 15, read as hundredths of the depth factor.
            depthSlider = new JSlider(0, 100, 15);
            depthSlider.setMajorTickSpacing(10);
            depthSlider.setMinorTickSpacing(5);
            depthSlider.setPaintTicks(true);
            depthSlider.setPaintLabels(true);
            depthSlider.setOrientation(JSlider.VERTICAL);
        }
        return depthSlider;
    }

    public JSlider getAlphaSlider() {
        if (alphaSlider == null) {
            // Range 0–100 with initial value 50, read as hundredths of the foreground alpha.
            alphaSlider = new JSlider(0, 100, 50);
            alphaSlider.setMajorTickSpacing(10);
            alphaSlider.setMinorTickSpacing(5);
            alphaSlider.setPaintTicks(true);
            alphaSlider.setPaintLabels(true);
            alphaSlider.setOrientation(JSlider.VERTICAL);
            alphaSlider.setPreferredSize(new java.awt.Dimension(57, 300));
        }
        return alphaSlider;
    }

    public JSlider getStartAngleSlider() {
        if (startAngleSlider == null) {
            // The range and initial value come from ChartTablePanel's angle constants, so the
            // slider matches what the chart panel accepts.
            startAngleSlider = new JSlider(ChartTablePanel.ANGLE_MIN, ChartTablePanel.ANGLE_MAX, ChartTablePanel.ANGLE_MIDDLE);
            startAngleSlider.setMajorTickSpacing(60);
            startAngleSlider.setMinorTickSpacing(5);
            startAngleSlider.setPaintTicks(true);
            startAngleSlider.setPaintLabels(true);
            startAngleSlider.setPreferredSize(new java.awt.Dimension(395, 69));
        }
        return startAngleSlider;
    }

    public JCheckBox getSimpleLabelsCheckBox() {
        if (simpleLabelsCheckBox == null) {
            simpleLabelsCheckBox = new JCheckBox();
        }
        return simpleLabelsCheckBox;
    }

    public PiePlot3D getPlot() {
        return _plot;
    }

    /**
     * The plot must not be null, since it is read at once. Each slider setValue fires its
     * listener, which writes the value back to the plot. The int casts truncate, so a start angle
     * of 45.7 goes back to the plot as 45. An alpha of 0.5 becomes 50 and returns as 0.5.
     */
    public void setPlot(PiePlot3D plot) {
        this._plot = plot;
        simpleLabelsCheckBox.setSelected(_plot.getSimpleLabels());
        simpleLabelsCheckBox.setText(simpleLabelsCheckBox.isSelected() ? "Simple labels" : "External labels");
        startAngleSlider.setValue((int) _plot.getStartAngle());
        alphaSlider.setValue((int) (_plot.getForegroundAlpha() * 100));
        depthSlider.setValue((int) (_plot.getDepthFactor() * 100));
    }

    /**
     * The chart panel must not be null. Both combos are made editable and filled from
     * getMaxPiesValues. Selecting the current limits as strings can fire the item listeners, which
     * then call setMaxPies and setMaxLabels with the parsed values, because chartTablePanel is
     * already assigned.
     */
    public void setChartPanel(ChartTablePanel chartTablePanel) {
        this.chartTablePanel = chartTablePanel;
        maxPiesComboBox.setEditable(true);
        maxPiesComboBox.setModel(new DefaultComboBoxModel(chartTablePanel.getMaxPiesValues()));
        maxPiesComboBox.setSelectedItem("" + chartTablePanel.getMaxPies());
        maxLabelsComboBox.setEditable(true);
        maxLabelsComboBox.setModel(new DefaultComboBoxModel(chartTablePanel.getMaxPiesValues()));
        maxLabelsComboBox.setSelectedItem("" + chartTablePanel.getMaxLabels());
        // The rotation button takes its text and behaviour from the chart panel's own action, so
        // starting and stopping is handled there.
        startRotationButton.setAction(chartTablePanel.getStartRotationAction());
    }

    private JCheckBox getShowSpinnersCheckBox() {
        if (showSpinnersCheckBox == null) {
            showSpinnersCheckBox = new JCheckBox();
            showSpinnersCheckBox.setPreferredSize(new Dimension(129, 18));
        }
        return showSpinnersCheckBox;
    }

    private JPanel getCollapseExpandPanel() {
        if (collapseExpandPanel == null) {
            collapseExpandPanel = new JPanel();
            FlowLayout collapseExpandPanelLayout = new FlowLayout();
            collapseExpandPanelLayout.setAlignment(FlowLayout.LEFT);
            collapseExpandPanel.setLayout(collapseExpandPanelLayout);
            collapseExpandPanel.setPreferredSize(new Dimension(350, 88));
            // The button fields are assigned inline here, so they stay null until this getter has
            // run.
            collapseExpandPanel.add(expandAllButton = new JButton());
            collapseExpandPanel.add(collapseAllButton = new JButton());
            collapseExpandPanel.add(startRotationButton = new JButton());
        }
        return collapseExpandPanel;
    }

    private JSlider getRotationSpeedSlider() {
        if (rotationSpeedSlider == null) {
            // A default JSlider already spans 0–100. Setting the value before the maximum is
            // therefore valid, and the initial speed is 50.
            rotationSpeedSlider = new JSlider();
            rotationSpeedSlider.setValue(50);
            rotationSpeedSlider.setMaximum(100);
            rotationSpeedSlider.setOrientation(JSlider.VERTICAL);
            rotationSpeedSlider.setMajorTickSpacing(10);
            rotationSpeedSlider.setMinorTickSpacing(5);
            rotationSpeedSlider.setPaintLabels(true);
            rotationSpeedSlider.setPaintTicks(true);
            rotationSpeedSlider.setPreferredSize(new java.awt.Dimension(57, 300));
        }
        return rotationSpeedSlider;
    }

    private JComboBox getMaxPiesComboBox() {
        if (maxPiesComboBox == null) {
            maxPiesComboBox = new JComboBox();
            maxPiesComboBox.setPreferredSize(new Dimension(63, 22));
        }
        return maxPiesComboBox;
    }

    private JLabel getMaxPiesLabel() {
        if (maxPiesLabel == null) {
            maxPiesLabel = new JLabel();
            maxPiesLabel.setPreferredSize(new java.awt.Dimension(106, 14));
        }
        return maxPiesLabel;
    }

    private JComboBox getMaxLabelsComboBox() {
        if (maxLabelsComboBox == null) {
            maxLabelsComboBox = new JComboBox();
            maxLabelsComboBox.setPreferredSize(new Dimension(63, 22));
        }
        return maxLabelsComboBox;
    }

    private JLabel getMaxLabelsLabel() {
        if (maxLabelsLabel == null) {
            maxLabelsLabel = new JLabel();
            maxLabelsLabel.setPreferredSize(new java.awt.Dimension(106, 16));
        }
        return maxLabelsLabel;
    }

    /**
     * A nested AnchorLayout holds the labels check box and the two labelled combo boxes for the
     * pie and label limits.
     */
    private JPanel getCriticalValuesPanel() {
        if (criticalValuesPanel == null) {
            criticalValuesPanel = new JPanel();
            AnchorLayout criticalValuesPanelLayout = new AnchorLayout();
            criticalValuesPanel.setLayout(criticalValuesPanelLayout);
            criticalValuesPanel.setPreferredSize(new Dimension(211, 111));
            criticalValuesPanel.add(getSimpleLabelsCheckBox(), new AnchorConstraint(76, 292, 850, 12, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
            criticalValuesPanel.add(getMaxPiesLabel(), new AnchorConstraint(26, 340, 1252, 12, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
            criticalValuesPanel.add(getMaxPiesComboBox(), new AnchorConstraint(23, 687, 1224, 130, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
            criticalValuesPanel.add(getMaxLabelsComboBox(), new AnchorConstraint(48, 687, 1527, 130, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
            criticalValuesPanel.add(getMaxLabelsLabel(), new AnchorConstraint(51, 340, 1555, 12, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
        }
        return criticalValuesPanel;
    }

    /**
     * Each slider panel uses BorderLayout CENTER so the slider fills the titled border that
     * setLanguage adds.
     */
    private JPanel getDepthJPanel() {
        if (depthPanel == null) {
            depthPanel = new JPanel();
            BorderLayout depthPanelLayout = new BorderLayout();
            depthPanel.setLayout(depthPanelLayout);
            depthPanel.setPreferredSize(new Dimension(89, 296));
            depthPanel.add(getDepthSlider(), BorderLayout.CENTER);
        }
        return depthPanel;
    }

    private JPanel getAlphaPanel() {
        if (alphaPanel == null) {
            alphaPanel = new JPanel();
            BorderLayout alphaPanelLayout = new BorderLayout();
            alphaPanel.setLayout(alphaPanelLayout);
            alphaPanel.setPreferredSize(new Dimension(89, 296));
            alphaPanel.add(getAlphaSlider(), BorderLayout.CENTER);
        }
        return alphaPanel;
    }

    private JPanel getRotationSpeedPanel() {
        if (speedPanel == null) {
            speedPanel = new JPanel();
            BorderLayout speedPanelLayout = new BorderLayout();
            speedPanel.setLayout(speedPanelLayout);
            speedPanel.setPreferredSize(new Dimension(89, 296));
            speedPanel.add(getRotationSpeedSlider(), BorderLayout.CENTER);
        }
        return speedPanel;
    }

    private JPanel getStartAnglePanel() {
        if (startAnglePanel == null) {
            startAnglePanel = new JPanel();
            BorderLayout startAnglePanelLayout = new BorderLayout();
            startAnglePanel.setLayout(startAnglePanelLayout);
            startAnglePanel.setPreferredSize(new Dimension(350, 88));
            startAnglePanel.add(getStartAngleSlider(), BorderLayout.CENTER);
        }
        return startAnglePanel;
    }
}
