/*
 * Shows one Brol read-only: a header title, synopsis and comment panes, release date and rating
 * labels, three titled lists for categories, series and actors, and a cover image. The constructor
 * creates the three list models, then builds the layout, and decoreList binds each list to its
 * model. After that, setItem empties and refills those same models and fetches the cover through
 * the DAO on the calling thread. Clicking a loaded cover opens it in a separate zoomable window.
 */
package be.cyritec.swing.bibliobrol.brol;

import be.cyritec.bibliobrol.dao.DAOFactory;
import be.cyritec.model.bibliobrol.Actor;
import be.cyritec.model.bibliobrol.Brol;
import be.cyritec.model.bibliobrol.BrolCategory;
import be.cyritec.model.bibliobrol.SerieItem;
import be.cyritec.model.crud.IItem;
import be.cyritec.swing.component.image.EImageAction;
import be.cyritec.swing.component.image.ImageZoomablePanel;

import com.cloudgarden.layout.AnchorConstraint;
import com.cloudgarden.layout.AnchorLayout;

import java.awt.BorderLayout;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DateFormat;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextPane;
import javax.swing.ListSelectionModel;

import org.jdesktop.swingx.JXHeader;
import org.jdesktop.swingx.JXImageView;

public class BrolInfoPanel extends JPanel implements IItem<Brol> {
	private JXHeader		brolHeader;
	private JTextPane	synopsisTextPane;
	private JTextPane	commentTextPane;
	private JLabel			cotationLabel;
	private JLabel			dateLabel;
	private JSeparator	headerSeparator;
	private JPanel			headerPanel;
	private JScrollPane	synopsisScrollPane;
	private JScrollPane	commentScrollPane;
	private JXImageView	coverImagePanel;
	private JPanel			mainPanel;
	private JList				seriesList;
	private JList				categoriesList;
	private JList				actorsList;
	private JScrollPane	seriesScrollPane;
	private JScrollPane	categoriesScrollPane;
	private JScrollPane	actorsScrollPane;
	/**
	 * These three models are created once and kept for the panel's life. decoreList binds them to
	 * their JLists, and setItem only empties and refills them, so no list ever gets a new model.
	 */
	private DefaultComboBoxModel	seriesListModel;
	private DefaultComboBoxModel	categoriesListModel;
	private DefaultComboBoxModel	actorsListModel;

	/**
	 * Crée un nouveau panel BrolInfoPanel
	 */
	public BrolInfoPanel() {
		super();
		// initData must run before initGUI, because decoreList hands these models to
		// JList.setModel, which rejects null with an IllegalArgumentException.
		initData();
		initGUI();
		customizeGUI();
	}
	private void initData() {
		seriesListModel		= new DefaultComboBoxModel();
		categoriesListModel		= new DefaultComboBoxModel();
		actorsListModel		= new DefaultComboBoxModel();
	}
	private void customizeGUI() {
		
	}
	@Override
	public void setItem(Brol item) {
		brolHeader.setTitle(item.getTitle());
		synopsisTextPane.setText(item.getSynopsis());
		commentTextPane.setText(item.getComment());
		// A null date still shows the caption with nothing after it. Otherwise the date is
		// formatted in the default locale's default date style.
		dateLabel.setText("Date de sortie : " + (item.getDate() == null ? "" : DateFormat.getDateInstance().format(item.getDate())));
		cotationLabel.setText("Cote : " + item.getCotation());
		List<BrolCategory>	categories	= item.getCategories();
		// Emptied first so entries of the previously shown item do not remain.
		categoriesListModel.removeAllElements();
		for (BrolCategory category : categories) {
			categoriesListModel.addElement(category);
		}
		// Setting the same list again as viewport view makes the scroll pane revalidate after the
		// refill; series and actors do the same below.
		categoriesScrollPane.setViewportView(categoriesList);
		List<SerieItem>			series			= item.getSerieItems();
		seriesListModel.removeAllElements();
		for (SerieItem serieItem : series) {
			seriesListModel.addElement(serieItem);
		}
		seriesScrollPane.setViewportView(seriesList);
		List<Actor>				actors			= item.getActors();
		actorsListModel.removeAllElements();
		for (Actor actor : actors) {
			actorsListModel.addElement(actor);
		}
		actorsScrollPane.setViewportView(actorsList);
		// The cover is read from the DAO synchronously on every call, so a slow read delays the
		// caller. A null result leaves the view without an image and switches the tooltip to name
		// the item through its toString.
		Image itemCover			=  DAOFactory.getInstance().getIBrolDao().getCover(item.getId());
		coverImagePanel.setImage(itemCover);
		if(itemCover==null){
			coverImagePanel.setToolTipText("Aucune photo trouvée pour "+item);
		}else{
			coverImagePanel.setToolTipText("Couverture de l'ouvrage");
		}
	}
	/**
	 * Place la liste dans le scrollPane titré et lui associe son modèle.
	 *
	 * @param scrollPane
	 * @param borderTitle
	 * @param list
	 * @param listModel
	 */
	private void decoreList(JScrollPane scrollPane, String borderTitle, JList list,
			DefaultComboBoxModel listModel) {
		// A zero preferred size on both the scroll pane and the list leaves their bounds to the
		// anchor constraints rather than to the list content.
		scrollPane.setPreferredSize(new java.awt.Dimension(0, 0));
		scrollPane.setBorder(BorderFactory.createTitledBorder(borderTitle));
		scrollPane.setViewportView(list);
		list.setModel(listModel);
		list.setPreferredSize(new java.awt.Dimension(0, 0));
		list.setOpaque(false);
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}
	/**
	 * Each AnchorConstraint gives top, right, bottom and left values, then one anchor kind per
	 * edge. REL values are thousandths of the container size, ABS values are pixels, and NONE
	 * leaves that edge to the preferred size.
	 */
	private void initGUI() {
		try {
			BorderLayout thisLayout = new BorderLayout();
			setLayout(thisLayout);
			setPreferredSize(new java.awt.Dimension(400, 300));
			setSize(800, 600);
			{
				headerPanel = new JPanel();
				BorderLayout headerPanelLayout = new BorderLayout();
				headerPanel.setLayout(headerPanelLayout);
				this.add(headerPanel, BorderLayout.NORTH);
				headerPanel.setPreferredSize(new java.awt.Dimension(800, 58));
				{
					brolHeader = new JXHeader();
					headerPanel.add(brolHeader, BorderLayout.CENTER);
					brolHeader.setPreferredSize(new java.awt.Dimension(800, 58));
				}
				{
					headerSeparator = new JSeparator();
					headerPanel.add(headerSeparator, BorderLayout.SOUTH);
				}
			}
			{
				mainPanel = new JPanel();
				this.add(mainPanel, BorderLayout.CENTER);
				AnchorLayout	mainPanelLayout	= new AnchorLayout();
				mainPanel.setLayout(mainPanelLayout);
				{
					dateLabel = new JLabel();
					// The top edge is unanchored, so the label's 15-pixel preferred height hangs
					// up from a bottom at 45.8% of the height. That puts it below the cover, which
					// ends at 41.9%, and above the rating label, which ends at 51%.
					mainPanel.add(dateLabel, new AnchorConstraint(430, 12,
							458, 650, AnchorConstraint.ANCHOR_NONE,
							AnchorConstraint.ANCHOR_ABS,
							AnchorConstraint.ANCHOR_REL,
							AnchorConstraint.ANCHOR_REL));
					dateLabel.setText("Date de sortie :");
					dateLabel.setPreferredSize(new java.awt.Dimension(268, 15));
				}
				{
					categoriesScrollPane = new JScrollPane();
					categoriesList = new JList();
					decoreList(categoriesScrollPane, "Catégories",
							categoriesList, categoriesListModel);
					// Worked example: all four edges are relative, so in an 800 by 600 main panel
					// this list spans rows 420 to about 496 (70% to 82.7%) and columns about 297
					// to 514 (37.1% to 64.3%).
					mainPanel.add(categoriesScrollPane, new AnchorConstraint(
							700, 643, 827, 371, AnchorConstraint.ANCHOR_REL,
							AnchorConstraint.ANCHOR_REL,
							AnchorConstraint.ANCHOR_REL,
							AnchorConstraint.ANCHOR_REL));
				}
				{
					commentScrollPane = new JScrollPane();
					mainPanel.add(commentScrollPane, new AnchorConstraint(700, 363, 12,
							12, AnchorConstraint.ANCHOR_REL,
							AnchorConstraint.ANCHOR_REL,
							AnchorConstraint.ANCHOR_ABS,
							AnchorConstraint.ANCHOR_ABS));
					commentScrollPane.setPreferredSize(new java.awt.Dimension(
							278, 151));
					commentScrollPane.setBorder(BorderFactory
							.createTitledBorder("Commentaire"));
					{
						commentTextPane = new JTextPane();
						commentScrollPane.setViewportView(commentTextPane);
						commentTextPane.setPreferredSize(new java.awt.Dimension(
								500, 146));
						// Both text panes are display-only, and setItem replaces their whole text.
						commentTextPane.setEditable(false);
						commentTextPane.setOpaque(false);
					}
				}
				// Image
				coverImagePanel = new JXImageView();
				mainPanel.add(coverImagePanel, new AnchorConstraint(12, 12, 419,
						650, AnchorConstraint.ANCHOR_ABS,
						AnchorConstraint.ANCHOR_ABS,
						AnchorConstraint.ANCHOR_REL,
						AnchorConstraint.ANCHOR_REL));
				coverImagePanel.setPreferredSize(new java.awt.Dimension(268, 215));
				coverImagePanel.setBorder(BorderFactory
						.createTitledBorder("Couverture/Affiche/Pochette"));
				coverImagePanel.addMouseListener(new MouseAdapter() {

					@Override
					public void mouseClicked(MouseEvent evt) {
						coverImagePanelMouseClicked(evt);
					}

				});
				{
					synopsisScrollPane = new JScrollPane();
					mainPanel.add(synopsisScrollPane, new AnchorConstraint(12, 643, 678,
							12, AnchorConstraint.ANCHOR_ABS,
							AnchorConstraint.ANCHOR_REL,
							AnchorConstraint.ANCHOR_REL,
							AnchorConstraint.ANCHOR_ABS));
					synopsisScrollPane.setPreferredSize(new java.awt.Dimension(502,
							355));
					synopsisScrollPane.setBorder(BorderFactory
							.createTitledBorder("Synopsis"));
					{
						synopsisTextPane = new JTextPane();
						synopsisScrollPane.setViewportView(synopsisTextPane);
						synopsisTextPane.setOpaque(false);
						synopsisTextPane.setEditable(false);
					}
				}
				{
					seriesScrollPane = new JScrollPane();
					seriesList = new JList();
					decoreList(seriesScrollPane, "Séries", seriesList,
							seriesListModel);
					mainPanel.add(seriesScrollPane, new AnchorConstraint(851, 643,
							12, 371, AnchorConstraint.ANCHOR_REL,
							AnchorConstraint.ANCHOR_REL,
							AnchorConstraint.ANCHOR_ABS,
							AnchorConstraint.ANCHOR_REL));
				}
				{
					actorsScrollPane = new JScrollPane();
					actorsList = new JList();
					decoreList(actorsScrollPane, "Acteurs", actorsList,
							actorsListModel);
					mainPanel.add(actorsScrollPane, new AnchorConstraint(521, 12,
							12, 658, AnchorConstraint.ANCHOR_REL,
							AnchorConstraint.ANCHOR_ABS,
							AnchorConstraint.ANCHOR_ABS,
							AnchorConstraint.ANCHOR_REL));
					actorsScrollPane.setPreferredSize(new java.awt.Dimension(262,
							248));
				}
				{
					cotationLabel = new JLabel();
					mainPanel.add(cotationLabel, new AnchorConstraint(430, 12,
							510, 650, AnchorConstraint.ANCHOR_NONE,
							AnchorConstraint.ANCHOR_ABS,
							AnchorConstraint.ANCHOR_REL,
							AnchorConstraint.ANCHOR_REL));
					cotationLabel.setText("Cote :");
					cotationLabel.setPreferredSize(new java.awt.Dimension(268, 16));
				}
			}
		}
		catch (Exception e) {
			// A failure while building is only printed, and components not yet created stay null,
			// so a later setItem would fail on them.
			e.printStackTrace();
		}
	}
	/**
	 * Main method for testing
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		final JFrame dialog = new JFrame();
		// The test frame shows an empty panel, because no item is ever set.
		dialog.getContentPane().add(new BrolInfoPanel());
		dialog.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		dialog.pack();
		dialog.setVisible(true);
	}
	/**
	 * Ouvre la couverture dans une fenêtre zoomable.
	 *
	 * @param evt
	 */
	private void coverImagePanelMouseClicked(MouseEvent evt) {
		// The image is read back from the view, so it is whatever the last setItem loaded. With no
		// cover nothing happens; otherwise each click opens a new window that is disposed when
		// closed.
		Image img = coverImagePanel.getImage();
		if (img != null) {
			JFrame frame = new JFrame();
			ImageZoomablePanel izp = new ImageZoomablePanel(false, true);
			izp.showButtons(EImageAction.ZOOM_IN, EImageAction.ZOOM_OUT, EImageAction.ROTATE_CLOCKWISE, EImageAction.ROTATE_COUTER_CLOCKWISE);
			frame.getContentPane().add(izp);
			izp.getImageView().setImage(img);
			frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			frame.pack();
			frame.setVisible(true);
		}
	}
}
