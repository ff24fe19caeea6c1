/*
 * Browses a folder on the server through smManager. refreshFileList asks for the entries of the
 * path in txtPath, writes back the path the server reports for it and shows one line per entry.
 * arrFiles holds the same entries in the same order, so a list index picks the matching RemoteFile
 * for download, delete or entering a folder. Download and upload stream between a local file
 * chosen in a FileDialog and a server path; upload and delete reload the list afterwards. Opening
 * needs at least PRIVILEGE_SUPERUSER.
 */
package net.welvora.admin.awt;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.FileDialog;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import net.welvora.event.MTAEvent;
import net.welvora.io.RemoteFile;
import net.welvora.storage.UserRecord;
import net.welvora.util.Helper;

/**
 * File manager window: lists a folder of the server, enters sub folders (double click),
 * downloads a file to a local file, uploads a local file into the folder and deletes files.
 */
public class ConfigFilemanager extends ConfigFrame
                               implements ActionListener
{
  /**
   * Must stay aligned with lstFiles: line i of the list shows arrFiles[i].
   */
  private RemoteFile arrFiles[] = new RemoteFile[0];   // the entries shown in lstFiles

  private TextField txtPath = new TextField("", 50);
  private List lstFiles = new List(20);
  private Button btnUp = new Button("Up");
  private Button btnRefresh = new Button("Refresh");
  private Button btnDownload = new Button("Download");
  private Button btnUpload = new Button("Upload");
  private Button btnDelete = new Button("Delete");
  private Button btnHelp = new Button("Help");

  public ConfigFilemanager()
  {
    super();
    setName("ConfigFilemanager");
    setTitle("File manager");

    Panel pnlPath = new Panel(new BorderLayout());
    pnlPath.add(new Label("Folder"), BorderLayout.WEST);
    pnlPath.add(txtPath, BorderLayout.CENTER);
    pnlPath.add(btnUp, BorderLayout.EAST);

    StructurePanel spnlFiles = new StructurePanel();
    spnlFiles.setBorderText("Files on the server");
    spnlFiles.setLayout(new BorderLayout());
    spnlFiles.add(pnlPath, BorderLayout.NORTH);
    spnlFiles.add(lstFiles, BorderLayout.CENTER);

    Panel pnlButtons = new Panel();
    pnlButtons.add(btnRefresh);
    pnlButtons.add(btnDownload);
    pnlButtons.add(btnUpload);
    pnlButtons.add(btnDelete);
    pnlButtons.add(btnHelp);

    setLayout(new BorderLayout());
    add(spnlFiles, BorderLayout.CENTER);
    add(pnlButtons, BorderLayout.SOUTH);

    // Enter in the path field and Refresh both list the typed path; a double click or Enter on the
    // list arrives as an action event of lstFiles.
    txtPath.addActionListener(this);
    lstFiles.addActionListener(this);
    btnUp.addActionListener(this);
    btnRefresh.addActionListener(this);
    btnDownload.addActionListener(this);
    btnUpload.addActionListener(this);
    btnDelete.addActionListener(this);
    btnHelp.addActionListener(this);
    hideOnClose();
    init();
  }

  public void actionPerformed(ActionEvent e)
  {
    try
    {
      Object src = e.getSource();
      // Each source is compared on its own, and every registered component matches exactly one
      // branch.
      if (src == txtPath || src == btnRefresh)
        refreshFileList();
      if (src == lstFiles)
        lstFiles_ActionEvents();
      if (src == btnUp)
        btnUp_ActionEvents();
      if (src == btnDownload)
        btnDownload_ActionEvents();
      if (src == btnUpload)
        btnUpload_ActionEvents();
      if (src == btnDelete)
        btnDelete_ActionEvents();
      if (src == btnHelp)
        frmHelp.showHelp(this);
    }
    catch (Throwable t)
    { handleException(t); }
  }

  public void btnDelete_ActionEvents()
  {
    RemoteFile rf = getSelectedFile();
    if (rf == null)
      return;
    // The question shows the full server path, not just the name.
    if (!MessageBox.OK_CANCEL(this, "", "Are you sure to delete '" + rf.strPath + "' ?"))
      return;
    smManager.fileDelete(rf.strPath);
    refreshFileList();
  }

  /**
   * Copies the selected server file to a local file chosen by the user.
   */
  public void btnDownload_ActionEvents() throws IOException
  {
    RemoteFile rf = getSelectedFile();
    if (rf == null)
      return;
    // Folders are refused; only single files are streamed.
    if (rf.blnDirectory)
    {
      MessageBox.OK(this, "Error", "Only files can be downloaded");
      return;
    }
    FileDialog fd = new FileDialog(this, "Download " + rf.strName, FileDialog.SAVE);
    fd.setFile(rf.strName);
    fd.setVisible(true);
    // A null file name means the user cancelled the dialog.
    if (fd.getFile() == null)
      return;
    FileOutputStream fos = null;
    try
    {
      fos = new FileOutputStream(new File(fd.getDirectory(), fd.getFile()));
      // The server content is written straight into the local stream, and the finally block closes
      // it even when the transfer fails.
      smManager.fileLoad(rf.strPath, fos);
    }
    finally
    { Helper.close(fos); }
  }

  public void btnUp_ActionEvents()
  {
    // The parent comes from java.io.File, so "/data/mail" gives "/data"; at a root or with an
    // empty path getParent is null and nothing changes.
    String s = new File(txtPath.getText()).getParent();
    if (s == null)
      return;
    txtPath.setText(s);
    refreshFileList();
  }

  /**
   * Copies a local file chosen by the user into the shown server folder.
   */
  public void btnUpload_ActionEvents() throws IOException
  {
    FileDialog fd = new FileDialog(this, "Upload", FileDialog.LOAD);
    fd.setVisible(true);
    if (fd.getFile() == null)
      return;
    FileInputStream fis = null;
    try
    {
      fis = new FileInputStream(new File(fd.getDirectory(), fd.getFile()));
      // The server path joins the shown folder and the local file name with java.io.File, so
      // folder "/data" and "a.txt" give "/data/a.txt" using the local separator.
      smManager.fileSave(new File(txtPath.getText(), fd.getFile()).getPath(), fis);
    }
    finally
    { Helper.close(fis); }
    // Reached only when the upload did not throw, since it follows the finally block.
    refreshFileList();
  }

  private RemoteFile getSelectedFile()
  {
    int i = lstFiles.getSelectedIndex();
    // No selection shows a message and yields null, so callers simply return.
    if (i == -1)
    {
      MessageBox.OK(this, "Error", "Please select a file first");
      return null;
    }
    return arrFiles[i];
  }

  /**
   * Double click: enters a folder.
   */
  public void lstFiles_ActionEvents()
  {
    int i = lstFiles.getSelectedIndex();
    // A double click on a plain file does nothing; only folders are entered.
    if (i == -1 || !arrFiles[i].blnDirectory)
      return;
    txtPath.setText(arrFiles[i].strPath);
    refreshFileList();
  }

  /**
   * The file manager is for the supervisor only.
   */
  public void mtaEvent(MTAEvent e)
  {
    // Hides the window when the new privilege is below PRIVILEGE_SUPERUSER, then passes the event
    // on.
    if ((e instanceof PrivilegeChanged) && intRM_Privilege < UserRecord.PRIVILEGE_SUPERUSER)
      setVisible(false);
    super.mtaEvent(e);
  }

  /**
   * Lists the folder in txtPath ("" is the working folder of the server) and shows its
   * absolute path.
   */
  void refreshFileList()
  {
    lstFiles.removeAll();
    // Emptied together with the list before the server call, so if fileList throws, both stay
    // empty and no stale entry can be picked.
    arrFiles = new RemoteFile[0];
    RemoteFile rfs[] = smManager.fileList(txtPath.getText());
    // Replaces the typed text with the path the server reports for it, so relative input such as
    // "" turns into the absolute folder shown.
    txtPath.setText(smManager.fileGet(txtPath.getText()).strPath);
    for (int i = 0; i < rfs.length; i++)
    {
      // Folders appear as "[name]" with their date; files show name, formatted size and date.
      if (rfs[i].blnDirectory)
        lstFiles.add("[" + rfs[i].strName + "]   " + Helper.formatDateTime(rfs[i].lngLastModified));
      else
        lstFiles.add(rfs[i].strName + "   " + Helper.formatMemoryString(rfs[i].lngLength) + "   "
                     + Helper.formatDateTime(rfs[i].lngLastModified));
    }
    // Assigned only after every line was added, so arrFiles and lstFiles have the same length.
    arrFiles = rfs;
  }

  public void setVisible(boolean b)
  {
    // Showing is refused below PRIVILEGE_SUPERUSER; each show lists the current folder again.
    if (b && intRM_Privilege < UserRecord.PRIVILEGE_SUPERUSER)
      return;
    super.setVisible(b);
    if (b)
    {
      try
      {
        refreshFileList();
      }
      catch (Throwable t)
      { handleException(t); }
    }
  }
}
