/*
 * setFile reads the total and free space of the given root, works out the used space, writes all
 * three as text through UnitUtils and passes the raw byte counts to a pie chart. The constructor
 * builds the labels with placeholder text, then setLanguage replaces the captions and loads the
 * undefined text; customizeGUI adds nothing. The chart is not part of initGUI: it is created and
 * placed by displayPie on the first valid setFile. Until then the left slot stays empty.
 */
package be.cyritec.swing.file.navigator.fileinfo;

import be.cyritec.model.UnitUtils;
import be.cyritec.model.file.FileUtils;
import be.cyritec.model.file.chart.RootFileChart;

import com.cloudgarden.layout.AnchorConstraint;
import com.cloudgarden.layout.AnchorLayout;

import java.io.File;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Shows the total, used and free space of a drive root, with a pie chart.
 */
public class DiskInfoPanel extends JPanel {
    private JLabel nameLabel;
    private JLabel typeLabel;
    private JLabel totalSpaceLabel;
    private JLabel totalSpaceValLabel;
    private JLabel usedSpaceValLabel;
    private JLabel usedSpaceLabel;
    private JLabel freeSpaceLabel;
    private JLabel freeSpaceValLabel;
    private ResourceBundle lRB = ResourceBundle.getBundle("be.cyritec.language.navigabrol");
    private String undefined;
    /**
     * Stays null until displayPie first runs, and after that the same chart is reused for every
     * drive.
     */
    private RootFileChart chartPanel;

    public static void main(String[] args) {
        JFrame frame = new JFrame();
        frame.getContentPane().add(new DiskInfoPanel());
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.pack();
        frame.setVisible(true);
    }

    public DiskInfoPanel() {
        super();
        initGUI();
        // setLanguage needs the caption labels made by initGUI, and it must run before any setFile
        // so that undefined is not null.
        setLanguage();
        customizeGUI();
    }
    
    private void customizeGUI()
    {
    }
    
    private void initGUI() {
        try {
            AnchorLayout thisLayout = new AnchorLayout();
            this.setLayout(thisLayout);
            this.setPreferredSize(new java.awt.Dimension(602, 125));
            this.setOpaque(false);
            {
                nameLabel = new JLabel();
                add(nameLabel, new AnchorConstraint(0, 1, 220, 374, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                nameLabel.setPreferredSize(new java.awt.Dimension(227, 27));
                nameLabel.setText("name");
            }
            {
                typeLabel = new JLabel();
                add(typeLabel, new AnchorConstraint(0, 495, 220, 135, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                typeLabel.setPreferredSize(new java.awt.Dimension(233, 27));
                typeLabel.setText("type");
            }
            {
                totalSpaceLabel = new JLabel();
                add(totalSpaceLabel, new AnchorConstraint(32, 495, 476, 135, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                // Placeholder captions in this panel are overwritten by setLanguage.
                totalSpaceLabel.setText("modification date");
                totalSpaceLabel.setEnabled(false);
                totalSpaceLabel.setHorizontalAlignment(SwingConstants.RIGHT);
                totalSpaceLabel.setPreferredSize(new java.awt.Dimension(233, 27));
            }
            {
                totalSpaceValLabel = new JLabel();
                add(totalSpaceValLabel, new AnchorConstraint(32, 1, 476, 374, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                totalSpaceValLabel.setPreferredSize(new java.awt.Dimension(227, 27));
                // Placeholder value texts stay visible until the first setFile call.
                totalSpaceValLabel.setText("modification date");
            }
            {
                usedSpaceLabel = new JLabel();
                add(usedSpaceLabel, new AnchorConstraint(64, 495, 732, 135, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                usedSpaceLabel.setText("Size");
                usedSpaceLabel.setEnabled(false);
                usedSpaceLabel.setHorizontalAlignment(SwingConstants.RIGHT);
                usedSpaceLabel.setPreferredSize(new java.awt.Dimension(233, 27));
            }
            {
                usedSpaceValLabel = new JLabel();
                add(usedSpaceValLabel, new AnchorConstraint(64, 1, 732, 374, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                usedSpaceValLabel.setPreferredSize(new java.awt.Dimension(227, 27));
                usedSpaceValLabel.setText("Size");
            }
            {
                freeSpaceLabel = new JLabel();
                add(freeSpaceLabel, new AnchorConstraint(96, 495, 988, 135, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                freeSpaceLabel.setText("Creation date");
                freeSpaceLabel.setEnabled(false);
                freeSpaceLabel.setHorizontalAlignment(SwingConstants.RIGHT);
                freeSpaceLabel.setPreferredSize(new java.awt.Dimension(233, 27));
            }
            {
                freeSpaceValLabel = new JLabel();
                add(freeSpaceValLabel, new AnchorConstraint(96, 1, 988, 374, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                freeSpaceValLabel.setPreferredSize(new java.awt.Dimension(227, 27));
                freeSpaceValLabel.setText("Creation date");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setFile(File file)
    {
        if (file != null && file.exists())
        {
            nameLabel.setText(FileUtils.getSystemDisplayName(file));
            nameLabel.setIcon(FileUtils.getSystemIcon(file));
            typeLabel.setText(FileUtils.getSystemTypeDescription(file));
                        
            // getTotalSpace and getFreeSpace return 0 for a path that does not name a partition,
            // so the three values are then all 0.
            long totalSpace = file.getTotalSpace();
            // Used space is total minus free, for example 500 GB total and 120 GB free give 380 GB
            // used. Each figure comes from a separate call, so if disk usage changes between the
            // calls, the figures may not add up exactly.
            long usedSpace = file.getTotalSpace() - file.getFreeSpace(); 
            long freeSpace = file.getFreeSpace();
            
            // The captions of these three values are set in setLanguage.
            totalSpaceValLabel.setText(UnitUtils.getLengthString(totalSpace));
            usedSpaceValLabel.setText(UnitUtils.getLengthString(usedSpace));
            freeSpaceValLabel.setText(UnitUtils.getLengthString(freeSpace));

            // The chart gets the raw byte counts, not the formatted strings.
            displayPie(file, totalSpace, usedSpace, freeSpace);
        }
        else
        {
            // Only the texts are reset; the chart, if any, keeps showing the last valid drive.
            nameLabel.setText(undefined);
            typeLabel.setText(undefined);
            totalSpaceValLabel.setText(undefined);
            usedSpaceValLabel.setText(undefined);
            freeSpaceValLabel.setText(undefined);
        }
    }
    
    private void displayPie(File file, long totalSpace, long usedSpace, long freeSpace)
    {
        // The chart is added to the live panel on the first call only, so later calls just hand it
        // new numbers.
        if (chartPanel == null)
        {
            chartPanel = new RootFileChart();
            // Placed at 6 pixels from the top and left. Its bottom is not anchored, so its 112 by
            // 112 preferred size sets its height.
            add(chartPanel, new AnchorConstraint(6, 88, 948, 6, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
            chartPanel.setPreferredSize(new java.awt.Dimension(112, 112));        
        }
        
        chartPanel.display(file, totalSpace, usedSpace, freeSpace);
    }
    
    /**
     * Loads the bundle again and refreshes the three captions and the undefined text. The value
     * labels change only on the next setFile.
     */
    public void setLanguage()
    {
        lRB = ResourceBundle.getBundle("be.cyritec.language.navigabrol");
        undefined = lRB.getString("undefined");
        totalSpaceLabel.setText(lRB.getString("computer.drive.total"));
        usedSpaceLabel.setText(lRB.getString("computer.drive.used"));
        freeSpaceLabel.setText(lRB.getString("computer.drive.free"));
    }

}
