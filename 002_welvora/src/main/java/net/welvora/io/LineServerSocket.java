package net.welvora.io;

import de.norvania.util.LockObject;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import net.welvora.util.Helper;

public class LineServerSocket {

	// ---------------------------------------------------------------------------------------------------------------------
	// Description: Server socket which returns line socket
	// ---------------------------------------------------------------------------------------------------------------------


	// ---------------------------------------------------------------------------------------------------------------------
	// Variables
	// ---------------------------------------------------------------------------------------------------------------------

	/**
	 * Server socket
	 */
	private ServerSocket ssok = null;
	
	/**
	 * Disposed
	 */
	private boolean blnDisposed = false;
	
	/**
	 * A thread is inside accept(), so close() has to wait for it
	 */
	private boolean blnAccepting = false;
	
	/**
	 * Accept thread interruptioner
	 */
	private LockObject objLock = new LockObject();
	

	// ---------------------------------------------------------------------------------------------------------------------
	// Construction / Destruction
	// ---------------------------------------------------------------------------------------------------------------------

	/**
	 * Constructs the server socket
	 * @param port TCPIP port
	 * @exception IOException constructes error
	 */
	public LineServerSocket(int port) throws IOException {
		// Binds immediately; a port already in use raises IOException from the constructor.
		ssok = new ServerSocket(port);
	}

	/**
	 * Constructs the server socket
	 * @param port TCPIP port
	 * @param backlog backlog
	 * @exception IOException constructes error
	 */
	public LineServerSocket(int port, int backlog) throws IOException {
		ssok = new ServerSocket(port, backlog);
	}

	/**
	 * Constructs the server socket
	 * @param port TCPIP port
	 * @param backlog backlog
	 * @param bindAddr address
	 * @exception IOException constructes error
	 */
	public LineServerSocket(int port, int backlog, InetAddress bindAddr) throws IOException {
		ssok = new ServerSocket(port, backlog, bindAddr);
	}


	// ---------------------------------------------------------------------------------------------------------------------
	// Public methods
	// ---------------------------------------------------------------------------------------------------------------------

	/**
	 * Accept incoming connection
	 * @return line socket or null, if socket was closed
	 * @exception IOException general socket error occured
	 */
	public LineSocket accept() throws IOException {
		synchronized (this) {
			if (blnDisposed) {
				return null;
			}
			blnAccepting = true;
		}
		
		Socket s = null;
		
		try { 
			// A blocked accept() is woken by close(), which opens a throwaway connection to this
			// port; the disposed flag then tells it to return null instead of handing out that
			// socket.
			s = ssok.accept();
		} catch (IOException ex) {
			// A failure while not disposed goes to the caller; after close() it ends below.
			synchronized (this) {
				if (!blnDisposed) {
					blnAccepting = false;
					throw ex;
				}
			}
		}
		
		// close() waits on objLock until this branch notifies it, so the server socket is closed
		// only after the accept loop has let go of it.
		synchronized (this) {
			blnAccepting = false;
			if (blnDisposed) {
				Helper.close(s);
				objLock.lo_notify();
				return null;
			}
		}
		
		return new LineSocket(s);
	}
	
	/**
	 * Kills the server socket
	 * @exception IOException general socket error occured
	 */
	public void close() throws IOException {
		boolean blnWait = false;
		synchronized (this) {
			if (blnDisposed) {
				return;
			}
			
			blnDisposed = true;
			blnWait = blnAccepting;
		}

		// Interrupt accept
		String strAddress = this.getInetAddress().getHostAddress();
		// A wildcard bind cannot be connected to, so the wake-up connection goes to the local host
		// address, or to loopback if that lookup fails.
		if (strAddress.equals("0.0.0.0")) {
			try {			
				strAddress = InetAddress.getLocalHost().getHostAddress();
			} catch (Throwable t) {
				strAddress = "127.0.0.1";
			};
		} 
		try {
			// The connection only serves to return the pending accept(); it is closed at once.
			Helper.close(new Socket(strAddress, this.getLocalPort()));
		} catch (Throwable t) {
			// No wake-up connection: closing the server socket ends the pending accept()
			Helper.close(ssok);
		}
		
		// Blocks until accept() notifies, if a thread was inside accept().
		if (blnWait) {
			objLock.lo_wait();
		}
		objLock.dispose();
		objLock = null;
		Helper.close(ssok);
	}


	// ---------------------------------------------------------------------------------------------------------------------
	// Overrides
	// ---------------------------------------------------------------------------------------------------------------------

	/**
	 * Destroy
	 * @exception Throwable error occured
	 */
	protected void finalize() throws Throwable {
		close();
	}

	
	// ---------------------------------------------------------------------------------------------------------------------
	// Properties
	// ---------------------------------------------------------------------------------------------------------------------

	/**
	 * Returns the socket address
	 * @return address
	 */
	public InetAddress getInetAddress() {
		return ssok.getInetAddress();
	}
	
	/**
	 * Returns the socket port
	 * @return local port
	 */
	public int getLocalPort() {
		return ssok.getLocalPort();
	}

	/**
	 * Returns string representation
	 * @return string
	 */
	public String toString() {
		return new StringBuffer("LineServerSocket[addr=").append(getInetAddress()).append(", localport=").append(getLocalPort()).append("]").toString();
	}
	
}
