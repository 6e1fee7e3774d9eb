/*
 * Shows one meter's measures in a table with print, export and reload buttons plus a pair of
 * period-style radio buttons. Construction runs in a fixed order: initData creates the
 * MeterAVGTableModel and the actions, initGUI builds the widgets around them, and customizeGUI,
 * only when a meter is given, decorates the table, takes the print and export actions from the
 * decorator's mouse adapter and loads the meter. setMeter pushes the meter into the model, which
 * refills its rows, and then enables print and export only if the table has rows. The no-argument
 * constructor yields an undecorated, empty panel.
 */
package be.cyritec.swing.brolmeter.avg;

import be.cyritec.model.brolmeter.Meter;
import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.BrolImagesCore;
import be.cyritec.swing.component.table.JXTableDecorator;
import be.cyritec.swing.component.table.listeners.BrolTableMouseAdapter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;

/**
 * Panneau pour afficher les informations de consommation d'un compteur spécifique.
 */

public class MeterAVGPanel extends JPanel
{
	// <editor-fold defaultstate="collapsed" desc="GUI variables definition">
    private javax.swing.JButton reloadButton;
    private javax.swing.JScrollPane tableScrollPane;
    private JXTable quotationsTable;
    private javax.swing.JButton exportButton;
    private javax.swing.JButton printButton;
    private javax.swing.JPanel buttonsPanel;
    /**
     * Also serves as the table's model: initGUI casts it to DefaultTableModel, so any replacement
     * must extend that class as well as implement IAVGTableModel.
     */
    private IAVGTableModel tableModel;
    private javax.swing.JLabel modelStyleLabel;
    private javax.swing.JRadioButton hPeriodsRadioButton;
    private javax.swing.JRadioButton vPeriodsRadioButton;
    private ButtonGroup selectTableModelButtonGroup;
    private BrolTableMouseAdapter brolTableMouseAdapter;

    /**
     * Kept here as well as in the model so the reload action can return early when no meter is
     * loaded.
     */
    private Meter meter;
    
    private AbstractAction printAction;
    private AbstractAction exportAction;
    private AbstractAction reloadAction;
    private AbstractAction setDisplayAction;
	// </editor-fold>

    public MeterAVGPanel ()
    {
    	// Passing null makes customizeGUI skip all setup, leaving no meter, no titled border and
    	// no print or export actions.
    	this(null);
    }

    public MeterAVGPanel ( Meter _meter )
    {
        // initData must run first because initGUI hands tableModel and reloadAction to the table
        // and the reload button.
        initData ();
        initGUI ();
        customizeGUI(_meter);
    }
    

	private void initData() {
    	this.tableModel = new MeterAVGTableModel();
    	
        initActions ();
	}
    
    
    /**
     * Called by MetersTabbedPane on panels it gets through prepareNewTab, so it must work on a
     * panel built without a meter.
     */
    void customizeGUI(Meter meter) {
        if (meter != null) {
            String avgTitle = "Consommation pour le compteur : " + meter;
            // The decorator styles the table and returns a mouse adapter whose print and export
            // actions then replace the buttons' initial actions; the meter's string form is passed
            // in with the title.
            brolTableMouseAdapter = JXTableDecorator.setStyleAndEditors(quotationsTable, meter + "", new JMenu(), avgTitle);
            tableScrollPane.setBorder(new javax.swing.border.TitledBorder(avgTitle));
            quotationsTable.setSelectionMode(javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
            exportAction = brolTableMouseAdapter.getExportAction();
            exportButton.setAction(exportAction);
            
            printAction = brolTableMouseAdapter.getPrintAction();
            printButton.setAction(printAction);
            
            // Loaded last, after both actions exist, so enableTableFilledActions can switch them
            // on or off by row count.
            setMeter(meter);
        }
    }
    

    private void initActions () {
        reloadAction = new AbstractAction ( "Recharger" , BrolImageUtils.getIcon(BrolImagesCore.REFRESH) ) {

			public void actionPerformed ( ActionEvent e )
            {
                // Nothing to reload without a meter, and the model's displayMeter reads the
                // meter's measures directly.
                if ( meter == null ) return;
                // Rebuilds every row from the meter's current measures, which drops any cell edits
                // still held in the model.
                tableModel.clear();
                tableModel.displayMeter();
            }
        };

        setDisplayAction = new AbstractAction ( ) {

			public void actionPerformed ( ActionEvent e )
            {
            }
        };

    }

    
	public Meter getMeter() {
		return this.meter;
	}
	public void setMeter(Meter meter) {
		this.meter = meter;
		// The model stores the meter and rebuilds its rows right away, so the meter must be
		// non-null here.
		this.tableModel.setMeter(meter);
        // Must come after the model load because it counts the table's rows.
        enableTableFilledActions ();
	}

 
    private void enableTableFilledActions () {
        // JTable counts view rows, so if a filter hides every row both actions are disabled too.
        boolean enabled = quotationsTable.getRowCount () > 0;
        // The null checks cover panels built without a meter, where customizeGUI never assigned
        // these actions.
        if ( printAction  != null ) printAction .setEnabled ( enabled );
        if ( exportAction != null ) exportAction.setEnabled ( enabled );
    }
    
    
    
	// <editor-fold defaultstate="collapsed" desc="initGUI">
    private void initGUI ()
    {
        try
        {
            BorderLayout thisLayout = new BorderLayout ();
            this.setLayout ( thisLayout );
            this.setPreferredSize ( new Dimension ( 706 , 567 ) );
            {
                tableScrollPane = new javax.swing.JScrollPane ();
                this.add ( tableScrollPane , BorderLayout.CENTER );
                tableScrollPane.setPreferredSize ( new Dimension ( 661 , 347 ) );

                quotationsTable = new JXTable();
                tableScrollPane.setViewportView ( quotationsTable );
                quotationsTable.setColumnControlVisible ( true );
                quotationsTable.setPreferredScrollableViewportSize ( new Dimension ( 661 , 347 ) );
                // The cast works because MeterAVGTableModel extends DefaultTableModel.
                quotationsTable.setModel((DefaultTableModel)tableModel);                        
           }
            
            {
                buttonsPanel = new javax.swing.JPanel ();
                this.add ( buttonsPanel , BorderLayout.SOUTH );
                buttonsPanel.setPreferredSize ( new Dimension ( 706 , 75 ) );
                
                {
					printButton = new JButton(printAction);
                    buttonsPanel.add(printButton);
                }
				{
					exportButton = new JButton(exportAction);
                    buttonsPanel.add(exportButton);
                }
                {
                    reloadButton = new javax.swing.JButton ();
                    buttonsPanel.add ( reloadButton );
                    reloadButton.setAction(reloadAction);
                }

                buttonsPanel.add ( getModelStyleLabel() );
                
                {
                	vPeriodsRadioButton = new JRadioButton(setDisplayAction);
                	buttonsPanel.add( vPeriodsRadioButton);
                	vPeriodsRadioButton.setText("Vertical");
                	vPeriodsRadioButton.setActionCommand("v");
                	getSelectTableModelButtonGroup().add( vPeriodsRadioButton);
                    getSelectTableModelButtonGroup().add( vPeriodsRadioButton);
                }
                {
                	hPeriodsRadioButton = new JRadioButton(setDisplayAction);
                	buttonsPanel.add( hPeriodsRadioButton);
                	hPeriodsRadioButton.setText("Horizontal");
                	hPeriodsRadioButton.setActionCommand("h");
                    getSelectTableModelButtonGroup().add( hPeriodsRadioButton);
                    // Horizontal starts selected, and the shared group keeps the two choices
                    // exclusive.
                    hPeriodsRadioButton.setSelected(true);
                    getSelectTableModelButtonGroup().add( hPeriodsRadioButton);
                }

            }
        }
        catch ( Exception e )
        {
        	e.printStackTrace ();
        }
    }
    // </editor-fold>

 
    public static void main ( String[] args )
    {
        // Opens the panel without a meter for a visual check; the table stays empty and reload
        // does nothing.
        JFrame frame = new JFrame ();
        frame.getContentPane ().add ( new MeterAVGPanel () );
        frame.setDefaultCloseOperation ( JFrame.DISPOSE_ON_CLOSE );
        frame.pack ();
        frame.setVisible ( true );
    }

    /**
     * This method initializes selectTableModelButtonGroup
     *
     * @return javax.swing.ButtonGroup
     */
    private ButtonGroup getSelectTableModelButtonGroup() {
        // Created on first call, so both radio button blocks get the same group through this
        // getter.
        if (selectTableModelButtonGroup == null) {
            selectTableModelButtonGroup = new ButtonGroup();
        }
        return selectTableModelButtonGroup;
    }

    /**
     * This method initializes modelStyleLabel
     *
     * @return javax.swing.JLabel
     */
    private javax.swing.JLabel getModelStyleLabel() {
        if (modelStyleLabel == null) {
            modelStyleLabel = new javax.swing.JLabel();
            modelStyleLabel.setText("Style des périodes :");
        }
        return modelStyleLabel;
    }


}
