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
 * Shows the total, used and free space of a drive root, with a pie chart. The modification, size
 * and creation date labels are reused to hold these three values.
 */
public class DiskInfoPanel extends JPanel {
    private JLabel nameLabel;
    private JLabel typeLabel;
    private JLabel modDateLabel;
    private JLabel modDateValLabel;
    private JLabel sizeValLabel;
    private JLabel sizeLabel;
    private JLabel creaDateLabel;
    private JLabel creaDateValLabel;
    private ResourceBundle lRB = ResourceBundle.getBundle("be.cyritec.language.navigabrol");
    private String undefined;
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
        // Comes after initGUI, since it replaces the placeholder captions with the drive space
        // captions.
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
                add(nameLabel, new AnchorConstraint(0, 1, 220, 374, 2, 2, 0, 2));
                nameLabel.setPreferredSize(new java.awt.Dimension(227, 27));
                nameLabel.setText("name");
            }
            {
                typeLabel = new JLabel();
                add(typeLabel, new AnchorConstraint(0, 495, 220, 135, 2, 0, 0, 2));
                typeLabel.setPreferredSize(new java.awt.Dimension(233, 27));
                typeLabel.setText("type");
            }
            {
                modDateLabel = new JLabel();
                add(modDateLabel, new AnchorConstraint(32, 495, 476, 135, 2, 0, 0, 2));
                modDateLabel.setText("modification date");
                modDateLabel.setEnabled(false);
                modDateLabel.setHorizontalAlignment(SwingConstants.RIGHT);
                modDateLabel.setPreferredSize(new java.awt.Dimension(233, 27));
            }
            {
                modDateValLabel = new JLabel();
                add(modDateValLabel, new AnchorConstraint(32, 1, 476, 374, 2, 2, 0, 2));
                modDateValLabel.setPreferredSize(new java.awt.Dimension(227, 27));
                modDateValLabel.setText("modification date");
            }
            {
                sizeLabel = new JLabel();
                add(sizeLabel, new AnchorConstraint(64, 495, 732, 135, 2, 0, 0, 2));
                sizeLabel.setText("Size");
                sizeLabel.setEnabled(false);
                sizeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
                sizeLabel.setPreferredSize(new java.awt.Dimension(233, 27));
            }
            {
                sizeValLabel = new JLabel();
                add(sizeValLabel, new AnchorConstraint(64, 1, 732, 374, 2, 2, 0, 2));
                sizeValLabel.setPreferredSize(new java.awt.Dimension(227, 27));
                sizeValLabel.setText("Size");
            }
            {
                creaDateLabel = new JLabel();
                add(creaDateLabel, new AnchorConstraint(96, 495, 988, 135, 2, 0, 0, 2));
                creaDateLabel.setText("Creation date");
                creaDateLabel.setEnabled(false);
                creaDateLabel.setHorizontalAlignment(SwingConstants.RIGHT);
                creaDateLabel.setPreferredSize(new java.awt.Dimension(233, 27));
            }
            {
                creaDateValLabel = new JLabel();
                add(creaDateValLabel, new AnchorConstraint(96, 1, 988, 374, 2, 2, 0, 2));
                creaDateValLabel.setPreferredSize(new java.awt.Dimension(227, 27));
                creaDateValLabel.setText("Creation date");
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
                        
            // File.getTotalSpace and getFreeSpace return 0 when the path names no partition, so
            // all three values and the chart then show zero.
            long totalSpace = file.getTotalSpace();
            // Used space is derived, not queried: 500 GB total with 120 GB free gives 380 GB used.
            long usedSpace = file.getTotalSpace() - file.getFreeSpace(); 
            long freeSpace = file.getFreeSpace();
            
            // The modification date label holds the total, the size label holds the used space and
            // the creation date label holds the free space, matching the captions set in
            // setLanguage.
            modDateValLabel.setText(UnitUtils.getLengthString(totalSpace));
            sizeValLabel.setText(UnitUtils.getLengthString(usedSpace));
            creaDateValLabel.setText(UnitUtils.getLengthString(freeSpace));

            displayPie(file, totalSpace, usedSpace, freeSpace);
        }
        else
        {
            // For a null or missing file only the texts change; the chart keeps showing the last
            // drive.
            nameLabel.setText(undefined);
            typeLabel.setText(undefined);
            modDateValLabel.setText(undefined);
            sizeValLabel.setText(undefined);
            creaDateValLabel.setText(undefined);
        }
    }
    
    private void displayPie(File file, long totalSpace, long usedSpace, long freeSpace)
    {
        // The chart is built on the first setFile and reused afterwards, so the panel holds at
        // most one.
        if (chartPanel == null)
        {
            chartPanel = new RootFileChart();
            add(chartPanel, new AnchorConstraint(6, 88, 948, 6, 2, 0, 0, 2));
            chartPanel.setPreferredSize(new java.awt.Dimension(112, 112));        
        }
        
        // Redrawn on every call with the values just read.
        chartPanel.display(file, totalSpace, usedSpace, freeSpace);
    }
    
    /**
     * Captions come from the computer.drive keys. undefined stays null until this has run.
     */
    public void setLanguage()
    {
        lRB = ResourceBundle.getBundle("be.cyritec.language.navigabrol");
        undefined = lRB.getString("undefined");
        modDateLabel.setText(lRB.getString("computer.drive.total"));
        sizeLabel.setText(lRB.getString("computer.drive.used"));
        creaDateLabel.setText(lRB.getString("computer.drive.free"));
    }

}
