/*
 * Shows a label beside a text field, with the field always in the BorderLayout center and the
 * label on one of the four edges. The constructor stores the label position first, then initGUI
 * builds the layout and initComponents adds both parts at the stored places. Afterwards
 * setLabelPosition, setLabel and setTextField move or swap parts in the live layout, and panel
 * tooltips are copied to both children.
 */
package be.cyritec.swing.component;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

/**
 * 
 * <p>Display a JLabel and a JTextfield wih a defaulttext for user.
 * 
 * 
 */
public class LabeledTextfield extends JPanel{

	private static final long serialVersionUID = -2614013582214943432L;

	private JLabel label;
	private JTextField textField;
	private String labelPostion = BorderLayout.WEST;
	private BorderLayout thisLayout;

	public LabeledTextfield() {
		this(new JLabel(), new JTextField(), BorderLayout.WEST);
	}

	public LabeledTextfield(JLabel label, JTextField textField, String labelPostion) {
		super();
		this.label = label;
		this.textField = textField;
		// Runs before initGUI, so thisLayout is still null and only the position field changes;
		// for example NORTH is stored here and initComponents later places the label there.
		this.setLabelPosition(labelPostion);
		initGUI();
	}
	
	private void initGUI() {
		try {
			thisLayout = new BorderLayout();
			this.setLayout(thisLayout);
			this.setPreferredSize(new Dimension(400, 30));
			this.initComponents();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
	 * Auto-generated main method to display this JPanel inside a new JFrame.
	 */
	public static void main(String[] args) {
		JFrame frame = new JFrame();
		LabeledTextfield comp = new LabeledTextfield();
		comp.setText("Test input");
		comp.setLabelText("Label test: ");
		comp.setToolTipText("Test tooltip");
		// Clearing the fixed 400x30 size lets pack size the frame from the label and field.
		comp.setPreferredSize(null);
		comp.setLabelPosition(BorderLayout.NORTH);
		frame.getContentPane().add(comp);
		frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
	}

	public JLabel getLabel() {
		return label;
	}

	public void setLabel(JLabel label) {
		// The new label takes the old one's place on screen.
		this.remove(this.label);
		this.label = label;
		this.add(label, labelPostion);
	}

	public void setLabelText(String text) {
		this.label.setText(text);
	}

	public JTextField getTextField() {
		return textField;
	}

	public void setTextField(JTextField textField) {
		this.remove(this.textField);
		this.textField = textField;
		this.add(textField, BorderLayout.CENTER);
	}
	
	public void setLabelPosition(final String labelPostion) {
		// A null position fails in the string switch with a NullPointerException; any value other
		// than the four edges throws IllegalArgumentException.
		switch( labelPostion ){
			case BorderLayout.WEST:
			case BorderLayout.EAST:
			case BorderLayout.NORTH:
			case BorderLayout.SOUTH:
				String oldPsn = this.labelPostion;
				// Compares references, so equal text from another String object still counts as a
				// change and just re-adds the label at the same edge.
				if( oldPsn != labelPostion){
					// before initGUI the label is only placed by initComponents
					if( this.thisLayout != null ){
						// The old constraint is dropped so add can register the label at the new
						// edge.
						this.thisLayout.removeLayoutComponent(this.label);
						this.add(label, labelPostion);
					}
					this.labelPostion = labelPostion;
				}
				break;
			default: 
				throw new IllegalArgumentException("Only BorderLayout [NORTH, EAST, SOUTH, WEST] are allowed as label position");
		}
	}

	private void initComponents() {
		this.add(this.label, this.labelPostion);
		this.add(this.textField, BorderLayout.CENTER);
	}

	public void setText(String textFieldInput) {
		textField.setText(textFieldInput);
	}

	public String getText() {
		try {
			return this.textField.getText();
		} catch (Exception e) {
			return "";
		}
	}

	@Override
	public void setToolTipText(String text) {
		super.setToolTipText(text);
		this.textField.setToolTipText(text);
		this.label.setToolTipText(text);
	}

}
