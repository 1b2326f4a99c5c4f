/*
 * A Swing frame for the installer step where the user picks the install directory. A text field
 * holds a suggested path, and Browse opens a chooser limited to directories that writes the chosen
 * path into the field. Back and Next call back into the owning AdsInstall with the iDestination
 * id, and that owner decides which form to show next. Next first copies the field text into
 * Owner.strDestination, so the owner reads the path from there rather than from this frame.
 * Closing the window ends the whole program.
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

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * The form allowing the user to pick a default installation directory
 */
class Destination extends JFrame {
    private JPanel contentPane;
    private BorderLayout borderLayout1 = new BorderLayout();
    private JPanel NorthPane = new JPanel();
    private JPanel jPanel2 = new JPanel();
    private JPanel jPanel3 = new JPanel();
    private JPanel SouthPane = new JPanel();
    private JButton btnNext = new JButton();
    private JButton btnBack = new JButton();
    private JPanel CenterPane = new JPanel();
    private JLabel jLabel1 = new JLabel();
    private AdsInstall Owner;
    private JTextField jDirectory = new JTextField();
    private JButton btnBrowse = new JButton();
    private GridBagLayout gridBagLayout1 = new GridBagLayout();

    //Construct the frame
    public Destination(AdsInstall oOwner) {
        // Owner must be set before jbInit runs, because jbInit reads Owner.strTitle for the window
        // title.
        Owner = oOwner;
        // Turning on window events makes processWindowEvent below run for this frame even though
        // no WindowListener is added.
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        try {
            jbInit();
        }
        catch (Exception e) {
            // A failure while building the layout is only printed, and the frame is still returned
            // partly built.
            e.printStackTrace();
        }
    }

    //Component initialization
    private void jbInit()throws Exception  {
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
        btnNext.setText("Next >");
        btnNext.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnNext_actionPerformed(e);
            }
        });
        btnBack.setAlignmentX((float) 0.5);
        btnBack.setAlignmentX((float) 0.5);
        btnBack.setText("< Back");
        btnBack.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnBack_actionPerformed(e);
            }
        });
        btnBack.setAlignmentX((float) 1.0);
        // Moves keyboard focus from Back to Next.
        btnBack.setNextFocusableComponent(btnNext);
        contentPane.setMinimumSize(new Dimension(575, 300));
        contentPane.setNextFocusableComponent(btnBack);
        contentPane.setPreferredSize(new Dimension(575, 300));
        contentPane.setToolTipText("");
        jLabel1.setText("Please select an install location");
        jLabel1.setVerticalAlignment(SwingConstants.BOTTOM);
        jLabel1.setVerticalTextPosition(SwingConstants.BOTTOM);
        // This is only a suggested path that the user may edit. Whatever text is in the field on
        // Next, including an empty string, is passed to the owner as is.
        jDirectory.setText("/usr/local/ads");
        btnBrowse.setMaximumSize(new Dimension(77, 21));
        btnBrowse.setMinimumSize(new Dimension(77, 21));
        btnBrowse.setPreferredSize(new Dimension(77, 21));
        btnBrowse.setText("Browse");
        btnBrowse.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnBrowse_actionPerformed(e);
            }
        });
        CenterPane.setLayout(gridBagLayout1);
        contentPane.add(jPanel2, BorderLayout.WEST);
        contentPane.add(jPanel3, BorderLayout.EAST);
        contentPane.add(NorthPane, BorderLayout.NORTH);
        NorthPane.add(jLabel1, null);
        NorthPane.setLayout(new BoxLayout(NorthPane, BoxLayout.X_AXIS));
        NorthPane.add(Box.createRigidArea(new Dimension(jPanel2.getSize().width,0)));
        contentPane.add(SouthPane, BorderLayout.SOUTH);
        SouthPane.add(Box.createHorizontalGlue());
        SouthPane.add(btnBack, null);
        SouthPane.add(Box.createRigidArea(new Dimension(10,0)));
        SouthPane.add(btnNext, null);
        contentPane.add(CenterPane, BorderLayout.CENTER);
        // The text field sits in column 0 with weightx 1.0, so it takes all extra width, and ipadx
        // 239 adds 239 pixels to its preferred width. The top inset of 82 and bottom inset of 167
        // place the row vertically in the center pane.
        CenterPane.add(jDirectory, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(82, 70, 167, 0), 239, 0));
        // Browse sits in column 1 with weight 0 and no fill, so it keeps its fixed 77x21 size. The
        // right inset of 90 keeps it away from the window edge.
        CenterPane.add(btnBrowse, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(82, 0, 167, 90), 0, 0));
    }
    //Overridden so we can exit when window is closed
    protected void processWindowEvent(WindowEvent e) {
        super.processWindowEvent(e);
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            // Closing this window at any point ends the whole installer, with no confirmation.
            System.exit(0);
        }
    }

    void btnNext_actionPerformed(ActionEvent e) {
        // The path must be stored before Next is called. Owner.Next(iDestination) hides this
        // frame, shows the progress form and calls its DoInstall right away.
        Owner.strDestination = jDirectory.getText();
        Owner.Next(AdsInstall.iDestination);
    }

    void btnBrowse_actionPerformed(ActionEvent e) {
        JFileChooser ChooserDialog = new JFileChooser();
        ChooserDialog.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);


        // The call blocks until the dialog closes, and it returns APPROVE_OPTION only when a
        // directory was chosen.
        int iResult = ChooserDialog.showOpenDialog(this);

        // If the dialog is cancelled or fails, the field keeps its previous text.
        if (iResult == JFileChooser.APPROVE_OPTION)
          jDirectory.setText(ChooserDialog.getSelectedFile().getAbsolutePath());
    }

    void btnBack_actionPerformed(ActionEvent e) {
        // The owner hides this frame and shows the license form again.
        Owner.Back(AdsInstall.iDestination);
    }

}
