/*
 * Asks the user for the JBuilder install directory, checks that it looks like one, and hands the
 * result to the AdsInstall object that opened the window. The constructor stores the owner and
 * then builds the layout in jbInit, which reads the owner's title, so the owner must be set first.
 * Browse fills the text field from a directory chooser. OK checks the field with testJBuilderDir
 * and, only if it passes, stores the text in the owner before calling its Next for this step;
 * Cancel stores an empty string and calls the same Next. Closing the window ends the whole
 * program.
 */
package Install;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

//****************************************************************************
//                             JBuilderDir Dialog
//****************************************************************************
//----------------------------------------------------------------------------
//| Purpose:  Request the JBuilder Install Directory
//----------------------------------------------------------------------------
class JBuilderDir
	extends JFrame
{
	private JPanel       contentPane;
	private BorderLayout borderLayout1   = new BorderLayout();
	private JPanel       NorthPane       = new JPanel();
	private JPanel       jPanel2         = new JPanel();
	private JPanel       jPanel3         = new JPanel();
	private JPanel       SouthPane       = new JPanel();
	private JButton      btnNext         = new JButton();
	private JButton      btnCancel       = new JButton();
	private JPanel       CenterPane      = new JPanel();
	private JLabel       jLabel1         = new JLabel();
	/**
	 * Installer that created this window; it supplies the title and receives the chosen directory
	 * and the Next call from the buttons.
	 */
	private AdsInstall   Owner;
	private JTextField   jDirectory      = new JTextField();
	private JButton      btnBrowse       = new JButton();
	private GridBagLayout gridBagLayout1 = new GridBagLayout();

	//------------------------------------------------------------------------
	// Parameters:
	//    oOwner - the AdsInstall object that launched this dialog
	//------------------------------------------------------------------------
	// Method: JBuilderDir
	//------------------------------------------------------------------------
	public JBuilderDir(AdsInstall oOwner)
	{
		// Must be set before jbInit, because jbInit reads Owner.strTitle.
		Owner = oOwner;

		// Makes window events reach processWindowEvent, where closing the window exits the
		// program.
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);

		try
		{
			// Layout errors are only printed; the window is still constructed.
			jbInit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	//------------------------------------------------------------------------
	// Method: jbInit
	//------------------------------------------------------------------------
	private void jbInit()
		throws Exception
	{
		//--------------------------------------------------------------------
		// Initialize the screen
		//--------------------------------------------------------------------
		contentPane = (JPanel) this.getContentPane();
		contentPane.setLayout(borderLayout1);
		this.setSize(new Dimension(575, 350));
		this.setTitle(Owner.strTitle);
		NorthPane.setAlignmentY((float) 1.0);
		NorthPane.setMinimumSize(new Dimension(20, 30));
		NorthPane.setPreferredSize(new Dimension(20, 30));
		SouthPane.setMinimumSize(new Dimension(50, 50));
		SouthPane.setPreferredSize(new Dimension(50, 50));
		SouthPane.setToolTipText("");
		// The empty border leaves 10 pixels on the left, right and bottom so the buttons sit off
		// the window edges.
		SouthPane.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
		SouthPane.setLayout(new BoxLayout(SouthPane, BoxLayout.X_AXIS));
		btnNext.setText("OK");
		btnNext.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				btnNext_actionPerformed(e);
			}
		});
		btnCancel.setAlignmentX((float) 0.5);
		btnCancel.setAlignmentX((float) 0.5);
		btnCancel.setText("Cancel");
		btnCancel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				btnCancel_actionPerformed(e);
			}
		});
		btnCancel.setAlignmentX((float) 1.0);
		// Tab order: focus moves from Cancel to OK, and the content pane hands focus to Cancel.
		btnCancel.setNextFocusableComponent(btnNext);
		contentPane.setMinimumSize(new Dimension(575, 300));
		contentPane.setNextFocusableComponent(btnCancel);
		contentPane.setPreferredSize(new Dimension(575, 300));
		contentPane.setToolTipText("");
		jLabel1.setText("Please enter the directory where JBuilder is installed");
		jLabel1.setVerticalAlignment(JLabel.BOTTOM);
		jLabel1.setVerticalTextPosition(JLabel.BOTTOM);
		// Default path offered to the user; OK still checks it like any typed value.
		jDirectory.setText("/usr/local/JBuilder");
		btnBrowse.setMaximumSize(new Dimension(77, 21));
		btnBrowse.setMinimumSize(new Dimension(77, 21));
		btnBrowse.setPreferredSize(new Dimension(77, 21));
		btnBrowse.setText("Browse");
		btnBrowse.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				btnBrowse_actionPerformed(e);
			}
		});
		CenterPane.setLayout(gridBagLayout1);

		//--------------------------------------------------------------------
		// Add the components to the screen
		//--------------------------------------------------------------------
		contentPane.add(jPanel2, BorderLayout.WEST);
		contentPane.add(jPanel3, BorderLayout.EAST);
		contentPane.add(NorthPane, BorderLayout.NORTH);
		NorthPane.add(jLabel1, null);
		NorthPane.setLayout(new BoxLayout(NorthPane, BoxLayout.X_AXIS));
		// The spacer takes jPanel2's width at this moment, before any layout has run, so it does
		// not follow later resizing.
		NorthPane.add(Box.createRigidArea(new Dimension(jPanel2.getSize().width, 0)));
		
		contentPane.add(SouthPane, BorderLayout.SOUTH);
		// Glue takes up the free width, pushing Cancel and OK to the right with a 10-pixel gap
		// between them.
		SouthPane.add(Box.createHorizontalGlue());
		SouthPane.add(btnCancel, null);

		SouthPane.add(Box.createRigidArea(new Dimension(10, 0)));
		SouthPane.add(btnNext, null);
		contentPane.add(CenterPane, BorderLayout.CENTER);
		// Weight 1.0 on column 0 gives the text field all extra width, and ipadx 239 widens it
		// beyond its preferred size; the 82 and 167 top and bottom insets set the row's vertical
		// position in the pane.
		CenterPane.add(jDirectory,
									 new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
																					GridBagConstraints.HORIZONTAL, new Insets(82, 70, 167, 0),
																					239, 0));
		// Column 1 has weight 0 and fill NONE, so Browse keeps its fixed 77x21 size; the 90-pixel
		// right inset keeps it off the east edge.
		CenterPane.add(btnBrowse,
									 new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
																					GridBagConstraints.NONE, new Insets(82, 0, 167, 90), 0, 0));

	}

	//------------------------------------------------------------------------
	// Method: processWindowEvent
	//------------------------------------------------------------------------
	protected void processWindowEvent(WindowEvent e)
	{
		super.processWindowEvent(e);
		if(e.getID() == WindowEvent.WINDOW_CLOSING)
		{
			// Closing this window ends the whole program rather than returning to the owner.
			System.exit(0);
		}
	}

	//------------------------------------------------------------------------
	// Method: testJBuilderDir
	//------------------------------------------------------------------------
	private boolean testJBuilderDir()
	{
		// The check is purely structural: the path must be a directory holding bin and lib, and
		// lib must hold ext. For example /usr/local/JBuilder passes only if
		// /usr/local/JBuilder/bin and /usr/local/JBuilder/lib/ext are directories. A relative path
		// is resolved against the working directory.
		File jbuilderDir = new File(jDirectory.getText());
		if(!jbuilderDir.isDirectory())
		{
			return false;
		}

		File testDir = new File(jbuilderDir, "bin");
		if(!testDir.isDirectory())
		{
			return false;
		}

		testDir = new File(jbuilderDir, "lib");
		if(!testDir.isDirectory())
		{
			return false;
		}

		// testDir still points at lib here, so ext is looked for under lib, not under the chosen
		// root.
		testDir = new File(testDir, "ext");
		if(!testDir.isDirectory())
		{
			return false;
		}

		return true;
	}

	//------------------------------------------------------------------------
	// Method: btnNext_actionPerformed
	//------------------------------------------------------------------------
	void btnNext_actionPerformed(ActionEvent e)
	{
		try
		{
			// isDirectory can throw SecurityException when access is denied by a security manager;
			// that case is caught below with its own message.
			if(testJBuilderDir())
			{
				// The directory is stored only after it passes the check, and before Next is
				// called for this step.
				Owner.strJBuilderDir = jDirectory.getText();
				Owner.Next(AdsInstall.iJBuilderDir);
			}
			else
			{
				JOptionPane.showMessageDialog(this,
					"The path: " + jDirectory.getText() + "\n" +
					" does not appear to be a valid JBuilder installation.",
					"Advantage JDBC Install", JOptionPane.PLAIN_MESSAGE);
			}
		}
		catch(SecurityException eSec)
		{
			JOptionPane.showMessageDialog(this,
				"The path: " + jDirectory.getText() + "\n" +
				" and/or its subdirectories cannot be accessed by the current user.",
				"Advantage JDBC Install", JOptionPane.PLAIN_MESSAGE);
		}
	}

	//------------------------------------------------------------------------
	// Method: btnBrowse_actionPerformed 
	//------------------------------------------------------------------------
	void btnBrowse_actionPerformed(ActionEvent e)
	{
		JFileChooser ChooserDialog = new JFileChooser();
		ChooserDialog.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		int iResult = ChooserDialog.showOpenDialog(this);

		if(iResult == JFileChooser.APPROVE_OPTION)
		{
			// A cancelled chooser leaves the field unchanged; an approved one replaces it with the
			// absolute path, which OK still checks.
			jDirectory.setText(ChooserDialog.getSelectedFile().getAbsolutePath());
		}

	}

	//------------------------------------------------------------------------
	// Method: btnCancel_actionPerformed
	//------------------------------------------------------------------------
	void btnCancel_actionPerformed(ActionEvent e)
	{
		// Cancel does not exit: it clears the stored directory and advances the same step as OK,
		// without running the check.
		Owner.strJBuilderDir = "";
		Owner.Next(AdsInstall.iJBuilderDir);
	}
}
