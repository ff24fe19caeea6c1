package net.welvora.storage;

import de.norvania.util.LogContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.welvora.config.Configuration;
import net.welvora.event.ForceFetchmailEvent;
import net.welvora.event.MTAEventQueue;
import net.welvora.event.RestartEvent;
import net.welvora.event.RestartFullyEvent;
import net.welvora.event.ShutdownEvent;
import net.welvora.io.RemoteFile;
import net.welvora.util.Helper;

/**
 * Base of the storage managers running in the server's own process (such
 * as FileStorage). It does what is the same for all of them: the admin
 * commands become events for the server, the file commands work on the
 * local file system, log and statistics come from the running server.
 * The file commands never close the stream they are given: over the remote
 * protocol it is the connection's stream.
 */
public abstract class LocalStorageManager extends StorageManager {

  public LocalStorageManager(LogContext logContext, Configuration cnfConfig) {
    super(logContext, cnfConfig);
  }

  protected void adminForceFetchmail_Impl() throws Throwable {
    MTAEventQueue.postEvent(new ForceFetchmailEvent());
  }

  protected void adminFullRestart_Impl() throws Throwable {
    MTAEventQueue.postEvent(new RestartFullyEvent());
  }

  protected void adminRestart_Impl() throws Throwable {
    MTAEventQueue.postEvent(new RestartEvent());
  }

  protected void adminShutdown_Impl() throws Throwable {
    MTAEventQueue.postEvent(new ShutdownEvent());
  }

  /**
   * Copies until end of input. out is neither flushed nor closed here, because the caller owns it.
   */
  private void copy(InputStream in, OutputStream out) throws IOException {
    byte buffer[] = new byte[4096];
    int intRead = 0;
    while ((intRead = in.read(buffer)) != -1) {
      out.write(buffer, 0, intRead);
    }
  }

  protected void fileDelete_Impl(String strFile) throws Throwable {
    // File.delete gives false both for a missing file and for one it cannot remove, and both
    // become the same IOException.
    if (!new File(strFile).delete()) {
      throw new IOException("Cannot delete " + strFile);
    }
  }

  /**
   * null if the file doesn't exist. "" is the working folder.
   */
  protected RemoteFile fileGet_Impl(String strPath) throws Throwable {
    // getAbsoluteFile makes "" name the working folder. new File("") on its own reports that it
    // doesn't exist.
    File fl = new File(strPath).getAbsoluteFile();
    if (!fl.exists()) return null;
    return new RemoteFile(fl);
  }

  /**
   * The entries of a folder. "" is the working folder.
   */
  protected RemoteFile[] fileList_Impl(String strPath) throws Throwable {
    File fl[] = new File(strPath).getAbsoluteFile().listFiles();
    // listFiles gives null when the path is no folder or cannot be read. An empty folder gives an
    // empty array, not an exception.
    if (fl == null) {
      throw new IOException("Cannot list " + strPath);
    }
    RemoteFile rf[] = new RemoteFile[fl.length];
    for (int i = 0; i < fl.length; i++) {
      rf[i] = new RemoteFile(fl[i]);
    }
    return rf;
  }

  protected void fileLoad_Impl(String strFile, OutputStream out) throws Throwable {
    InputStream in = null;
    try {
      in = new FileInputStream(strFile);
      copy(in, out);
    } finally {
      Helper.close(in);
    }
  }

  protected void fileSave_Impl(String strFile, InputStream in) throws Throwable {
    OutputStream out = null;
    try {
      // An existing file is overwritten from its start. in stays open.
      out = new FileOutputStream(strFile);
      copy(in, out);
    } finally {
      Helper.close(out);
    }
  }

  protected String[] logGet_Impl() throws Throwable {
    return logContext.getLogBuffer();
  }

  protected StatisticsRecord statsGet_Impl() throws Throwable {
    // This is the server's own statistics object, not a copy.
    return cnfConfig.statrec;
  }

}
