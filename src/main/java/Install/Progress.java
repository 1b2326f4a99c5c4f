package Install;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

//****************************************************************************
//                              Progress Dialog
//****************************************************************************
//----------------------------------------------------------------------------
//| Purpose:  Displays the installation progress and performs the actual
//|           file copy operation
//----------------------------------------------------------------------------
class Progress
		extends JFrame
{
	private AdsInstall      Owner;  
	private JPanel          contentPane;
	/**
	 * This field must stay above jProgressBar1. Field initializers run in order, so the bar gets a
	 * maximum of 10000 only because this value is already set.
	 */
	private int             iMaxProgress = 10000;
	private BorderLayout    borderLayout1    = new BorderLayout();
	private JLabel          jLabel1          = new JLabel();
	private JProgressBar    jProgressBar1    = new JProgressBar(0, iMaxProgress);
	private JPanel          jCenterPanel     = new JPanel();
	private JPanel          jPanel1          = new JPanel();
	private JPanel          jPanel2          = new JPanel();
	private JPanel          jPanel3          = new JPanel();
	private ZipFile         Zip;

	//------------------------------------------------------------------------
	// Parameters:
	//    oOwner - the AdsInstall object that launched this dialog
	//------------------------------------------------------------------------
	// Method: Progress
	//------------------------------------------------------------------------
	public Progress(AdsInstall oOwner)
	{
		Owner = oOwner;
		try
		{
			jbInit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	//------------------------------------------------------------------------
	// Parameters:
	//    strDirectory - Directory to create
	//------------------------------------------------------------------------
	// Method: CreateDirectory
	//
	// Create a new directory.
	//------------------------------------------------------------------------
	private void CreateDirectory(String strDirectory)
			throws Exception
	{
		//--------------------------------------------------------------------
		// Get the path they wish to create
		//--------------------------------------------------------------------
		File CreateDir = new File(strDirectory);

		//--------------------------------------------------------------------
		// If it does not already exist, create it
		//--------------------------------------------------------------------
		if(!CreateDir.exists())
		{
			// mkdirs also creates missing parents and returns false on failure. The message is
			// shown before the throw so the user sees why the install stops.
			if(!CreateDir.mkdirs())
			{
				JOptionPane.showMessageDialog(this,
																			"Could not create the directory:  " +
																			strDirectory +
																			"  Please choose another directory",
																			"Error",
																			JOptionPane.ERROR_MESSAGE);

				//--------------------------------------------------------------
				// If we were not able to create the directory
				// throw an exception so we can blow out of the installation
				//--------------------------------------------------------------
				throw new Exception("Could not create directory");
			}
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
		jLabel1.setText("Installing:");
		contentPane.setLayout(borderLayout1);
		this.setSize(new Dimension(300, 75));
		this.setTitle(Owner.strTitle);

		//--------------------------------------------------------------------
		// Add the components to the screen
		//--------------------------------------------------------------------
		contentPane.add(jPanel1, BorderLayout.WEST);
		contentPane.add(jPanel2, BorderLayout.EAST);
		contentPane.add(jPanel3, BorderLayout.SOUTH);
		contentPane.add(jLabel1, BorderLayout.NORTH);
		contentPane.add(jProgressBar1, BorderLayout.CENTER);
	}

	//------------------------------------------------------------------------
	// Method: DoHelpFileInstall
	//
	// Copy the help archive from the jar file into the help directory and
	// expand it, updating the progress bar as files are extracted
	//------------------------------------------------------------------------
	private void DoHelpFileInstall()
			throws Exception
	{
		//--------------------------------------------------------------------
		// copy the help.zip file
		//--------------------------------------------------------------------
		ExpandFileFromJar("help.zip",
                      "help/./help.zip",
											Owner.strDestination + File.separator + "help");

		//--------------------------------------------------------------------
		// Extract the help files
		//--------------------------------------------------------------------
		ExpandZipFile("help.zip", Owner.strDestination + File.separator + "help");
	}

	//------------------------------------------------------------------------
	// Parameters:
	//   strFile - name of the Zip file to extract
	//   strPath - path that contains the zip file
	//------------------------------------------------------------------------
	//  Method: ExpandZipFile
	//
	// Expand the contents of a zip file into the specified directory, update
	// the progress bar
	//------------------------------------------------------------------------
	private void ExpandZipFile(String strFile,
														 String strPath)
			throws Exception
	{
		//--------------------------------------------------------------------
		// Get File that was retrieved from the jar file.  This is the archive
		//--------------------------------------------------------------------
		File        HelpArchive     = new File(strPath, strFile);
		File        DestinationDir  = new File(strPath);

		ZipFile     HelpZip         = null;
		FileOutputStream StreamOut  = null;
		InputStream StreamIn        = null;
		byte[]      bBuf            = new byte[1024];

		// The copied archive is deleted after this block once extraction has succeeded.
		try
		{
			//--------------------------------------------------------------------
			// Create the zip file object from the zip archive
			//--------------------------------------------------------------------
			HelpZip = new ZipFile(HelpArchive);

			//--------------------------------------------------------------------
			// Set the step amount based on the number of items in the zip file
			//--------------------------------------------------------------------
			int iSize = HelpZip.size();
			// What is left of the bar is split among the archive's entries, and the split is
			// computed once. For example, after DoInstall's two steps of 3300 the bar is at 6600,
			// leaving 3400; with 34 entries each file adds 100. Integer division drops the
			// remainder, and directory entries take no step, so the bar can stop short until
			// DoInstall's final step fills it.
			int iStep = (iMaxProgress - jProgressBar1.getValue()) / iSize;

			//--------------------------------------------------------------------
			// Process all entries the archive
			//--------------------------------------------------------------------
			Enumeration entries = HelpZip.entries();
			while(entries.hasMoreElements())
			{
				ZipEntry entry = (ZipEntry)entries.nextElement();

				//--------------------------------------------------------------------
				// If we have a directory, create it
				//--------------------------------------------------------------------
				if(entry.isDirectory())
				{
					// Directory entries only create the directory and do not move the bar.
					CreateDirectory(new File(DestinationDir, entry.getName()).getPath());
				}

				//--------------------------------------------------------------------
				// Else this is a file, retrieve the file from the zip file
				//--------------------------------------------------------------------
				else
				{
					StreamIn = HelpZip.getInputStream(entry);
					// Entry names resolve relative to the help directory, so nested paths keep
					// their structure.
					File  DestinationFile = new File(DestinationDir, entry.getName());

					File FileParent = new File(DestinationFile.getParent());
					if(null != FileParent)
					{
						// This creates parent directories the archive does not list as directory
						// entries, or lists after the file.
						if(!FileParent.exists())
						{
							FileParent.mkdirs();
						}
					}

					// FileOutputStream replaces any existing file of the same name.
					StreamOut  = new FileOutputStream(DestinationFile);

					//--------------------------------------------------------------------
					// Read the contents of the file from the zip and write it to the output
					// file
					//--------------------------------------------------------------------
					while(true)
					{
						// read returns -1 at end of stream. The loop also stops on 0.
						int iRead = StreamIn.read(bBuf, 0, bBuf.length);
						if(iRead <= 0)
						{
						  break;
						}

					  StreamOut.write(bBuf, 0, iRead);
					}

					//--------------------------------------------------------------------
					// Close the output stream
					//--------------------------------------------------------------------
					StreamOut.close();

					StepIt(iStep);  //  update the progress bar

					//--------------------------------------------------------------------
					// Refresh the screen
					//--------------------------------------------------------------------
					paintAll(this.getGraphics());
				}
			}

			//--------------------------------------------------------------------
			// Close the zip file
			//--------------------------------------------------------------------
			HelpZip.close();
		}
		catch(Exception e)
		{
			// On any failure the remaining entries are skipped. Each open handle is closed with
			// its own close error ignored. The error is shown and passed on to DoInstall.
			if (HelpZip != null)
			{
				try
				{
					HelpZip.close();
				}
				catch(IOException ioe)
				{
				}
			}

			if (StreamOut != null)
			{
				try
				{
					StreamOut.close();
				}
				catch(IOException ioe)
				{
				}
			}

			if (StreamIn != null)
			{
				try
				{
					StreamIn.close();
				}
				catch(IOException ioe)
				{
				}
			}

			e.printStackTrace();
			JOptionPane.showMessageDialog(this, "Could not extract " + strFile + " to " + strPath,
																		"Error", JOptionPane.ERROR_MESSAGE);
			throw e;
		}

		//--------------------------------------------------------------------
		// Delete the zip archive when we are finished
		//--------------------------------------------------------------------
		HelpArchive.delete();
	}

	//------------------------------------------------------------------------
	// Parameters:
	//    strFile - name of the file to write
	//    strJarName - path in jar file to retrieve
	//    strDestination - directory to write the file to
	//------------------------------------------------------------------------
	//  Method: ExpandFileFromJar
	//
	// Extract a file from the jar file to the destination directory
	//------------------------------------------------------------------------
	private void ExpandFileFromJar(String strFile,
																 String strJarName,
																 String strDestination)
			throws Exception
	{
		//--------------------------------------------------------------------
		// Check to see if the file exists in the Jar
		//--------------------------------------------------------------------
		ZipEntry FileEntry = Owner.Jar.getEntry(strJarName);
		if (FileEntry == null)
		{
		  JOptionPane.showMessageDialog(this, "Could not retrieve " + strFile + " from the archive");
		  throw new Exception("Could not retrieve " + strFile);
		}

		InputStream     StreamIn = null;
		FileOutputStream StreamOut = null;
		try
		{
		  byte[] bBuf = new byte[1024];

		  //--------------------------------------------------------------------
		  // Open the zipped file and create the output file
		  //--------------------------------------------------------------------
		  StreamIn = Owner.Jar.getInputStream(FileEntry);
		  // strDestination must already exist. DoInstall creates the jdbc and help directories
		  // before any file is copied.
		  File OutputFile = new File(strDestination, strFile);

		  StreamOut = new FileOutputStream(OutputFile);

		  //--------------------------------------------------------------------
			// Do the reading from the zip file and writing to the output file
		  //--------------------------------------------------------------------
		  while(true)
		  {
		    int iRead = StreamIn.read(bBuf, 0, bBuf.length);
		    if(iRead <= 0)
		    {
		      break;
		    }

		    StreamOut.write(bBuf, 0, iRead);
		  }

		  //--------------------------------------------------------------------
		  // Close the external files
		  //--------------------------------------------------------------------
		  StreamOut.close();

		  StreamIn.close();
		}
		catch(Exception e)
		{
		  // Failures are shown and passed on, so the install stops at this file.
		  if (StreamIn != null)
		  {
		    try
		    {
		      StreamIn.close();
		    }
		    catch(IOException ioe)
		    {
		    }
		  }

		  if (StreamOut != null)
		  {
		    try
		    {
		      StreamOut.close();
		    }
		    catch(IOException ioe)
		    {
		    }
		  }

		  e.printStackTrace();
		  JOptionPane.showMessageDialog(this, "Could not write " + strFile + " to " + strDestination,
		                                "Error", JOptionPane.ERROR_MESSAGE);
		  throw e;
		}
	}

	//------------------------------------------------------------------------
	//  Method: DoDriverInstall
	//
	// Extract the driver files from the jar file to the destination directory
	//------------------------------------------------------------------------
	private void DoDriverInstall()
			throws Exception
	{
		//-------------------------------------------------------------------
		// Extract all the jdbc files from the jar file
		//-------------------------------------------------------------------
		ExpandFileFromJar("license.txt",
                       "jdbc/./license.txt",
											 Owner.strDestination + File.separator + "jdbc");
		
		// A failure on one file stops the install before the next is copied.
		ExpandFileFromJar("adsjdbc.jar",
											"jdbc/./adsjdbc.jar",
											Owner.strDestination + File.separator + "jdbc");
		
		ExpandFileFromJar("RegJBuilder.class",
											"jdbc/./RegJBuilder.class",
											Owner.strDestination + File.separator + "jdbc");
	}

	//------------------------------------------------------------------------
	// Parameters:
	//   iStep - number of steps to move the progress bar
	//------------------------------------------------------------------------
	// Method: StepIt
	//------------------------------------------------------------------------
	private void StepIt(int iStep)
	{
		// The bar's model clamps the value to its range, so steps past the maximum stop at 10000.
		jProgressBar1.setValue(jProgressBar1.getValue() + iStep);
	}
	
	//------------------------------------------------------------------------
	// Method: DoInstall
	//------------------------------------------------------------------------
	public void DoInstall()
	{
		// paintAll with getGraphics paints now instead of queueing a repaint. That lets each label
		// show while the long work continues on this thread.
		jLabel1.setText("Creating Directories");
		this.paintAll(this.getGraphics());

		try
		{
			// CreateDirectory and the copy methods show their own error before throwing to the
			// catch below.
			CreateDirectory(Owner.strDestination);
			CreateDirectory(Owner.strDestination + File.separator + "jdbc");
			CreateDirectory(Owner.strDestination + File.separator + "help");

			// 3300 + 3300 = 6600 of 10000, leaving 3400 for the help files, which ExpandZipFile
			// divides among the archive's entries.
			StepIt(3300);

			jLabel1.setText("Installing JDBC Driver");
			paintAll(getGraphics());
			DoDriverInstall();
			
			StepIt(3300);

			jLabel1.setText("Installing Help Files");
			paintAll(getGraphics());
			DoHelpFileInstall();

			// Adding the full maximum is clamped at 10000, so the bar ends full however far the
			// help step got.
			StepIt(iMaxProgress);
			jLabel1.setText("Finished Installing Files");
			paintAll(getGraphics());

			// The install advances only after all three phases are done. A failure in any of them
			// goes Back instead.
			Owner.Next(AdsInstall.iProgress);
		}
		catch(Exception ex)
		{
			// The failing step has already shown its error message before throwing.
			Owner.Back(AdsInstall.iProgress);
		}
	}
}
