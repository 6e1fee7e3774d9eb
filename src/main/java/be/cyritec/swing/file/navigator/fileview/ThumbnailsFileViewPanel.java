/*
 * Shows a folder's files as command buttons in a Flamingo file view panel, first with system icons
 * and then with thumbnails built by a background worker. setFolder creates one button per file at
 * once, then a SwingWorker reads each file's content through the crumb bar callback and publishes
 * Leaf objects. process turns each Leaf into an icon, counts the button as loaded for progress
 * events, and gives it an open action, popup menu and drag support. The current folder comes from
 * the first file's parent in toShowFile and is needed by setPopup to build each path. loadedSet is
 * shared between process and icon load callbacks, so it is guarded by the panel's lock.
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
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import org.pushingpixels.flamingo.api.common.AbstractFileViewPanel;
import org.pushingpixels.flamingo.api.common.AsynchronousLoadListener;
import org.pushingpixels.flamingo.api.common.AsynchronousLoading;
import org.pushingpixels.flamingo.api.common.CommandButtonDisplayState;
import org.pushingpixels.flamingo.api.common.JCommandButton;
import org.pushingpixels.flamingo.api.common.ProgressEvent;
import org.pushingpixels.flamingo.api.common.ProgressListener;
import org.pushingpixels.flamingo.api.common.RichTooltip;
import org.pushingpixels.flamingo.api.common.StringValuePair;
import org.pushingpixels.flamingo.api.common.icon.EmptyResizableIcon;
import org.pushingpixels.flamingo.api.common.icon.IcoWrapperResizableIcon;
import org.pushingpixels.flamingo.api.common.icon.ImageWrapperResizableIcon;
import org.pushingpixels.flamingo.api.common.icon.ResizableIcon;

/**
 * The panel is itself the drag gesture listener for every button it configures, so a single
 * dragGestureRecognized serves all of them.
 */
public class ThumbnailsFileViewPanel extends AbstractFileViewPanel<File> implements IFileView, DragGestureListener {
    protected BrolCrumbBar bar;
    private File folder;
    private JPopupMenu popupMenu;
    private SelectedFileObservable selectedFile;
    /**
     * One set of actions serves every button's popup; each right click points them at the clicked
     * file, so the menu always acts on the last right-clicked file.
     */
    final Collection<FileDesktopAction> actions = (new FileActionsFactory()).getActions(null);
    protected static Map<String, ResizableIcon> iconMapping = new HashMap<>();
    protected static ResizableIcon defaultIcon;

    public ThumbnailsFileViewPanel() {
        // With a null progress listener no progress events are sent.
        super(CommandButtonDisplayState.MEDIUM, null);
        // A crumb bar of its own, as getLeafContent and clicks on directories use it.
        bar = new BrolCrumbBar();
        this.addDnDFeature();
    }

    /**
     * The given crumb bar supplies file content through its callback and is moved to a directory
     * when one is left-clicked.
     */
    public ThumbnailsFileViewPanel(BrolCrumbBar bar, int startingDimension, ProgressListener progressListener) {
        super(startingDimension, progressListener);
        this.bar = bar;
        this.useNativeIcons = false;
        this.addDnDFeature();
    }

    public ThumbnailsFileViewPanel(BrolCrumbBar bar, CommandButtonDisplayState startingState, ProgressListener progressListener) {
        super(startingState, progressListener);
        this.bar = bar;
        this.useNativeIcons = false;
        this.addDnDFeature();
    }

    // Drop from outside : do nothing
    // Drag to outside : associate source file to the button
    // TransferableFile
    private void addDnDFeature() {
        dropTargetListener = new DropTargetFile(this);
        // One drag source is shared, and addDragFeature creates a recognizer from it for each
        // configured button.
        dragSource = new DragSource();
    }
    // DND
    private DropTargetListener dropTargetListener;
    private DragSource dragSource;

    @Override
    public void dragGestureRecognized(DragGestureEvent dge) {
        // A null cursor passed to startDrag leaves the cursor to the default drag handling.
        Cursor cursor = null;
        Object component = dge.getComponent();
        // Only buttons start a drag; the transferable wraps the button itself rather than a File.
        if (component instanceof JCommandButton) {
            JCommandButton button = (JCommandButton) dge.getComponent();
            if (dge.getDragAction() == DnDConstants.ACTION_COPY) {
                cursor = DragSource.DefaultCopyDrop;
            }

            dge.startDrag(cursor, new TransferableFile(button));
        }
    }

    private void addDragFeature(JCommandButton button) {
        // Called from configureCommandButton, so a button gets drag support only after its icon
        // has been processed.
        dragSource.createDefaultDragGestureRecognizer(button, DnDConstants.ACTION_COPY, this);
    }

    /**
     * Created lazily; every mouse click on a configured button reports the clicked file to it.
     */
    public SelectedFileObservable getSelectedFileObservable() {
        if (selectedFile == null) {
            selectedFile = new SelectedFileObservable();
        }
        return selectedFile;
    }

    protected boolean useNativeIcons;

    public void setUseNativeIcons(boolean useNativeIcons) {
        this.useNativeIcons = useNativeIcons;
    }

    // models->view update thread
    private SwingWorker<Void, Leaf> mainWorker;

    // All files are shown; the first one also gives the current folder
    @Override
    protected boolean toShowFile(StringValuePair<File> pair) {
        // setFolder resets folder to null, so the first shown file of each new listing sets it; if
        // that file has no parent, a later file may set it instead.
        if (folder == null) {
            folder = pair.getValue().getParentFile();
        }
        return true;
    }

    @Override
    public void setFolder(final java.util.List<StringValuePair<File>> files) {

        // cancel(false) does not interrupt the thread; the worker checks isCancelled between
        // files, and process drops any batch that arrives after cancelling.
        if (mainWorker != null && !mainWorker.isDone()) {
            mainWorker.cancel(false);
        }

        folder = null;

        // After clearing, a single group named "" is added so that addButtonToLastGroup always has
        // a group to add to.
        removeAllGroups();
        // hack No need specific group here : so a dummy one
        addButtonGroup("");
        buttonMap.clear();
        // loadedSet is cleared under the same lock markLoaded takes, since load callbacks of the
        // old listing may still reach it.
        synchronized (this) {
            loadedSet.clear();
        }

        int fileCount = 0;

        /**
         * Configure the leaf command buttons.
         */
        final Map<String, JCommandButton> newButtons = new HashMap<>();
        // Buttons are keyed by name; with duplicate names both buttons go into the group, but only
        // the last one in the maps gets a thumbnail and counts as loaded, so the final progress
        // event is not reached.
        for (StringValuePair<File> leaf : files) {
            String name = leaf.getKey();
            if (!toShowFile(leaf)) {
                continue;
            }
            int initialSize = currDimension;
            // A negative dimension means sizing follows the display state, so the state's
            // preferred icon size is used.
            if (initialSize < 0) {
                initialSize = currState.getPreferredIconSize();
            }
            final JCommandButton button = new JCommandButton(name, new EmptyResizableIcon(initialSize));
            button.setHorizontalAlignment(SwingUtilities.LEFT);
            button.setDisplayState(currState);
            // The empty icon only sets the initial size; the system icon shows until the thumbnail
            // arrives.
            button.setIcon(new SimpleResizableIcon(FileUtils.getSystemIcon(leaf.getValue())));
            if (currState == CommandButtonDisplayState.FIT_TO_ICON) {
                button.updateCustomDimension(currDimension);
            }
            // If adding fails, the error is printed but the button is still stored and counted in
            // totalCount.
            try {
                this.addButtonToLastGroup(button);
            } catch (Exception e) {
                System.err.println(e.getLocalizedMessage());
            }

            newButtons.put(name, button);
            buttonMap.put(name, button);
            fileCount++;
        }
        // Laying out before the worker starts shows the placeholder buttons at once; totalCount is
        // a final copy for use inside the worker.
        this.doLayout();
        this.repaint();
        final int totalCount = fileCount;

        mainWorker = new SwingWorker<Void, Leaf>() {
            @Override
            protected Void doInBackground() throws Exception {
                // An opening event of 0 of totalCount is sent only when there is at least one
                // file.
                if (totalCount > 0) {
                    if (progressListener != null) {
                        progressListener.onProgress(new ProgressEvent(ThumbnailsFileViewPanel.this, 0, totalCount, 0));
                    }
                }

                for (StringValuePair<File> p : files) {
                    if (isCancelled()) {
                        break;
                    }

                    String name = p.getKey();

                    if (!toShowFile(p)) {
                        continue;
                    }

                    // Content is read on the worker thread through the crumb bar callback; a null
                    // stream is tolerated by markLoaded.
                    InputStream leafStream = getLeafContent(p.getValue());
                    Leaf leaf = new Leaf(name, leafStream);
                    // The "source" property is the File used for the system icon fallback; the
                    // pair's own properties are copied after it, so one also named "source"
                    // replaces it.
                    leaf.setLeafProp("source", p.getValue());
                    for (Map.Entry<String, Object> e : p.getProps().entrySet()) {
                        leaf.setLeafProp(e.getKey(), e.getValue());
                    }
                    publish(leaf);
                }
                return (null);
            }

            @Override
            protected void process(List<Leaf> leaves) {
                if (isCancelled()) {
                    return;
                }
                // front loop - create the resizable icons.
                for (Leaf leaf : leaves) {
                    String name = leaf.getLeafName();
                    InputStream leafStream = leaf.getLeafStream();

                    // Use the currently specified icon dimension
                    // as a first shot at image retrieval.
                    Dimension currIconDim = new Dimension(currDimension,
                            currDimension);

                    ResizableIcon resIcon = getResizableIcon(leaf, leafStream,
                            currState, currIconDim);

                    // A null icon leaves the button with its system icon and skips marking it
                    // loaded and configuring it, so it gets no popup, open action or drag.
                    if (resIcon == null) {
                        continue;
                    }

                    // Looked up by name in the map filled in the first pass.
                    final JCommandButton commandButton = newButtons.get(name);
                    commandButton.setIcon(resIcon);
                    // An icon that loads asynchronously counts the button as loaded only when its
                    // load completes, whether or not it succeeded.
                    if (resIcon instanceof AsynchronousLoading) {
                        ((AsynchronousLoading) resIcon)
                                .addAsynchronousLoadListener(new AsynchronousLoadListener() {
                                    @Override
                                    public void completed(boolean loadSucceeded) {
                                        // The stream has been read; it is closed and the button
                                        // counts as loaded.
                                        markLoaded(commandButton, leafStream, totalCount);
                                    }
                                });
                    } else {
                        // Icons that are ready at once count as loaded; their stream is not read.
                        markLoaded(commandButton, leafStream, totalCount);
                    }

                    configureCommandButton(leaf, commandButton, resIcon);

                    commandButton.setDisplayState(currState);
                    if (currState == CommandButtonDisplayState.FIT_TO_ICON) {
                        commandButton.updateCustomDimension(currDimension);
                    }
                }
            }
        };

        mainWorker.execute();
    }

    /**
     * Closes the leaf stream first, then counts each button at most once under the panel's lock;
     * for 3 files, the third call sends 2 of 3 and... rather 3 of 3, then a second 3 of 3 as the
     * completion event.
     */
    private void markLoaded(JCommandButton button, InputStream leafStream, int totalCount) {
        if (leafStream != null) {
            try {
                leafStream.close();
            } catch (IOException e) {
                System.err.println(e.getLocalizedMessage());
            }
        }
        synchronized (this) {
            if (loadedSet.contains(button)) {
                return;
            }
            loadedSet.add(button);
            if (progressListener != null) {
                progressListener.onProgress(new ProgressEvent(this, 0, totalCount, loadedSet.size()));
                if (loadedSet.size() == totalCount) {
                    progressListener.onProgress(new ProgressEvent(this, 0, totalCount, totalCount));
                }
            }
        }
    }

    @Override
    protected ResizableIcon getResizableIcon(Leaf leaf, InputStream leafStream, CommandButtonDisplayState state, Dimension currIconDim) {
        // A positive preferred size from the state overrides the passed dimension; otherwise the
        // dimension built from currDimension stays.
        int prefSize = state.getPreferredIconSize();
        if (prefSize > 0) {
            currIconDim = new Dimension(prefSize, prefSize);
        }
        String name = leaf.getLeafName();
        // The extension is the text after the last dot, lower-cased: "Photo.JPG" gives "jpg",
        // "archive." gives "", and a name without a dot gives "*", which matches no image type.
        String ext = "*";
        int indexPoint = name.lastIndexOf('.');
        if (indexPoint >= 0) {
            ext = name.substring(indexPoint + 1);
        }
        ext = ext.toLowerCase();
        if (ext.compareTo("ico") == 0) {
            // Exceptions from decoding an ico file are not caught here.
            return IcoWrapperResizableIcon.getIcon(leafStream, currIconDim);
        } else {
            // If reading a jpg, jpeg, gif, png or bmp fails, the file's system icon is used
            // instead.
            try {
                if ((ext.compareTo("jpg") == 0) || (ext.compareTo("jpeg") == 0)
                        || (ext.compareTo("gif") == 0) || (ext.compareTo("png") == 0) || (ext.compareTo("bmp") == 0)) {
                    return ImageWrapperResizableIcon.getIcon(leafStream, currIconDim);
                }
            } catch (Exception e) {
                Object fileSource = leaf.getLeafProp("source");
                return new SimpleResizableIcon(FileUtils.getSystemIcon((File) fileSource));
            }
            // Other extensions get the system icon; null is returned only when there is no File
            // source, and process then skips the button.
            Object fileSource = leaf.getLeafProp("source");
            if (fileSource instanceof File) {
                return new SimpleResizableIcon(FileUtils.getSystemIcon((File) fileSource));
            }
            return null;
        }
    }

    @Override
    protected void configureCommandButton(Leaf leaf, JCommandButton command, ResizableIcon resIcon) {
        // Each button gets its own open action, fixed to that button.
        final FileDesktopAction action = new OpenFileAction(command);
        setPopup(command, leaf, action);

        addDragFeature(command);
    }

    private void setPopup(final JCommandButton button, Leaf leaf, final FileDesktopAction action) {
        final ArrayList<File> selectedFiles = new ArrayList<>();

        // The path joins the current folder and the leaf name, so folder must already be set,
        // which toShowFile does for the first file; for example folder "/data" and leaf "a.png"
        // give "/data/a.png".
        final String filePath = folder.getAbsolutePath() + File.separatorChar + leaf.getLeafName();
        final File file = new File(filePath);
        selectedFiles.add(file);

        // The tooltip title is the system type description; its text is the action name followed
        // by the path.
        button.setActionRichTooltip(new RichTooltip(FileUtils.getSystemTypeDescription(file), action.getValue(Action.NAME) + " " + file.getPath()));
        button.setExtraText(filePath);
        button.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                super.mouseClicked(e);
                // A right click or popup trigger enables every shared action, points them at this
                // file, and shows the shared menu at the click point.
                if (e.isPopupTrigger() || e.getButton() == MouseEvent.BUTTON3) {
                    for (FileDesktopAction explorerAction : actions) {
                        explorerAction.setEnabled(true);
                        explorerAction.setFiles(selectedFiles);
                    }
                    getPopupMenu().show(button, e.getX(), e.getY());
                } else {
                    if (e.getButton() == MouseEvent.BUTTON1) {
                        action.setFiles(selectedFiles);
                        // A plain left click moves the crumb bar into a directory or runs the open
                        // action on a file; a ctrl left click only selects.
                        if (!e.isControlDown()) {
                            if (selectedFiles.size() > 0 && selectedFiles.get(0).isDirectory()) {
                                bar.setPath(selectedFiles.get(0));
                            } else {
                                action.actionPerformed(new java.awt.event.ActionEvent(button, 0, ""));
                            }
                        }
                    }
                }
                // Every click, including a middle click, reports the file as the current
                // selection.
                getSelectedFileObservable().update(((selectedFiles.size() > 0) ? selectedFiles.get(0) : null));
            }
        });
    }

    /**
     * Built once and shared by all buttons, with a separator after the actions.
     */
    protected JPopupMenu getPopupMenu() {
        if (popupMenu == null) {
            popupMenu = new JPopupMenu();
            for (FileDesktopAction explorerAction : actions) {
                popupMenu.add(new JMenuItem(explorerAction));
            }
            popupMenu.addSeparator();
        }
        return popupMenu;
    }

    @Override
    protected InputStream getLeafContent(File leaf) {
        // Relies on the crumb bar's callback, so the bar must have one set before any folder is
        // loaded.
        return bar.getCallback().getLeafContent(leaf);
    }

    @Override
    public void setFile(File file) {
        System.out.println("ThumbnailsFileViewPanel.setFile() not implemented");
    }

}
