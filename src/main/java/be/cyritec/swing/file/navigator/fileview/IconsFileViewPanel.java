/*
 * Shows a folder's files as Flamingo command buttons with icons, drag-out support, a right-click
 * menu of file actions and click handling. The base panel calls the overridden hooks toShowFile,
 * getLeafContent, getResizableIcon and configureCommandButton. toShowFile records the parent of
 * the first pair it sees as folder, and setPopup later uses that to rebuild each file's full path;
 * setFolder clears folder first so each new listing sets it again. Each click is published as the
 * current selection through a lazily created SelectedFileObservable.
 */
package be.cyritec.swing.file.navigator.fileview;

import be.cyritec.model.file.FileUtils;
import be.cyritec.swing.file.SelectedFileObservable;
import be.cyritec.swing.file.action.FileActionsFactory;
import be.cyritec.swing.file.action.FileDesktopAction;
import be.cyritec.swing.file.action.OpenFileAction;
import be.cyritec.swing.file.navigator.component.BrolCrumbBar;
import be.cyritec.swing.file.navigator.dnd.DropTargetFile;
import be.cyritec.swing.file.navigator.dnd.TransferableFile;
import be.cyritec.swing.ribbon.SimpleResizableIcon;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.TransferHandler;

import org.pushingpixels.flamingo.api.common.AbstractFileViewPanel;
import org.pushingpixels.flamingo.api.common.CommandButtonDisplayState;
import org.pushingpixels.flamingo.api.common.JCommandButton;
import org.pushingpixels.flamingo.api.common.ProgressListener;
import org.pushingpixels.flamingo.api.common.RichTooltip;
import org.pushingpixels.flamingo.api.common.StringValuePair;
import org.pushingpixels.flamingo.api.common.icon.IcoWrapperResizableIcon;
import org.pushingpixels.flamingo.api.common.icon.ResizableIcon;

public class IconsFileViewPanel extends AbstractFileViewPanel<File> implements IFileView, DragGestureListener
{
  protected BrolCrumbBar bar;
  private File folder;
  private JPopupMenu popupMenu;
  private SelectedFileObservable selectedFile;
  /**
   * One set of desktop actions shared by all buttons and the popup; each right-click points them
   * all at the clicked file.
   */
  final Collection<FileDesktopAction> actions = new FileActionsFactory().getActions(null);
  protected static Map<String, ResizableIcon> iconMapping = new HashMap<String, ResizableIcon>();
  protected static ResizableIcon defaultIcon;
  protected boolean useNativeIcons;
  private DropTargetListener dropTargetListener;
  private DragSource dragSource;

  public IconsFileViewPanel() 
  {
    super(CommandButtonDisplayState.MEDIUM, null);
    // A crumb bar of its own, as getLeafContent and clicks on directories use it.
    bar = new BrolCrumbBar();
    addDnDFeature();
  }

  public IconsFileViewPanel(BrolCrumbBar bar, int startingDimension, ProgressListener progressListener) 
  {
    super(startingDimension, progressListener);
    this.bar = bar;
    useNativeIcons = false;
    addDnDFeature();
  }

  public IconsFileViewPanel(BrolCrumbBar bar, CommandButtonDisplayState startingState, ProgressListener progressListener) 
  {
    super(startingState, progressListener);
    this.bar = bar;
    useNativeIcons = false;
    addDnDFeature();
  }

  /**
   * Must run in every constructor, because addDragFeature uses dragSource for each button.
   */
  private void addDnDFeature()
  {
    dropTargetListener = new DropTargetFile(this);
    dragSource = new DragSource();
  }

  // DND Methods
  @Override
  public void dragGestureRecognized(DragGestureEvent dge)
  {
    // The cursor stays null for any action other than copy, which leaves the cursor choice to the
    // default drag handling.
    Cursor cursor = null;
    Object component = dge.getComponent();
    if (component instanceof JCommandButton)
    {
      JCommandButton button = (JCommandButton) dge.getComponent();
      if (dge.getDragAction() == TransferHandler.COPY) 
        cursor = DragSource.DefaultCopyDrop;

      dge.startDrag(cursor, new TransferableFile(button));
    }
  }

  private void addDragFeature(JCommandButton button)
  {
    // Registers this panel as the gesture listener for the button, limited to copy, so a drag
    // hands over a TransferableFile wrapping that button.
    dragSource.createDefaultDragGestureRecognizer(button, TransferHandler.COPY, this);
  }

  public SelectedFileObservable getSelectedFileObservable()
  {
    // Created on first use so every caller shares one observable.
    if(selectedFile == null)
      selectedFile = new SelectedFileObservable();
    return selectedFile;
  }

  public void setUseNativeIcons(boolean useNativeIcons) 
  {
    this.useNativeIcons = useNativeIcons;
  }

  @Override
  protected boolean toShowFile(StringValuePair<File> pair) 
  {
    // Only the first pair sets folder; every pair is shown, because this method returns true in
    // each case.
    if (folder == null)
      folder = pair.getValue().getParentFile();
    return true;
  }

  @Override
  public void setFolder(List<StringValuePair<File>> files) 
  {
    // Cleared so that the first pair of the new listing sets the folder again in toShowFile.
    folder = null;
    super.setFolder(files);
  }

  @Override
  protected ResizableIcon getResizableIcon(Leaf leaf, InputStream stream, CommandButtonDisplayState state, Dimension dimension) 
  {
    // A positive preferred icon size of the display state overrides the requested dimension.
    int prefSize = state.getPreferredIconSize();
    if (prefSize > 0)
      dimension = new Dimension(prefSize, prefSize);

    String name = leaf.getLeafName();
    // The extension is the text after the last dot, lower-cased, and a name without a dot gets
    // "*". Example: "Logo.ICO" gives "ico" and is decoded from the stream at the chosen size,
    // while "readme" gives "*".
    int lastPointIndex = name.lastIndexOf('.');
    String ext = "*";
    if (lastPointIndex >= 0)
      ext = name.substring(lastPointIndex+1);
    ext = ext.toLowerCase();
    if (ext.compareTo("ico") == 0)
      return IcoWrapperResizableIcon.getIcon(stream, dimension);

    // Other files get the system icon of the File stored in the leaf's "source" property; without
    // such a File the method returns null.
    Object sourceProp = leaf.getLeafProp("source");
    if (sourceProp instanceof File) 
      return new SimpleResizableIcon(FileUtils.getSystemIcon((File) sourceProp));

    return null;
  }

  private void setPopup(final JCommandButton button, final Leaf leaf, final FileDesktopAction action)
  {
    final ArrayList<File> _files = new ArrayList<File>();
    // The path is rebuilt from folder and the leaf name, so it depends on toShowFile having set
    // folder for this listing.
    String filePath = folder.getAbsolutePath() + File.separatorChar + leaf.getLeafName();
    File file = new File(filePath);
    _files.add(file);
    button.setActionRichTooltip(new RichTooltip(FileUtils.getSystemTypeDescription(file), action.getValue(FileDesktopAction.NAME) + " " + file.getPath()));
    button.setExtraText(filePath);
    // A right click points every shared action at this file and shows the popup. A left click
    // without Ctrl opens a directory in the crumb bar or runs the open action on a file, while
    // Ctrl with a left click only selects. Any click then publishes the file as selected.
    button.addMouseListener(new MouseAdapter()
    {
      @Override
      public void mouseClicked(MouseEvent e)
      {
        super.mouseClicked(e);
        if (e.isPopupTrigger() || e.getButton() == MouseEvent.BUTTON3)
        {
          for (FileDesktopAction fileDesktopAction : actions)
          {
            fileDesktopAction.setEnabled(true);
            fileDesktopAction.setFiles(_files);
          }
          getPopupMenu().show(button, e.getX(), e.getY());
        }
        else if(e.getButton() == MouseEvent.BUTTON1)
        {
          action.setFiles(_files);
          if (!e.isControlDown())
            if (_files.size() > 0 && _files.get(0).isDirectory())
              bar.setPath(_files.get(0));
            else
              action.actionPerformed(new ActionEvent(button, 0, ""));
        }
        getSelectedFileObservable().update(_files.size() > 0 ? _files.get(0) : null);
      }
    });    
  }

  protected JPopupMenu getPopupMenu()
  {
    // Built once, on first use, from the shared actions, with a separator added after them.
    if (popupMenu == null)
    {
      popupMenu = new JPopupMenu();
      for (FileDesktopAction fileDesktopAction : actions) 
        popupMenu.add(new JMenuItem(fileDesktopAction));
      popupMenu.addSeparator();
    }
    return popupMenu;
  }

  @Override
  protected InputStream getLeafContent(File leaf) 
  {
    // Reads the leaf's stream through the crumb bar's callback.
    return bar.getCallback().getLeafContent(leaf);
  }

  @Override
  public void setFile(File file) 
  {
    System.out.println("IconsFileViewPanel.setFile() not implemented");
  }

  @Override
  protected void configureCommandButton(Leaf leaf, final JCommandButton button, ResizableIcon icon) 
  {
    // Each button gets its own open action bound to it for plain left clicks, plus the popup
    // handling and the drag recognizer.
    final FileDesktopAction action = new OpenFileAction(button);
    setPopup(button, leaf, action);
    addDragFeature(button);
  }

}
