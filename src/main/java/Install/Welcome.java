package Install;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

class Welcome extends JFrame
{
    /**
     * The owning installer, read in jbInit for title and version and called back by Next; it must
     * be non-null, because jbInit dereferences it.
     */
    private AdsInstall Owner;
    private JPanel contentPane;
    private BorderLayout borderLayout1 = new BorderLayout();
    private JPanel jPanel1 = new JPanel();
    private JPanel jPanel2 = new JPanel();
    private JPanel SouthPane = new JPanel();
    private JPanel jPanel4 = new JPanel();
    private JPanel jPanel5 = new JPanel();
    private JLabel jLabel1 = new JLabel();
    private JPanel jPanel6 = new JPanel();
    private JTextArea jTextArea1 = new JTextArea();
    private JLabel jLabel2 = new JLabel();
    private JButton btnNext = new JButton();
    private JButton btnCancel = new JButton();

    //Construct the frame
    public Welcome( AdsInstall oOwner ) 
    {
        Owner = oOwner;
        // A failure while building the components is only printed, so the frame can still be shown
        // partly built.
        try {
            //Initialize components
            jbInit();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    //Component initialization
    private void jbInit() throws Exception  {
        contentPane = (JPanel) this.getContentPane();
        contentPane.setLayout(borderLayout1);
        this.setSize(new Dimension(535, 285));
        this.setTitle( Owner.strTitle);
        jLabel1.setText("Thank you for choosing the Advantage JDBC Driver v" + Owner.strVersion);
        jLabel1.setAlignmentY((float) 0.0);
        // The center column stacks the thank-you label, vertical glue that pushes the rest down,
        // the warning label, then the notice text.
        jPanel1.setLayout(new BoxLayout(jPanel1, BoxLayout.Y_AXIS));
        jTextArea1.setBackground(new Color(212, 208, 200));
        jTextArea1.setFont(new Font("Dialog", Font.PLAIN, 12));
        jTextArea1.setAlignmentX((float) 0.0);
        jTextArea1.setAlignmentY((float) 0.0);
        // Capping the height at 100 lets the notice widen with the window while the glue above
        // takes any extra vertical space.
        jTextArea1.setMaximumSize(new Dimension(Integer.MAX_VALUE, 100));
        jTextArea1.setMinimumSize(new Dimension(100, 60));
        jTextArea1.setPreferredSize(new Dimension(100, 60));
        // The notice is read-only and wraps at word boundaries so it fits the frame width.
        jTextArea1.setEditable(false);
        jTextArea1.setText("Unauthorized reproduction or distribution of this program, or any portion of it, may result in severe civil and criminal penalties, and violators will be prosecuted to the maximum extent possible under law.");
        jTextArea1.setLineWrap(true);
        jTextArea1.setWrapStyleWord(true);
        jLabel2.setAlignmentY((float) 0.0);
        jLabel2.setText("WARNING: This program is protected by copyright laws and internation treaties.");
        jPanel6.setMaximumSize(new Dimension(32767, 100));
        SouthPane.setLayout(new BoxLayout(SouthPane, BoxLayout.X_AXIS));
        SouthPane.setMinimumSize(new Dimension(50, 50));
        SouthPane.setPreferredSize(new Dimension(50, 50));
        SouthPane.setToolTipText("");
        // The empty border keeps the buttons 10 pixels from the bottom and side edges.
        SouthPane.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        contentPane.add(jPanel1,  BorderLayout.CENTER);
        jPanel1.add(jLabel1, null);
        jPanel1.add(Box.createVerticalGlue());
        jPanel1.add(jLabel2, null);
        jPanel1.add(jTextArea1, null);
        btnNext.setText("Next >");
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
        // Focus moves from Cancel to Next.
        btnCancel.setNextFocusableComponent(btnNext);
        // The empty north, east and west panels only fill their border regions around the center
        // column.
        contentPane.add(jPanel2,  BorderLayout.NORTH);
        contentPane.add(SouthPane,  BorderLayout.SOUTH);
        contentPane.add(jPanel4,  BorderLayout.EAST);
        contentPane.add(jPanel5,  BorderLayout.WEST);
        // Leading glue pushes both buttons to the right edge, with a fixed 10-pixel gap between
        // Cancel and Next.
        SouthPane.add(Box.createHorizontalGlue());
        SouthPane.add(btnCancel, null);
        SouthPane.add(Box.createRigidArea(new Dimension(10, 0)));
        SouthPane.add(btnNext, null);
    }

    //Overridden so we can exit when window is closed
    protected void processWindowEvent(WindowEvent e) {
        // The superclass call comes first so registered window listeners still receive the closing
        // event before the process exits.
        super.processWindowEvent(e);
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
                System.exit(0);
        }
    }

    void btnNext_actionPerformed(ActionEvent e)
    {
      // The welcome-page constant tells the owner which page is advancing; this method does
      // nothing else itself.
      Owner.Next( AdsInstall.iWelcome );
    }

    void btnCancel_actionPerformed(ActionEvent e)
    {
      // Cancel ends the whole JVM at once with no confirmation, the same as closing the window.
      System.exit(0);
    }
}
