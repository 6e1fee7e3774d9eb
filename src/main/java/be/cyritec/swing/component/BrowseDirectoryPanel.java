package be.cyritec.swing.component;

import be.cyritec.model.config.RememberHelper;
import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.BrolImagesCore;
import be.cyritec.model.file.FileUtils;
import be.cyritec.model.locale.ILocalized;
import be.cyritec.swing.IRememberPreferences;

import com.cloudgarden.layout.AnchorConstraint;
import com.cloudgarden.layout.AnchorLayout;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.util.Objects;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.commons.logging.LogFactory;

/**
 * <p>A simple panel with a button and a textfield that display a folder path and let the user to
 * choose a new one.
 * <p>The button display a file selector in order to choose the new path from filesystem
 * <p>The panel also allow you to flag the selection mode so you know what you <b>are</b> 
 * selecting (Files only, folder only or both).
 * <p>Do not forget to always set the preferenceKey (with
 * #setPreferencesKey(java.lang.String) method) if one is available or you will
 * loose the previous path
 * <p>Get the selected value from #getPath() method.
 * <p>You can observe changes with your own PropertyChangeListener because we use a
 * PropertyChangeSupport to notify them. Be sure to remove them by the delete observer
 * pattern if needed!
 */
public class BrowseDirectoryPanel extends JPanel implements IRememberPreferences, ILocalized {
	
	private static final long serialVersionUID = -1666501219832352840L;
	public static final String PROP_PATH = "pathProperty";

	private PropertyChangeSupport propChangeSp;
	private String invalidFileStr;
	private String invalidFileTitleStr;
	private String preferencesKey;
	private String defaultPath;
	private JButton browseStartPathButton;
	private JTextField startPathTextField;
	private JFileChooser directoryChooser;
	private RememberHelper.StorageType storageType;
	private int fileChooserSelectionMode = JFileChooser.DIRECTORIES_ONLY;
	private FileNameExtensionFilter filesFilter = null;

	/** Uses the "default" preferences key */
	public BrowseDirectoryPanel() {
		this("default");
	}

	/**
	 * you can specify the preferences you want to deal 
	 * @param prefStorageName : you can use a network pathname like net.sf.broldev/browedir
	 */
	public BrowseDirectoryPanel(final String prefStorageName) {
		this(prefStorageName, RememberHelper.StorageType.LOCAL);
	}
	
	/**
	 * You can use a network storage (to remember path on all computer) or a local storage (current 
	 * computer only), another way is to call the following construction and set after by yourself 
	 * @see #setStorageType(be.cyritec.model.config.RememberHelper.StorageType) 
	 * @param prefStorageName : you can use a network pathname like net.sf.broldev/browedir
	 * @param storageType 
	 */
	public BrowseDirectoryPanel(final String prefStorageName, final RememberHelper.StorageType storageType) {
		this(prefStorageName, FileUtils.getMyDocumentsPath(), storageType);
	}

	public BrowseDirectoryPanel(final String prefStorageName, final String directoryPath, final RememberHelper.StorageType storageType) {
		super();
		
		this.storageType = storageType;
		this.defaultPath = directoryPath;

		// A null or blank name falls back to a shared key, so the panel always has a key to store
		// under.
		if( prefStorageName==null || prefStorageName.trim().length() < 1 ){
			this.preferencesKey = "broldev/browse";
		}
		else{
			this.preferencesKey = prefStorageName;
		}
		// The change support is created after the components. Their listeners fire only on user
		// events, which cannot come before the constructor ends.
		this.initGUI();
		this.propChangeSp = new PropertyChangeSupport(this);
		this.setLanguage();
	}
	
	public RememberHelper.StorageType getStorageType() {
		return storageType;
	}

	public void setStorageType(final RememberHelper.StorageType storageType) {
		this.storageType = storageType;
	}

	/**
	 * Get the selected path from the component, important, using the #setPath(java.lang.String)
	 * method does not change the preferences
	 * @return 
	 */
	public String getPath(){
		return this.startPathTextField.getText();
	}
	
	/**
	 * Set the path according to the preference key and optionnaly checking the existence 
	 * of the directory
	 * @param preferredPath
	 * @param onlyIfExists the preferred path will be set only if it is null or equals 
	 * to empty String or the default path or optionnaly if the path exists if true
	 */
	public void setPreferredPath( final String preferredPath, final boolean onlyIfExists){
		String directoryPath = RememberHelper.getProperty(this.preferencesKey, this.defaultPath, storageType).replace("\u00a7", "//");
		if( directoryPath == null || directoryPath.isEmpty() || directoryPath.equals(defaultPath) ){
			// new File(null) throws, so preferredPath must not be null when onlyIfExists is true.
			if( !onlyIfExists || new File(preferredPath).exists() ){
				this.setPath(preferredPath);
			}
		}
	}
	
	/**
	 * Set the path WITHOUT changing the preferences
	 * @param path 
	 */
	public void setPath( final String path){
		// The old text is kept before the change so observers reading getPath() see the new path.
		// PropertyChangeSupport sends nothing when old and new are equal and non-null.
		String oldPath = this.startPathTextField.getText();
		this.startPathTextField.setText(path);
		this.propChangeSp.firePropertyChange(PROP_PATH, oldPath, path);
	}
	
	public String getPreferencesKey() {
		return preferencesKey;
	}

	public void setPreferencesKey(final String key) {
		this.preferencesKey = key;
		// Replaces the field's text immediately with the value stored under the new key, without
		// notifying observers.
		this.loadPreferences();
	}

	/**
	 * @param mode either DIRECTORIES_ONLY, FILES_ONLY or FILES_AND_DIRECTORIES
	 * @see javax.swing.JFileChooser#FILES_ONLY 
	 */
	public void setFileSelectionMode( final int mode){
		// Takes effect at the next browse click, because the chooser is rebuilt then.
		this.fileChooserSelectionMode = mode;
	}
	
	/**
	 * @param mode either FILES_ONLY or FILES_AND_DIRECTORIES
	 * @param filesFilter 
	 */
	public void setFileSelectionMode( final int mode, final FileNameExtensionFilter filesFilter){
		this.fileChooserSelectionMode = mode;
		this.filesFilter = filesFilter;
	}
	
	/** {@inheritDoc} */
	@Override
	public void loadPreferences() {
		// Sets the text directly, so observers are not notified of the loaded path.
		this.startPathTextField.setText(RememberHelper.getPathProperty(this.preferencesKey, this.defaultPath, storageType));
	}

	/** {@inheritDoc} */
	@Override
	public void savePreferences() {
		RememberHelper.setPathProperty(this.preferencesKey, startPathTextField.getText(), storageType);
		LogFactory.getLog( this.getClass()).debug(String.format("BrowseDirectoryPanel.savePreferences [%s : %s]", this.preferencesKey, startPathTextField.getText().replace("//", "\u00a7")));
	}


	
	// ----------------------------------------------
	//	OBSERVABLE METHODS														
	// ----------------------------------------------
	/**
	 * add a listener
	 * use the PropertyChangeListener => BrowseDirectoryPanel.PROP_PATH constant to filter the change events.
	 * <code>
	 * brolFilePanel.addObserver(pce -> {
     * if (pce.getPropertyName().equals(BrowseDirectoryPanel.PROP_PATH)) {
     *      somethingWasSelected();
     *  }
     * });			
     * </code>
	 * @param pcl 
	 */
	public synchronized void addObserver(final PropertyChangeListener pcl) {
		Objects.requireNonNull(pcl);
		this.propChangeSp.addPropertyChangeListener(pcl);
	}
	
	public synchronized void deleteObserver(final PropertyChangeListener pcl){
		this.propChangeSp.removePropertyChangeListener(pcl);
	}
	
	
	private void initFileChooser(){
		// A fresh chooser per click applies the current selection mode and filter.
		this.directoryChooser = new JFileChooser();
		this.directoryChooser.setFileSelectionMode(this.fileChooserSelectionMode);
		switch( fileChooserSelectionMode ){
			case JFileChooser.FILES_ONLY:
			case JFileChooser.FILES_AND_DIRECTORIES:
				// A filter applies only in the file modes; in DIRECTORIES_ONLY it is ignored.
				// Turning off the accept-all filter leaves this filter as the only choice.
				if( this.filesFilter != null ){
					this.directoryChooser.addChoosableFileFilter(this.filesFilter);
					this.directoryChooser.setAcceptAllFileFilterUsed(false);
					this.directoryChooser.setFileFilter( this.filesFilter);
				}
				break;
		}
	}
	


	private void browseStartPathButtonActionPerformed(final ActionEvent evt) {
		this.initFileChooser();
		File startFile = new File(startPathTextField.getText());
		// A missing start path only warns; the chooser still opens.
		if( !startFile.exists() ){
			JOptionPane.showMessageDialog(this, String.format(this.invalidFileStr, startPathTextField.getText()), this.invalidFileTitleStr, JOptionPane.WARNING_MESSAGE);
		}
		this.directoryChooser.setSelectedFile(startFile);
		int returnVal = this.directoryChooser.showOpenDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			String path = directoryChooser.getSelectedFile().getAbsolutePath();
			// Same keep-set-notify order as setPath, so listeners get the previous text as the old
			// value and read the new path from getPath().
			String oldPath = this.startPathTextField.getText();
			this.startPathTextField.setText(path);
			this.propChangeSp.firePropertyChange(PROP_PATH, oldPath, path);
		}
	}

	private void startPathTextFieldKeyTyped(KeyEvent evt) {
		// key typed events carry no key code, only the typed character
		int key = evt.getKeyChar();
		if (key==KeyEvent.VK_ENTER) {
			// With a null old value PropertyChangeSupport always fires, so Enter notifies even
			// when the text is unchanged.
			this.propChangeSp.firePropertyChange(PROP_PATH, null, this.startPathTextField.getText());
		}
	}

    public static void main(String[] args) {
		JFrame frame = new JFrame();
		frame.getContentPane().add(new BrowseDirectoryPanel());
		frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
	}

	private void initGUI() {
		try {
			AnchorLayout thisLayout = new AnchorLayout();
			this.setLayout(thisLayout);
			this.setPreferredSize(new Dimension(389, 33));
			{
				this.browseStartPathButton = new JButton();
				this.add(this.browseStartPathButton, new AnchorConstraint(4, 5, 63, 928, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE));
				this.browseStartPathButton.setPreferredSize(new Dimension(25, 25));
				this.browseStartPathButton.setIcon( BrolImageUtils.getIcon(BrolImagesCore.EXPLORE));
				this.browseStartPathButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						browseStartPathButtonActionPerformed(evt);
					}
				});
			}
			{
				this.startPathTextField = new JTextField();
				this.add(this.startPathTextField, new AnchorConstraint(4, 31, 63, 5, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
				this.startPathTextField.setPreferredSize(new Dimension(353, 25));
				this.startPathTextField.addKeyListener(new KeyAdapter() {
					public void keyTyped(KeyEvent evt) {
						startPathTextFieldKeyTyped(evt);
					}
				});
			}
		} catch (Exception e) {
			LogFactory.getLog(getClass()).debug(e.getMessage(), e);
		}
	}

	@Override
	public void setLanguage() {
		// If the bundle cannot be loaded, lrb stays null. The lookups below then throw, and the
		// English defaults are used.
		ResourceBundle lrb = null;
	try {
			lrb = ResourceBundle.getBundle("be.cyritec.language.message.brolMsg");
		} catch (Exception e) {
			LogFactory.getLog( this.getClass()).debug( e.getMessage(), e);
		}

		try {
			// The message is used with String.format and the current path, so a translation needs
			// exactly one %s.
			invalidFileStr = lrb.getString("error.filenotfound");
		} catch (Exception e) {
			invalidFileStr = "\"%s\" is not a valid file";
		}
		try {
			invalidFileTitleStr = lrb.getString("error.filenotfound.title");
		} catch (Exception e) {
			invalidFileTitleStr = "Invalid file";
		}
	}

}
