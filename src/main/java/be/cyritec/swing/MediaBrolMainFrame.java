/*
 * Extends the base frame with a menu bar and a toolbar of three icon buttons that open the finder,
 * renamer and BiblioBrol views, and restyles SwingX task panes when its theme hook runs.
 * Construction first builds the base frame; customizeGUI then adds the menu bar and puts the
 * toolbar in the north region, and packs again. changeUIdefaults reads menu colours from the
 * active look and feel, picks title colours per MainLauncherLAF value, and writes them, along with
 * a shared gradient painter, into UIManager under task-pane keys.
 */
package be.cyritec.swing;

import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.BrolImagesBibliobrol;
import be.cyritec.model.drawing.BrolImagesFinder;
import be.cyritec.model.drawing.BrolImagesRenamer;
import be.cyritec.swing.bibliobrol.action.BibliobrolActionFactory;
import be.cyritec.swing.file.action.NavigatorActionsFactory;
import be.cyritec.swing.laf.ILookAndFeelCustomize;
import be.cyritec.swing.laf.MainLauncherLAF;
import be.cyritec.swing.laf.LookAndFeelHelper;
import be.cyritec.swing.menu.FullMenuBar;
import be.cyritec.swing.painter.BrolGradientPainter;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.jdesktop.swingx.JXTaskPaneContainer;

@SuppressWarnings("serial")
public class MediaBrolMainFrame
        extends BrolMainFrame
        implements ILookAndFeelCustomize {

    // ------------------------------------------- Attributes
    private FullMenuBar menuBar;
    private JToolBar toolBar;
    private JButton showFinderButton;
    private JButton showRenamererButton;
    private JButton showBiblioBrolButton;

    /**
     * Created lazily by getTaskPaneContainerPainter and reused on every later theme change.
     */
    private BrolGradientPainter<JXTaskPaneContainer> taskPaneContainerPainter;

    // ------------------------------------------- Constructors
    public MediaBrolMainFrame() {
        super();
        // Runs after super(), so the card panel and status bar already exist when the toolbar is
        // added north.
        this.customizeGUI();
    }

    private void customizeGUI() {
        this.setTitle("MediaBrol");
        this.menuBar = new FullMenuBar();
        this.setJMenuBar(menuBar);

        // The menu bar is created before this, because initToolBar takes the renamer action from
        // it.
        this.toolBar = new JToolBar();
        this.initToolBar();
        this.setNorthComponent(toolBar);
        this.pack();
    }

    private void initToolBar() {
        try {
            // 690 by 49 is only a preferred size; the frame's layout decides the final toolbar
            // bounds.
            toolBar.setPreferredSize(new java.awt.Dimension(690, 49));
            Dimension buttonsDimension = new Dimension(32, 32);

            // Finder
            showFinderButton = new JButton();
            showFinderButton.setAction(NavigatorActionsFactory.getShowSimpleNavigatorAction());
            // Hides the action's text so each button shows only its icon in a 32 by 32 area.
            showFinderButton.setHideActionText(true);
            // The icon is set after setAction because setAction copies the action's own icon onto
            // the button, which would replace one set earlier.
            showFinderButton.setIcon(BrolImageUtils.getIcon(BrolImagesFinder.FINDER_ICON32));
            showFinderButton.setPreferredSize(buttonsDimension);
            toolBar.add(showFinderButton);

            // Renamerer
            showRenamererButton = new JButton();
            showRenamererButton.setAction(this.menuBar.getShowRenamerAction());
            showRenamererButton.setHideActionText(true);
            showRenamererButton.setIcon(BrolImageUtils.getIcon(BrolImagesRenamer.BROLRENAMER_ICON32));
            showRenamererButton.setPreferredSize(buttonsDimension);
            toolBar.add(showRenamererButton);
            showRenamererButton.setAction(this.menuBar.getShowRenamerAction());

            // BiblioBrol
            showBiblioBrolButton = new JButton();
            showBiblioBrolButton.setAction(BibliobrolActionFactory.getShowBiblioBrolAction());
            showBiblioBrolButton.setHideActionText(true);
            showBiblioBrolButton.setIcon(BrolImageUtils.getIcon(BrolImagesBibliobrol.BROLS_32));
            showBiblioBrolButton.setPreferredSize(buttonsDimension);
            toolBar.add(showBiblioBrolButton);

        } catch (Exception e) {
            // A failure is only printed, leaving the toolbar with whichever buttons were added
            // before it.
            e.printStackTrace();
        }
    }

    // ------------------------------------------- For testing purposes
    public static void main(String[] args) {

        // Installs every look and feel except SYSTEM and initialises the current one, all on the
        // event dispatch thread, before building the frame.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // add all needed LAF to choose from
                MainLauncherLAF lafs[] = MainLauncherLAF.values();
                for (MainLauncherLAF laf : lafs) {
                    if (laf == MainLauncherLAF.SYSTEM) {
                        continue;
                    }
                    UIManager.installLookAndFeel(laf.getLafName(), laf.getLafClassName());
                }
                LookAndFeelHelper.initLAF();
                MediaBrolMainFrame frame = new MediaBrolMainFrame();
                frame.showAndCusomizeFrame("MediaBrol");
            }
        });

    }

    @Override
    public void changeUIdefaults() {
        // Turns off bold Metal fonts; this runs even for SYSTEM, which returns as soon as the
        // switch is reached.
        UIManager.put("swing.boldMetal", Boolean.FALSE);

        Color titleOverForeground = null;
        Color specialTitleForeground = null;
        Color specialTitleBackground = null;

        Color background = UIManager.getColor("Menu.background");
        Color foreground = UIManager.getColor("Menu.foreground");
        Color titleBackground = UIManager.getColor("Menu.background");

        // The enum value is looked up from the class name of the look and feel that is now active.
        MainLauncherLAF lafEnum = MainLauncherLAF.getFromClassName(LookAndFeelHelper.getCurrentLAFInfo().getClassName());
        switch (lafEnum) {
            case SYSTEM:
                // SYSTEM keeps the look and feel's own task-pane colours, since nothing below is
                // written.
                return;

            // HIFI falls into NOIR: its special colours stay, but titleOverForeground is then
            // replaced, so HIFI ends with over and special foreground both
            // Menu.selectionBackground and special background Menu.selectionForeground.
            case HIFI:
                titleOverForeground = UIManager.getColor("Menu.selectionForeground");
                specialTitleForeground = UIManager.getColor("Menu.selectionBackground");
                specialTitleBackground = UIManager.getColor("Menu.selectionForeground");
            // no break!

            case NOIR:
                // For NOIR reached directly, the special title colours stay null.
                titleOverForeground = UIManager.getColor("Menu.selectionBackground");
                break;

            // BERNSTEIN falls into default: titles use the menu selection background, then the
            // default over and special colours are applied.
            case BERNSTEIN:
                titleBackground = UIManager.getColor("Menu.selectionBackground");
            //no break!

            default:
                titleOverForeground = UIManager.getColor("ScrollBar.thumbHighlight");
                specialTitleForeground = UIManager.getColor("Menu.selectionForeground");
                specialTitleBackground = UIManager.getColor("Menu.selectionBackground");
                break;
        }

        // Creates the painter on first use and invalidates it; the next line reads the field
        // directly and relies on this call having set it.
        getTaskPaneContainerPainter().invalidate();
        UIManager.put("TaskPaneContainer.backgroundPainter", taskPaneContainerPainter);
        UIManager.put("TaskPaneContainer.useGradient", Boolean.TRUE);
        UIManager.put("TaskPaneContainer.background", background);
        UIManager.put("TaskPane.background", background);
        UIManager.put("TaskPane.foreground", foreground);
        UIManager.put("TaskPane.titleBackgroundGradientStart", titleBackground);
        // The title gradient runs from the title colour to a darker shade of it, and the border
        // below uses that same darker shade.
        UIManager.put("TaskPane.titleBackgroundGradientEnd", titleBackground.darker());
        UIManager.put("TaskPane.titleOver", titleOverForeground);
        UIManager.put("TaskPane.titleForeground", foreground);
        UIManager.put("TaskPane.specialTitleForeground", specialTitleForeground);
        UIManager.put("TaskPane.specialTitleBackground", specialTitleBackground);
        UIManager.put("TaskPane.specialTitleOver", foreground);
        UIManager.put("TaskPane.borderColor", titleBackground.darker());
    }

    // ------------------------------------------- Getters / Setters
    private BrolGradientPainter<JXTaskPaneContainer> getTaskPaneContainerPainter() {
        if (taskPaneContainerPainter == null) {
            this.taskPaneContainerPainter = new BrolGradientPainter<>("ScrollBar.thumbHighlight", "ScrollBar.background");
        }
        return taskPaneContainerPainter;
    }

}
