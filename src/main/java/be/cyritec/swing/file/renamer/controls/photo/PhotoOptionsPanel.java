/*
 * Edits and stores the settings used to run ExifTool: where the executable is, how many processes
 * to use, how often they are cleaned up and how many files one tool instance handles. The values
 * live in an ExifToolConfig. loadPreferences copies them from the config into a browse panel and
 * three sliders, and savePreferences copies the widgets back into the config and stores it. The
 * save button triggers a save, and the browse panel also loads and saves its own path when the
 * main application frame opens and closes. Each load and each save prints the current widget
 * values to standard output.
 */
package be.cyritec.swing.file.renamer.controls.photo;

import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.BrolImagesCore;
import be.cyritec.model.config.RememberHelper;
import be.cyritec.model.file.meta.utils.ExifToolConfig;
import be.cyritec.swing.IRememberPreferences;
import be.cyritec.swing.action.ShowPanelController;
import be.cyritec.swing.component.BrowseDirectoryPanel;

import com.cloudgarden.layout.AnchorConstraint;
import com.cloudgarden.layout.AnchorLayout;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;

public class PhotoOptionsPanel extends JPanel implements IRememberPreferences {

    private static final long serialVersionUID = 5121907773202677831L;
    private JLabel exifToolStayOpenLabel;
    private JLabel exifToolPoolSizeLabel;
    private JButton saveButton;
    private JLabel numberOfFilesWithSameToolLabel;
    private JSlider numberOfFilesWithSameToolSlider;
    private JSlider exifToolPoolSizeSlider;
    private JSlider exifToolStayOpenSlider;
    private JLabel exifToolLabel;
    private BrowseDirectoryPanel exifToolBrowseDirectoryPanel;
    /**
     * Created in initData, before initGUI and customizeGUI, because the loadPreferences call in
     * customizeGUI reads from it at once.
     */
    private ExifToolConfig exifToolConfig;

    /**
     * The order matters. initGUI builds the widgets that customizeGUI fills, initListeners puts an
     * action on the save button from initGUI, and setLanguage writes to labels that exist only
     * after initGUI.
     */
    public PhotoOptionsPanel() {
        super();
        initData();
        initGUI();
        customizeGUI();
        initListeners();
        setLanguage();
    }

    private void setLanguage() {
        exifToolLabel.setText("Localisation d'ExifTool");
        exifToolStayOpenLabel.setText("Fréquence de nettoyage");
        exifToolPoolSizeLabel.setText("Nombre de process");
        numberOfFilesWithSameToolLabel.setText("Nombre de fichiers");
        numberOfFilesWithSameToolLabel.setToolTipText(
                "Nombre de fichiers traités par une même instance de l'outil. Permet de soulager le système, car plus de 144 fichiers semble trop lourd");
    }
    
    private void initListeners(){
        // The listener goes on the main frame, not on this panel, so it works whether or not this
        // tab is ever shown. windowOpened fires only the first time that frame is shown, so if
        // this panel is built later, only the load done in customizeGUI applies. getIMainFrame()
        // and getFrame() are both dereferenced here and must be non-null at construction.
        ShowPanelController.getIMainFrame().getFrame().addWindowListener(new WindowAdapter(){
            @Override
            public void windowOpened(WindowEvent evt) {
                if (exifToolBrowseDirectoryPanel != null) {
                    exifToolBrowseDirectoryPanel.loadPreferences();
                }
            }

            @Override
            public void windowClosing(WindowEvent evt) {
                if (exifToolBrowseDirectoryPanel != null) {
                    exifToolBrowseDirectoryPanel.savePreferences();
                }
            }            
        });
        // setAction copies the action's properties onto the button, and this action defines only
        // an icon, so the button shows the save image with no text. Pressing it writes all four
        // settings through savePreferences.
        saveButton.setAction(new AbstractAction(){
            private static final long serialVersionUID = 1857140716494527719L;

            {
                putValue(SMALL_ICON, BrolImageUtils.getIcon(BrolImagesCore.SAVE));
            }

            @Override
            public void actionPerformed(ActionEvent e) {
                savePreferences();
            }        
        });
    }
    
    /**
     * Reads the browse panel rather than exifToolConfig, so a path edited but not yet saved is
     * already returned.
     */
    public String getExifToolPath(){
        return exifToolBrowseDirectoryPanel == null ? null : exifToolBrowseDirectoryPanel.getPath();
    }
    
    private void customizeGUI() {
        loadPreferences();
        // ExifTool is picked as a single file: "exiftool.exe" on Windows, "/usr/bin/exiftool" on Linux.
        exifToolBrowseDirectoryPanel.setFileSelectionMode(JFileChooser.FILES_ONLY);
        exifToolBrowseDirectoryPanel.setPreferencesKey("exiftool/path");
        exifToolBrowseDirectoryPanel.setPreferredPath("", false);
    }

    /**
     * Lays out one row per setting (location, clean-up frequency, process count, file count). Each
     * row has a label at 12 pixels from the left and a control at 165 pixels, and the save button
     * sits apart in the lower corner.
     */
    private void initGUI() {
        AnchorLayout thisLayout = new AnchorLayout();
        this.setLayout(thisLayout);
        this.setPreferredSize(new Dimension(554, 298));
        {
            saveButton = new JButton();
            // Only the right and bottom offsets are absolute (13 and 14 pixels), so the button
            // keeps to the bottom-right corner at its preferred size when the panel is resized.
            this.add(saveButton,
                    new AnchorConstraint(883, 13, 14, 865, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS,
                            AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE));
            saveButton.setPreferredSize(new java.awt.Dimension(57, 23));
        }
        {
            exifToolPoolSizeSlider = new JSlider();
            this.add(exifToolPoolSizeSlider,
                    new AnchorConstraint(123, 16, 376, 165, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS,
                            AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
            exifToolPoolSizeSlider.setPreferredSize(new java.awt.Dimension(373, 49));
            exifToolPoolSizeSlider.setPaintLabels(true);
            exifToolPoolSizeSlider.setPaintTicks(true);
            exifToolPoolSizeSlider.setMajorTickSpacing(5);
            exifToolPoolSizeSlider.setMinorTickSpacing(1);
            // The minimum stays at JSlider's default of 0, so the range is 0 to 20, labelled at 0,
            // 5, 10, 15 and 20. Lowering the maximum also pulls the default value of 50 down to 20
            // until loadPreferences sets the stored value.
            exifToolPoolSizeSlider.setMaximum(20);
        }
        {
            exifToolStayOpenLabel = new JLabel();
            this.add(exifToolStayOpenLabel,
                    new AnchorConstraint(71, 38, 207, 12, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE,
                            AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
            exifToolStayOpenLabel.setPreferredSize(new java.awt.Dimension(146, 33));
        }
        {
            exifToolStayOpenSlider = new JSlider();
            this.add(exifToolStayOpenSlider,
                    new AnchorConstraint(63, 16, 184, 165, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS,
                            AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
            exifToolStayOpenSlider.setPreferredSize(new java.awt.Dimension(373, 49));
            // Range 0 to 120, labelled every 30. setValue clamps a stored value above 120: a
            // stored 150 is shown as 120, and the next savePreferences writes 120 back.
            exifToolStayOpenSlider.setMaximum(120);
            exifToolStayOpenSlider.setMajorTickSpacing(30);
            exifToolStayOpenSlider.setMinorTickSpacing(10);
            exifToolStayOpenSlider.setPaintTicks(true);
            exifToolStayOpenSlider.setPaintLabels(true);
        }
        {
            exifToolLabel = new JLabel();
            this.add(exifToolLabel,
                    new AnchorConstraint(18, 131, 119, 12, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE,
                            AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
            exifToolLabel.setPreferredSize(new java.awt.Dimension(146, 33));
        }
        {
            // No default folder: an unset path stays empty, so the tools skip the metadata.
            exifToolBrowseDirectoryPanel = new BrowseDirectoryPanel(ExifToolConfig.EXIFTOOL_PATH_KEY, "", RememberHelper.StorageType.LOCAL);
            this.add(exifToolBrowseDirectoryPanel,
                    new AnchorConstraint(18, 16, 119, 165, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS,
                            AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
            exifToolBrowseDirectoryPanel.setPreferredSize(new java.awt.Dimension(373, 33));
        }
        {
            exifToolPoolSizeLabel = new JLabel();
            this.add(exifToolPoolSizeLabel,
                    new AnchorConstraint(131, 286, 390, 12, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE,
                            AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
            exifToolPoolSizeLabel.setPreferredSize(new java.awt.Dimension(146, 33));
        }
        {
            numberOfFilesWithSameToolSlider = new JSlider();
            this.add(numberOfFilesWithSameToolSlider,
                    new AnchorConstraint(183, 16, 605, 165, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS,
                            AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
            // Range 0 to 200, labelled at 0, 50, 100, 150 and 200. The minimum is left at 0, so 0
            // can be chosen and saved.
            numberOfFilesWithSameToolSlider.setMaximum(200);
            numberOfFilesWithSameToolSlider.setMajorTickSpacing(50);
            numberOfFilesWithSameToolSlider.setMinorTickSpacing(10);
            numberOfFilesWithSameToolSlider.setPaintLabels(true);
            numberOfFilesWithSameToolSlider.setPaintTicks(true);
            numberOfFilesWithSameToolSlider.setPreferredSize(new java.awt.Dimension(373, 49));
        }
        {
            numberOfFilesWithSameToolLabel = new JLabel();
            this.add(numberOfFilesWithSameToolLabel,
                    new AnchorConstraint(183, 286, 501, 12, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE,
                            AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
            numberOfFilesWithSameToolLabel.setPreferredSize(new java.awt.Dimension(146, 33));
        }
    }

    private void initData() {
        this.exifToolConfig = new ExifToolConfig();
    }

    /**
     * Reloads exifToolConfig from storage before copying, so widget edits that were not saved are
     * overwritten. Each slider clamps to its range, so a stored pool size of 25 is shown as 20.
     */
    @Override
    public void loadPreferences() {
        exifToolConfig.loadPreferences();
        exifToolBrowseDirectoryPanel.setPath(exifToolConfig.getPath());
        numberOfFilesWithSameToolSlider.setValue(exifToolConfig.getNumberOfFilesWithSameTool());
        exifToolPoolSizeSlider.setValue(exifToolConfig.getPoolSize());
        exifToolStayOpenSlider.setValue(exifToolConfig.getEnableStayOpen());

        debug("Load");
    }

    /**
     * The config's own savePreferences runs last, so what gets stored includes every value set
     * just above.
     */
    @Override
    public void savePreferences() {
        debug("save");
        exifToolConfig.setPath(exifToolBrowseDirectoryPanel.getPath());
        exifToolConfig.setNumberOfFilesWithSameTool(numberOfFilesWithSameToolSlider.getValue());
        exifToolConfig.setPoolSize(exifToolPoolSizeSlider.getValue());
        exifToolConfig.setEnableStayOpen(exifToolStayOpenSlider.getValue());
        exifToolConfig.savePreferences();
    }

    /**
     * Reads the widgets rather than exifToolConfig, so after a load it shows the values the
     * widgets actually hold, including any slider clamping.
     */
    private void debug(final String info) {
        System.out.println("ExifTool Config (" + info + ":");
        System.out.println("Path=" + exifToolBrowseDirectoryPanel.getPath());
        System.out.println("NumberOfFilesWithSameTool=" + numberOfFilesWithSameToolSlider.getValue());
        System.out.println("PoolSize=" + exifToolPoolSizeSlider.getValue());
        System.out.println("EnableStayOpen=" + exifToolStayOpenSlider.getValue());
    }

}
