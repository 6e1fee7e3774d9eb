/*
 * Header panel that picks one information card for whatever setFile receives: a regular file, a
 * drive root, an ordinary directory, a directory whose listing fails, or nothing usable. The cards
 * sit in a CardLayout inside cardsPanel and are keyed by the string constants below. Four cards
 * are built in initGUI, while the computer card is created on first need. The drive roots are read
 * once in the constructor, so the root test in setFile uses that snapshot.
 */
package be.cyritec.swing.file.navigator.fileinfo;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JPanel;

import org.jdesktop.swingx.JXHeader;

public class ContextInfoPanel extends JXHeader {
    private JPanel cardsPanel;
	private MyComputerInfoPanel myComputerInfoPanel;
    private DirectoryInfoPanel directoryInfoPanel;
    private DiskInfoPanel diskInfoPanel;
    private JPanel voidPanel;
    private FileInfoPanel fileInfoPanel;
    private CardLayout cardsPanelLayout;
    private final String CARD_FILE = "cardfile";
    private final String CARD_FOLDER = "cardfolder";
    private final String CARD_NONE = "cardnone";
	private final String CARD_MYCOMPUTER = "mycomputer";
    private final String CARD_DISK = "disk";
    /**
     * Snapshot of the filesystem roots, used only to tell a drive root from an ordinary folder;
     * contains compares with File.equals, which compares abstract paths.
     */
    private ArrayList<File> roots = new ArrayList<File>();

	public static void main(String[] args) {
		JFrame frame = new JFrame();
		frame.getContentPane().add(new ContextInfoPanel());
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
	}

	public ContextInfoPanel() {
		super();
        for (File file: File.listRoots())
        {
            roots.add(file);
        }
		// initGUI creates cardsPanel and cardsPanelLayout, so it must run before the show call
		// that starts the header on the empty card.
		initGUI();
        cardsPanelLayout.show(cardsPanel, CARD_NONE);
	}
	
	private void initGUI() {
		try {
			BorderLayout thisLayout = new BorderLayout();
			this.setLayout(thisLayout);
			this.setPreferredSize(new java.awt.Dimension(774, 135));
            {
                cardsPanel = new JPanel();
                cardsPanelLayout = new CardLayout();
                cardsPanel.setLayout(cardsPanelLayout);
                add(cardsPanel, BorderLayout.CENTER);
                cardsPanel.setPreferredSize(new java.awt.Dimension(602, 125));
                cardsPanel.setOpaque(false);
                {
                    fileInfoPanel = new FileInfoPanel();
                    cardsPanel.add(fileInfoPanel, CARD_FILE);
                }
                {
                    voidPanel = new JPanel();
                    cardsPanel.add(voidPanel, CARD_NONE);
                    voidPanel.setOpaque(false);
                }
                {
                    directoryInfoPanel = new DirectoryInfoPanel();
                    cardsPanel.add(directoryInfoPanel, CARD_FOLDER);
                }
                {
                    diskInfoPanel = new DiskInfoPanel();
                    cardsPanel.add(diskInfoPanel, CARD_DISK);
                }
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
    public void setFile(File file)
    {
        if (file!= null && file.exists()){
            if (file.isFile()){
                fileInfoPanel.setFile(file);
                cardsPanelLayout.show(cardsPanel, CARD_FILE);
            }
            else{
                if(file.isDirectory()){
                    // File.list returns null when the directory cannot be read, and that case
                    // switches to the computer card instead of a folder card.
                    String[] files = file.list();
                    if (files == null){

						// Created and added under CARD_MYCOMPUTER only on the first such
						// directory; later calls reuse the same card.
						if (myComputerInfoPanel == null){
								myComputerInfoPanel = new MyComputerInfoPanel();
								cardsPanel.add(myComputerInfoPanel, CARD_MYCOMPUTER);
						}
						cardsPanelLayout.show(cardsPanel, CARD_MYCOMPUTER);
                    }
                    else
                    {
                        // Only a File equal to a snapshot root, for example the exact path of a
                        // root such as "/", gets the disk card.
                        if(roots.contains(file))
                        {
                            diskInfoPanel.setFile(file);
                            cardsPanelLayout.show(cardsPanel, CARD_DISK);
                        }
                        else{
                            // Hands over the listing already made, so the folder panel counts
                            // items without listing the directory a second time.
                            directoryInfoPanel.setFile(file, files);
                            cardsPanelLayout.show(cardsPanel, CARD_FOLDER);
                        }
                    }
                }
                else
                {
                    // Reached for a path that exists but is neither a regular file nor a
                    // directory.
                    cardsPanelLayout.show(cardsPanel, CARD_NONE);
                }
            }
        }
        else
        {
            cardsPanelLayout.show(cardsPanel, CARD_NONE);
        }
    }

}
