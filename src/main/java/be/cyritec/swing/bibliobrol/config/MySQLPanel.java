/*
 * Settings panel for a MySQL connection: four text fields for URL, database name, login and
 * password, each paired with a label. loadPreferences copies the current values from
 * StaticMySQLHelper into the fields. savePreferences writes each field back through RememberHelper
 * under the helper's PROP_ key, in the storage type the helper reports. The two methods share no
 * state besides the fields, so a save stores whatever the fields hold at that moment.
 */
package be.cyritec.swing.bibliobrol.config;

import be.cyritec.bibliobrol.dao.mysql.StaticMySQLHelper;
import be.cyritec.model.config.RememberHelper;
import be.cyritec.swing.IRememberPreferences;

import com.cloudgarden.layout.AnchorConstraint;
import com.cloudgarden.layout.AnchorLayout;

import javax.swing.JLabel;
import javax.swing.JTextField;

public class MySQLPanel extends javax.swing.JPanel implements IRememberPreferences
{
    private JLabel dbURLLabel;
    private JTextField loginTextField;
    private JTextField passwordTextField;
    private JLabel passwordLabel;
    private JLabel loginLabel;
    private JTextField dbNameTextField;
    private JLabel dbNameLabel;
    private JTextField dbURLTextField;

    public MySQLPanel()
    {
    	// The fields start empty until loadPreferences is called.
    	initGUI();
    }

    @Override
    public void loadPreferences()
    {
	    // Every field is overwritten, so unsaved edits are lost on reload.
	    dbURLTextField.setText(StaticMySQLHelper.getURL());
	    dbNameTextField.setText(StaticMySQLHelper.getDBName());
	    loginTextField.setText(StaticMySQLHelper.getLogin());
	    passwordTextField.setText(StaticMySQLHelper.getPassword());
    }

	@Override
	public void savePreferences()
	{
	    // getDBPrefType is asked once per property, so all four values land in the same store only
	    // if it gives the same answer each time.
	    RememberHelper.setProperty(StaticMySQLHelper.PROP_URL, dbURLTextField.getText(), StaticMySQLHelper.getDBPrefType());
	    RememberHelper.setProperty(StaticMySQLHelper.PROP_DBNAME, dbNameTextField.getText(), StaticMySQLHelper.getDBPrefType());
	    RememberHelper.setProperty(StaticMySQLHelper.PROP_LOGIN, loginTextField.getText(), StaticMySQLHelper.getDBPrefType());
	    RememberHelper.setProperty(StaticMySQLHelper.PROP_PASSWORD, passwordTextField.getText(), StaticMySQLHelper.getDBPrefType());
	}

    private void initGUI()
    {
        // Exceptions while building are printed and swallowed, leaving null any field not yet
        // created.
        try
        {
            AnchorLayout thisLayout = new AnchorLayout();
            this.setLayout(thisLayout);
            this.setPreferredSize(new java.awt.Dimension(400, 300));
            {
                // Rows are 34 pixels apart: the fields sit at tops 10, 44, 78 and 112, and each
                // label sits 2 pixels lower at 12, 46, 80 and 114.
                dbURLTextField = new JTextField();
                // Anchored top, right and left, so the field widens with the panel and keeps a
                // 20-pixel right margin. It starts at left 71 rather than the 126 used by the
                // other fields, beside its shorter label.
                this.add(dbURLTextField, new AnchorConstraint(10, 20, 108, 71, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                dbURLTextField.setPreferredSize(new java.awt.Dimension(309, 22));
            }
            {
                dbURLLabel = new JLabel();
                // Labels are anchored only at top and left, so they keep their size and position
                // when the panel resizes.
                this.add(dbURLLabel, new AnchorConstraint(12, 133, 98, 17, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                dbURLLabel.setText("URL");
                dbURLLabel.setPreferredSize(new java.awt.Dimension(36, 17));
            }
            {
            	dbNameLabel = new JLabel();
            	this.add(dbNameLabel, new AnchorConstraint(46, 133, 98, 17, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
            	dbNameLabel.setText("Nom de la DB");
            	dbNameLabel.setPreferredSize(new java.awt.Dimension(102, 17));
            }
            {
            	dbNameTextField = new JTextField();
            	// A left offset of 126 clears the 102-pixel labels that start at 17.
            	this.add(dbNameTextField, new AnchorConstraint(44, 20, 108, 126, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
            	dbNameTextField.setPreferredSize(new java.awt.Dimension(254, 22));
            }
            {
            	loginLabel = new JLabel();
            	this.add(loginLabel, new AnchorConstraint(80, 133, 98, 17, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                loginLabel.setText("Login");
            	loginLabel.setPreferredSize(new java.awt.Dimension(102, 17));
            }
            {
            	loginTextField = new JTextField();
            	this.add(loginTextField, new AnchorConstraint(78, 20, 108, 126, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                loginTextField.setPreferredSize(new java.awt.Dimension(254, 22));
            }
            {
            	passwordLabel = new JLabel();
            	this.add(passwordLabel, new AnchorConstraint(114, 133, 98, 17, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                passwordLabel.setText("Mot de passe");
            	passwordLabel.setPreferredSize(new java.awt.Dimension(102, 17));
            }
            {
            	passwordTextField = new JTextField();
            	this.add(passwordTextField, new AnchorConstraint(112, 20, 108, 126, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
                passwordTextField.setPreferredSize(new java.awt.Dimension(254, 22));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
    * Main method to display this JPanel inside a new JFrame.
    */
    public static void main(String[] args)
    {
        // Shows the panel alone; without a loadPreferences call the fields stay empty.
        javax.swing.JFrame frame = new javax.swing.JFrame();
        frame.getContentPane().add(new MySQLPanel());
        frame.setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
        frame.pack();
        frame.setVisible(true);
    }
}
