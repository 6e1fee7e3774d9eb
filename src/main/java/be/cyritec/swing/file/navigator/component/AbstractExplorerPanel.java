/*
 * Base explorer panel: a breadcrumb bar on top, and a split pane whose left side switches between
 * a folder tree and a favorites panel while the right side belongs to subclasses through
 * getActiveFileView. The constructor runs initGUI then customizeGUI, so overrides of initGUI must
 * call super first. A breadcrumb path change lists the folder's children on a SwingWorker, hands
 * them to the active view, selects the folder in the tree and reports the last item as selected. A
 * tree selection sets the breadcrumb path for directories or reports files directly, and the
 * lockTree flag keeps the two from re-triggering each other.
 */
package be.cyritec.swing.file.navigator.component;

import be.cyritec.swing.action.ShowPanelController;
import be.cyritec.swing.file.SelectedFileObservable;
import be.cyritec.swing.file.navigator.fileview.IFileView;
import be.cyritec.swing.file.utils.FileTreeNode;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

import org.pushingpixels.flamingo.api.bcb.BreadcrumbItem;
import org.pushingpixels.flamingo.api.bcb.BreadcrumbPathEvent;
import org.pushingpixels.flamingo.api.bcb.BreadcrumbPathListener;
import org.pushingpixels.flamingo.api.common.StringValuePair;

public abstract class AbstractExplorerPanel extends JPanel implements PropertyChangeListener {

  protected BrolCrumbBar breadcrumbFileSelector;
  protected JSplitPane mainSplitPane;
  protected FileTreePanel fileTreePanel;
  /**
   * While set, the tree listener ignores selection changes, so the path listener can select a tree
   * node without that selection setting the breadcrumb path again.
   */
  private boolean lockTree;
  protected BorderLayout thisLayout;
  /**
   * Last breadcrumb target that was a directory; a file at the end of the path does not replace
   * it.
   */
  protected File currentFolder;
  private JPanel navCardPanel;
  private CardLayout navCardLayout;
  private FavoritesFoldersPanel favoritesPanel;

  public AbstractExplorerPanel() {
    super();
    //initialisation à faire avant initGUI
    unlockTree();

    initGUI();

    customizeGUI();
  }

  /**
   * Rebuilds the tree later on the event thread and reselects the current folder, skipping
   * reselection when no folder has been visited yet.
   */
  public void reset() {
    if (fileTreePanel != null) {
      SwingUtilities.invokeLater(new Runnable() {
        @Override
        public void run() {
          File memento = currentFolder;
          fileTreePanel.reset();
          if (memento != null) {
            fileTreePanel.setSelectedPath(currentFolder);
          }
        }
      });
    }
  }

  /**
   * These accessors lock the panel itself, the same monitor as onFolderSelection and
   * onFileSelection.
   */
  private synchronized boolean isTreeLocked() {
    return lockTree;
  }

  private synchronized void lockTree() {
    lockTree = true;
  }

  private synchronized void unlockTree() {
    lockTree = false;
  }

  /**
   * Needs the components made by initGUI and runs once, from the constructor, right after it.
   */
  protected void customizeGUI() {

    breadcrumbFileSelector.getModel().addPathListener(new PathListener());

    navCardPanel.setMinimumSize(new Dimension(0, 0));

    mainSplitPane.setOneTouchExpandable(true);
    showTreePanel();
    setShowLeftPanel(true);
    // Looks up the main application frame while the panel is being built and adds a closing
    // listener to it.
    addFavoritesRememberFeature();
  }

  /**
   * The tree and its selection listener are created only once; later calls just show its card
   * again.
   */
  public void showTreePanel() {
    if (fileTreePanel == null) {
      fileTreePanel = new FileTreePanel();
      fileTreePanel.getTree().addTreeSelectionListener(new FileTreeSelectionListener());
      navCardPanel.add(fileTreePanel, "fileTreePanel");
    }
    navCardLayout.show(navCardPanel, "fileTreePanel");
  }

  public void showFavoritesPanel() {
    if (favoritesPanel == null) {
      // The favorites card is a FavoritesDropPanel tied to this panel's breadcrumb bar.
      favoritesPanel = new FavoritesDropPanel(breadcrumbFileSelector);
      navCardPanel.add(favoritesPanel, "favoritesPanel");
    }
    navCardLayout.show(navCardPanel, "favoritesPanel");
  }

  private void setShowLeftPanel(boolean show) {
    // Example: with a left inset of 2 pixels the divider goes to 202 when shown and to 0 when
    // hidden.
    mainSplitPane.setDividerLocation(((show) ? (200 + mainSplitPane.getInsets().left) : 0));
  }

  public boolean isShowingLeftPanel() {
    // Any positive divider location counts as shown, so a divider dragged to 1 pixel reads as
    // shown and toggling hides it.
    return mainSplitPane.getDividerLocation() > 0;
  }

  public boolean isShowingTreePanel() {
    // isShowing is true only when the component is displayed in a visible hierarchy, so a hidden
    // card reads as false.
    return (fileTreePanel != null) ? fileTreePanel.isShowing() : false;
  }

  public boolean isShowingFavouritesPanel() {
    return (favoritesPanel != null) ? favoritesPanel.isShowing() : false;
  }

  public void toggleShowLeftPanel() {
    this.setShowLeftPanel(!(this.isShowingLeftPanel()));
  }

  protected void initGUI() {
    try {
      thisLayout = new BorderLayout();
      setLayout(thisLayout);
      // Preferred size of 757 by 300 pixels, used when an enclosing window is packed.
      this.setPreferredSize(new Dimension(757, 300));

      breadcrumbFileSelector = new BrolCrumbBar();
      this.add(breadcrumbFileSelector, BorderLayout.NORTH);

      /* Creation du diviseur de panneaux */
      mainSplitPane = new JSplitPane();
      this.add(mainSplitPane, BorderLayout.CENTER);

      navCardPanel = new JPanel();
      navCardLayout = new CardLayout();
      navCardPanel.setLayout(navCardLayout);
      // Only the left side is filled here; subclasses place their views on the right.
      mainSplitPane.add(navCardPanel, JSplitPane.LEFT);
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  protected abstract IFileView getActiveFileView();

  protected synchronized void onFolderSelection(List<StringValuePair<File>> files) {
    getActiveFileView().setFolder(files);
  }

  protected synchronized void onFileSelection(File file) {
    getActiveFileView().setFile(file);
  }

  class PathListener implements BreadcrumbPathListener {
    @Override
    public void breadcrumbPathEvent(final BreadcrumbPathEvent event) {
      SwingUtilities.invokeLater(new Runnable() {
        @Override
        public void run() {
          final List<BreadcrumbItem<File>> newPath = breadcrumbFileSelector.getModel().getItems();
          // An empty path does nothing, leaving the busy state and the views as they were.
          if (newPath.size() > 0) {
            //affichage du log
            ShowPanelController.getIMainFrame().getStatusBar().setBusy(true);

            // getLeafs lists the folder off the event thread; done() then runs back on the event
            // thread to update the views.
            final SwingWorker<List<StringValuePair<File>>, Void> worker = new SwingWorker<List<StringValuePair<File>>, Void>() {
              @Override
              protected List<StringValuePair<File>> doInBackground() throws Exception {
                return breadcrumbFileSelector.getCallback().getLeafs(newPath);
              }

              @Override
              protected void done() {
                try {
                  List<StringValuePair<File>> leafs;
                  try {
                    // A failed, interrupted or cancelled listing is shown as an empty folder.
                    leafs = get();
                  } catch (Exception e) {
                    leafs = new ArrayList<>();
                  }
                  //affichage des enfants
                  System.out.println("AbstractExplorerPanel.PathListener.breadcrumbPathEvent(...)");
                  onFolderSelection(leafs);

                  //lock du filetree
                  File currentDir = newPath.get(newPath.size() - 1).getData();
                  // If the lock is already held the tree is left as it is; unlockTree below runs
                  // either way.
                  if (!isTreeLocked()) {
                    lockTree();
                    if (fileTreePanel != null) {
                      fileTreePanel.setSelectedPath(currentDir);
                    }
                  }
                  // A file at the end of the path is reported as selected without replacing
                  // currentFolder.
                  if (currentDir.isDirectory()) {
                    currentFolder = currentDir;
                  }

                  onFileSelection(currentDir);

                  ShowPanelController.getIMainFrame().getStatusBar().setBusy(false);
                  unlockTree();
                } catch (Exception exc) {
                  exc.printStackTrace();
                }
              }
            };
            worker.execute();
          }
        }
      });
    }
  }

  class FileTreeSelectionListener implements TreeSelectionListener {
    @Override
    public void valueChanged(TreeSelectionEvent e) {
      // The tree is expected to hold FileTreeNode nodes; a cleared selection gives null and is
      // ignored.
      FileTreeNode node = (FileTreeNode) fileTreePanel.getTree().getLastSelectedPathComponent();
      if (node == null) {
        return;
      }
      // Directories go through the breadcrumb bar, whose path listener then lists them; files go
      // straight to the active view.
      if (!isTreeLocked() && (node.getFile() != null)) {
        lockTree();
        File currentDir = node.getFile();
        if (currentDir.isDirectory()) {
          breadcrumbFileSelector.setPath(currentDir);
        } else {
          onFileSelection(currentDir);
        }
        // Released at once, before the path listener's deferred work runs, so that work can take
        // the lock for itself.
        unlockTree();
      }
    }
  }

  @Override
  public void propertyChange(PropertyChangeEvent evt) {
    // Only SelectedFileObservable events count, and their new value must be a File.
    if (evt.getSource() instanceof SelectedFileObservable) {
      onFileSelection((File) evt.getNewValue());
    }
  }

  private void addFavoritesRememberFeature() {
    JFrame frame = ShowPanelController.getIMainFrame().getFrame();
    frame.addWindowListener(new WindowAdapter() {
      @Override
      public void windowClosing(WindowEvent e) {
        // Favorites are saved on close only if the favorites panel was ever opened.
        if ((this != null) && (favoritesPanel != null)) {
          favoritesPanel.savePreferences();
        }
        super.windowClosing(e);
      }
    });
  }

}
