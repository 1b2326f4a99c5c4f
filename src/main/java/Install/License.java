/*
 * Shows the license text read from the install archive and lets the user accept, decline or go
 * back. The constructor sets the owner, builds the layout in jbInit, then reads the license entry
 * from Owner.Jar into the read-only text pane; any failure there is only printed and the window
 * opens anyway. Yes calls the owner's Next for the license step, Back calls its Back for the same
 * step, and No or closing the window exits the program.
 */
package Install;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.ZipEntry;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextPane;

//****************************************************************************
//                               License Dialog
//****************************************************************************
//----------------------------------------------------------------------------
//| Purpose:  Displays the product license agreement.
//----------------------------------------------------------------------------
class License
		extends JFrame
{
	private JPanel       contentPane;
	private BorderLayout borderLayout1  = new BorderLayout();
	private JPanel       NorthPane      = new JPanel();
	private JPanel       jPanel2        = new JPanel();
	private JPanel       jPanel3        = new JPanel();
	private JPanel       SouthPane      = new JPanel();
	private JButton      btnYes         = new JButton();
	private JButton      btnNo          = new JButton();
	private JButton      btnBack        = new JButton();
	private JPanel       CenterPane     = new JPanel();
	private JScrollPane  jScrollPane1   = new JScrollPane();
	private JTextPane    jLicenseText   = new JTextPane();
	private JTextArea    jAgreeToLicense = new JTextArea();
	private JLabel       jLabel1        = new JLabel();
	/**
	 * Installer that opened this window; it supplies the title, the archive holding the license,
	 * and the Next and Back steps.
	 */
	private AdsInstall   Owner;

	//------------------------------------------------------------------------
	// Parameters:
	//    oOwner - the AdsInstall object that launched this dialog
	//------------------------------------------------------------------------
	// Method: License
	//------------------------------------------------------------------------
	public License(AdsInstall oOwner)
	{
		// Set first, because jbInit reads Owner.strTitle and the license load reads Owner.Jar.
		Owner = oOwner;

		// Makes window events reach processWindowEvent, where closing the window exits the
		// program.
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);

		try
		{
			// The layout must exist before the license is loaded, because the text goes into
			// jLicenseText's document.
			jbInit();

			//----------------------------------------------------------------
			// Retrieve the license file from the install jar file
			//----------------------------------------------------------------
			ZipEntry license = Owner.Jar.getEntry("jdbc/./license.txt");

			// Any exception while fetching or reading the entry lands in the catch below, leaving
			// the text pane empty or partly filled.
			InputStream         StreamIn   = Owner.Jar.getInputStream(license);
			BufferedReader      LicenseText = new BufferedReader(new InputStreamReader(StreamIn));
			// The pane's editor kit parses the reader's text and inserts it at offset 0 of the
			// pane's own document.
			jLicenseText.getEditorKit().read(LicenseText, jLicenseText.getDocument(), 0);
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
		SouthPane.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
		SouthPane.setLayout(new BoxLayout(SouthPane, BoxLayout.X_AXIS));
		// Focus cycles from Yes to No to Back and then to Yes again.
		btnYes.setNextFocusableComponent(btnNo);
		btnYes.setText("Yes");
		btnYes.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				btnYes_actionPerformed(e);
			}
		});
		btnBack.setAlignmentX((float) 0.5);
		btnNo.setNextFocusableComponent(btnBack);
		btnNo.setText("No");
		btnNo.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				btnNo_actionPerformed(e);
			}
		});
		btnBack.setAlignmentX((float) 0.5);
		btnBack.setText("Back <");
		btnBack.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				btnBack_actionPerformed(e);
			}
		});
		btnBack.setAlignmentX((float) 1.0);
		
		btnBack.setNextFocusableComponent(btnYes);
		contentPane.setMinimumSize(new Dimension(575, 300));
		contentPane.setNextFocusableComponent(btnBack);
		contentPane.setPreferredSize(new Dimension(575, 300));
		contentPane.setToolTipText("");
		jLicenseText.setMinimumSize(new Dimension(6, 75));
		jLicenseText.setNextFocusableComponent(btnBack);
		jLicenseText.setPreferredSize(new Dimension(7, 75));
		// Read-only so the license cannot be altered on screen.
		jLicenseText.setEditable(false);
		// The agree text is a non-editable text area with a light gray background and Dialog font
		// so it reads like a label, while still wrapping long lines at word boundaries.
		jAgreeToLicense.setBackground(new Color(212, 208, 200));
		jAgreeToLicense.setFont(new Font("Dialog", Font.PLAIN, 12));
		jAgreeToLicense.setAlignmentY((float) 1.0);
		jAgreeToLicense.setMinimumSize(new Dimension(10, 17));
		jAgreeToLicense.setPreferredSize(new Dimension(10, 17));
		jAgreeToLicense.setEditable(false);
		jAgreeToLicense.setText("If you accept all terms and conditions of the license agreement, select Yes.  If No is selected the install will close.");
		jAgreeToLicense.setLineWrap(true);
		jAgreeToLicense.setWrapStyleWord(true);
		// An unbounded maximum size lets the vertical BoxLayout in CenterPane grow the scroll pane
		// with the window; the 175-pixel minimum height keeps part of the license visible.
		jScrollPane1.setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
		jScrollPane1.setMinimumSize(new Dimension(24, 175));
		jScrollPane1.setNextFocusableComponent(btnBack);
		jScrollPane1.setPreferredSize(new Dimension(11, 175));
		jLabel1.setText("Please read the following license agreement:");
		jLabel1.setVerticalAlignment(JLabel.BOTTOM);
		jLabel1.setVerticalTextPosition(JLabel.BOTTOM);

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
		// Glue pushes the buttons right: Back and Yes side by side, then a 10-pixel gap before No.
		SouthPane.add(Box.createHorizontalGlue());
		SouthPane.add(btnBack, null);
		SouthPane.add(btnYes, null);
		SouthPane.add(Box.createRigidArea(new Dimension(10, 0)));
		SouthPane.add(btnNo, null);
		
		contentPane.add(CenterPane, BorderLayout.CENTER);
		// Y_AXIS stacks the scrolling license above the agree text.
		CenterPane.setLayout(new BoxLayout(CenterPane, BoxLayout.Y_AXIS));

		CenterPane.add(jScrollPane1);
		// The text pane becomes the scroll pane's viewport view, so a long license scrolls instead
		// of stretching the window.
		jScrollPane1.getViewport().add(jLicenseText, null);
		
		CenterPane.add(jAgreeToLicense);
	}
	
	//------------------------------------------------------------------------
	// Method: processWindowEvent
	//------------------------------------------------------------------------
	protected void processWindowEvent(WindowEvent e)
	{
		super.processWindowEvent(e);
		if (e.getID() == WindowEvent.WINDOW_CLOSING)
		{
			// Closing the window exits the program, the same as choosing No.
			System.exit(0);
		}
	}
	
	//------------------------------------------------------------------------
	// Method: btnNo_actionPerformed
	// User clicked the No button, exit the installation program
	//------------------------------------------------------------------------
	void btnNo_actionPerformed(ActionEvent e)
	{
		System.exit(0);
	}
	
	//------------------------------------------------------------------------
	// Method: btnYes_actionPerformed
	// User clicked the Yes button, go to the next step
	//------------------------------------------------------------------------
	void btnYes_actionPerformed(ActionEvent e)
	{
		Owner.Next(AdsInstall.iLicense);
	}
	
	//------------------------------------------------------------------------
	// Method: btnBack_actionPerformed
	// User clicked the Back button, go to the previous step
	//------------------------------------------------------------------------
	void btnBack_actionPerformed(ActionEvent e)
	{
		Owner.Back(AdsInstall.iLicense);
	}
}
