/*
 * Concrete explorer that puts a CardLayout of file views on the right of the inherited split pane
 * and a context info panel at the bottom. The view shown follows
 * NavigatorActionsFactory.getCurrentDisplay(): getActiveFileView builds each view on first
 * request, caches it by EFileView, wraps it in a scroll pane card named after the constant and
 * shows that card. Folder listings and file selections from the inherited listeners pass through
 * getActiveFileView, so they always reach the view for the current display, and file selections
 * also reach the info panel.
 */
package be.cyritec.swing.file.navigator;

import be.cyritec.swing.file.action.NavigatorActionsFactory;
import be.cyritec.swing.file.navigator.component.AbstractExplorerPanel;
import be.cyritec.swing.file.navigator.fileinfo.ContextInfoPanel;
import be.cyritec.swing.file.navigator.fileview.DefaultFileViewPanel;
import be.cyritec.swing.file.navigator.fileview.EFileView;
import be.cyritec.swing.file.navigator.fileview.FileChartTablePanel;
import be.cyritec.swing.file.navigator.fileview.IFileView;
import be.cyritec.swing.file.navigator.fileview.IconsFileViewPanel;
import be.cyritec.swing.file.navigator.fileview.ThumbnailsFileViewPanel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

import org.pushingpixels.flamingo.api.common.CommandButtonDisplayState;

public class ExplorerPanel extends AbstractExplorerPanel {

  private ContextInfoPanel contextInfoPanel;
  /**
   * One view per EFileView constant, built on demand; its card in fileViewCardPanel carries the
   * constant's name().
   */
  private Map<EFileView, IFileView> fileViews = new HashMap<>();
  private JPanel fileViewCardPanel;
  private CardLayout fileViewCardLayout;
  private DefaultFileViewPanel defaultFileViewPanel;

  public static void main(String[] args) {
    JFrame frame = new JFrame();

    frame.getContentPane().add(new ExplorerPanel());
    frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    frame.pack();
    frame.setVisible(true);
  }

  @Override
  protected void initGUI() {
    // Runs from the superclass constructor, before this class's field initializers; the fields
    // assigned here have no initializers, so their values survive, and super.initGUI() must come
    // first because it creates mainSplitPane.
    super.initGUI();

    try {
      fileViewCardPanel = new JPanel();
      fileViewCardLayout = new CardLayout();
      fileViewCardPanel.setLayout(fileViewCardLayout);
      mainSplitPane.add(fileViewCardPanel, JSplitPane.RIGHT);
      defaultFileViewPanel = new DefaultFileViewPanel();
      // CardLayout shows the first card added, so this default panel, named "null", is visible
      // until a view card is shown.
      fileViewCardPanel.add(defaultFileViewPanel, "null");

      contextInfoPanel = new ContextInfoPanel();
      // SOUTH of the BorderLayout set up by the superclass, below the split pane.
      this.add(contextInfoPanel, BorderLayout.SOUTH);

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  protected synchronized void onFileSelection(File file) {
    super.onFileSelection(file);
    // The superclass passes the file to the active view first, then the info panel gets the same
    // file.
    contextInfoPanel.setFile(file);
  }

  @Override
  protected IFileView getActiveFileView() {
    EFileView eFileView = NavigatorActionsFactory.getCurrentDisplay();
    IFileView fileView = fileViews.get(eFileView);
    // First request for this display: build the view, cache it and add it as a card, so later
    // calls reuse the same instance.
    if (fileView == null) {
      switch (eFileView) {
        case ICONS: {
          IconsFileViewPanel explorerFileViewPanel = new IconsFileViewPanel(breadcrumbFileSelector, CommandButtonDisplayState.MEDIUM, null);
          explorerFileViewPanel.setUseNativeIcons(true);
          // Selections made in this view come back through propertyChange, which accepts events
          // whose source is a SelectedFileObservable.
          explorerFileViewPanel.getSelectedFileObservable().addObserver(this);
          fileView = explorerFileViewPanel;
          break;
        }
        case THUMBNAILS: {
          ThumbnailsFileViewPanel thumbsFileViewPanel = new ThumbnailsFileViewPanel(breadcrumbFileSelector, CommandButtonDisplayState.MEDIUM, null);
          thumbsFileViewPanel.setIconDimension(150);
          thumbsFileViewPanel.getSelectedFileObservable().addObserver(this);
          fileView = thumbsFileViewPanel;
          break;
        }
        case STATS: {
          fileView = new FileChartTablePanel(NavigatorActionsFactory.getUpdateStatAction());
          break;
        }
        // Any other constant gets a plain default panel and a console message; it is cached too,
        // so the message prints once per constant.
        default:
          fileView = new DefaultFileViewPanel();
          System.out.println("ExplorerPanel.getActiveFileView() no file view for " + eFileView.name());
      }
      JScrollPane scrollPane = new JScrollPane();
      // Every view built here must be a JPanel to sit in the scroll pane, or this cast throws.
      scrollPane.setViewportView((JPanel) fileView);
      fileViews.put(eFileView, fileView);
      fileViewCardPanel.add(scrollPane, eFileView.name());
    }
    // Shows the active view's card, for each explorer of the dual panel too.
    fileViewCardLayout.show(fileViewCardPanel, eFileView.name());
    return fileView;
  }

  public void showFileView(EFileView eFileView) {
    // Ensures the card for the current display exists; if no card carries the given name,
    // CardLayout keeps the current card.
    this.getActiveFileView();
    fileViewCardLayout.show(fileViewCardPanel, eFileView.name());
    // Lists the current folder again, so the view just shown is filled.
    if (currentFolder != null) {
      breadcrumbFileSelector.setPath(currentFolder);
    }
  }

}
