package com.norralix.raise.engine;

import com.norralix.raise.framework.RaiseAppletContext;

import java.awt.Image;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class SocketTalker implements Talker,RemoteCutPaster {
	private RaiseAppletContext raise;
	private String configurationId;
	private Map images;
	private Socket clientSocket;
	private DataOutputStream outStream;
	private boolean isSocketOkay = false;
	private String myServer;
	private int myPort;
	private String sCopyBuf;
	static int imageNumber = 0;	//request counter, sent with GETIMAGE

	public SocketTalker(RaiseAppletContext raise,String configurationId,String server, int port) {
		this.raise = raise;
		myServer = server;
		myPort = port;
		this.configurationId = configurationId;
		images = new HashMap();
		
		openClientSocketConnection(myServer,myPort);
		
	}

	protected void trace(String message)
	{
		raise.logMessage(myServer+", port:"+myPort+", "+message);
	}
	public RemoteCutPaster getRemoteCutPaster()
	{
		return this;
	}
	public String GetPaste()
	{
		return getPasteString();
	}
	public synchronized String getPasteString()
	{
		String sPaste = null;
		
		imageNumber++;
		sendString("REMPASTE");
		Object lock = new Object();
		SocketReader reader = new SocketReader(this,null,lock,true);	//data reader
		
		if(reader.readerOK())
		{
			synchronized(lock)
			{
				try {
					reader.start();
					lock.wait();
				} catch (InterruptedException e) {
					raise.logMessage("InterruptedException exception in getPasteString: "); 
				}

				sPaste = reader.getPasteString();
			}
		}
		else
			raise.logMessage("SocketReader NOT OK in getImageDocRelative. Can't Start!!");

		return sPaste;
	}

	
	public void Copy(String sText)
	{
		sCopyBuf = sText;
		if(sCopyBuf != null)
		{
			String sCommand = "REMCOPY:" + sCopyBuf;
			this.executeCommand(sCommand,false);
		}
	}
		
	private void openClientSocketConnection(String server,int port) {
		try {			
			clientSocket = new Socket(server, port);
			outStream = new DataOutputStream(clientSocket.getOutputStream());
			isSocketOkay = true;
		} catch (Exception e) {
			System.err.println("Unable to open socket connection");
			clientSocket = null;
			outStream = null;
		}
	}


	/* Send a string to server and, if asked, block until
	 * the reader thread has parsed the server's response.
	 */
	private EngineResult executeCommand(String command,boolean bWaitForResult) {
		sendString(command);
		EngineResult engResult = null;

		if(bWaitForResult)
		{
			Object lock = new Object();
			SocketReader reader = new SocketReader(this,null,lock,false);
			if(reader.readerOK())
			{
				synchronized(lock)
				{
					try {
						reader.start();
						lock.wait();
					} catch (InterruptedException e) {
						raise.logMessage("InterruptedException exception in doCommand: " + command); 
					}
				}
			}
			else
				raise.logMessage("SocketReader NOT OK. Can't Start!!");

			engResult = reader.getResult();
		}
		else
		{
			engResult = new EngineResult();
		}
		return engResult;
	}

	/**
	 * @see com.norralix.raise.engine.Talker#executeCommand(java.lang.String)
	 */
	public synchronized EngineResult executeCommand(String command) {
		return executeCommand(command,true);
	}

	// doCommand without any server reply processing.
	// Second arg false signifies that.
	public void doExternalJump(String command)
	{
		executeCommand(command,false);
	}
	
	/**
	 * @see com.norralix.raise.engine.Talker#shutDown()
	 */
	public synchronized void shutDown() {
		clearImageCache();
		try
		{
			if(clientSocket != null)
				clientSocket.close();
		}
		catch(Exception e)
		{
			System.out.println("Exception in SocketTalker shutDown");
			e.printStackTrace();
		}
	}

	private void clearImageCache() {
		images.clear();
	}

	
	private void sendString(String sCmd)
	{
		if(outStream != null)
		{
			String message = sCmd + "\u0000";
			try {
			    outStream.writeBytes(message);
			    outStream.flush();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	
	/* Blocks the caller thread until the reader thread has
	 * received the image bytes from the server. Results are
	 * cached per image name, including failed (null) loads.
	 */
	public synchronized Image findImage(String image) 
	{
		if(images.containsKey(image)) {
			return (Image) images.get(image);
		}
		if (image == null) {
			return null;
		} 
		
		Image anImage = null;
		imageNumber++;
		String sCmd = "GETIMAGE(" +imageNumber + "):";
		
		sendString(sCmd + image);

		Object lock = new Object();
		SocketReader reader = new SocketReader(this,image,lock,false);	//image data reader
		

		if(reader.readerOK())
		{
			synchronized(lock)
			{
				try {
					reader.start();
					lock.wait();
				} catch (InterruptedException e) {
					raise.logMessage("InterruptedException exception in getImageDocRelative: " + image); 
				}

				anImage = reader.imageLoaded;
			}
		}
		else
			raise.logMessage("SocketReader NOT OK in getImageDocRelative. Can't Start!!");


		images.put(image, anImage);
		return anImage;
		
	}
	
	
	//Check to see whether there are any bytes available for reading
	//from socket.
	public void checkIfReturnSockEmpty()
	{
		int bytesAvail = 0;
		try
		{
			BufferedInputStream bufInStrm = new BufferedInputStream(clientSocket.getInputStream());
			bytesAvail = bufInStrm.available();
			if(bytesAvail > 0)
				raise.logMessage( "RETURN SOCKET NOT EMPTY. Number of bytes avail: "+bytesAvail);
			else
				raise.logMessage( "Sock check OK");
		}
		catch(IOException e)
		{
			raise.logMessage( "IOException checking for empty sock");
			
		}

	}
	
	public static class SocketReader extends Thread
	{
		private InputStream inputStrm;
		private boolean bReaderOK;
		private String imageToLoad;
		private Object lock;
		boolean bImageReady;
		Image imageLoaded;
		EngineResult result;
		Vector vectoredContent;
		private boolean bSimplePaste;
		private String sPasteString;

		private final SocketTalker owner;

		public SocketReader(SocketTalker parent, String whatImageToLoad, Object semaphore, boolean bReadPaste)
		{
			owner = parent;
			bReaderOK = false;
			bImageReady = false;
			imageLoaded = null;
			result = null;
			vectoredContent = null;
			bSimplePaste = false;
			sPasteString = null;
			if (bReadPaste)
				bSimplePaste = true;
		    imageToLoad = whatImageToLoad;
		    lock = semaphore;
		    try {
		    	inputStrm = owner.clientSocket.getInputStream();
		    	bReaderOK = true;
		    }
		    catch(Exception e) {
		    	e.printStackTrace();
		    	result = new EngineResult();	//the command's result says why it failed
		    	EngineMessenger.copyErrorIntoResult(result, e);
		    }

		}
		
		public EngineResult getResult()
		{ 
			return result;
		}
		
		public boolean readerOK()
		{
			return bReaderOK;
		}
		
		public String getPasteString()
		{
			return sPasteString;
		}
		
		public void run()
		{

			if(bSimplePaste)
			{
				sPasteString = null;
				synchronized(lock){
					this.readPaste();

					lock.notify();
				}
			}
			else 
				if(imageToLoad != null)
				{
					synchronized(lock){
						this.readImage();

						lock.notify();
						imageToLoad = null;
					}
				}
			else
			{
				synchronized(lock){
					BufferedReader resultFromCommand  = new BufferedReader(new InputStreamReader(inputStrm));
					this.result = new EngineResult();
					{
						try
						{
							populateResultFromStream(resultFromCommand, result);
						}
						catch(Exception e)
						{
							owner.raise.logMessage("Error reading from socket");
							EngineMessenger.copyErrorIntoResult(result, e);
						}
					}	

					lock.notify();
				}
			}
			
			
		}
	
		private void populateResultFromStream(BufferedReader buffReader,EngineResult engineResult) throws IOException
		{
			int nLength = -1;
			StateGroup currentStateGroup = null;
			String line = buffReader.readLine();
			while(line != null) 
			{
				line = line.trim();
				nLength = line.length();
				if(nLength > 0)
				{
					if (line.charAt(0) == '<') 
					{
						if (nLength > 1 && line.charAt(1) == '/')
							break;
					} 
					else if (line.charAt(0) == '[') 
					{
						if(line.charAt(nLength-1) == ']')
						{
							String rawHeaderKey = line.substring(1,nLength-1);
							currentStateGroup = new StateGroup(rawHeaderKey);
							engineResult.add(currentStateGroup);
						}
						else
						{
							engineResult.invalidate();
							String msg = "Malformed Header Key: " + line;
							owner.raise.logMessage(msg);
							break;
						}
					}
					else 
					{
						if(currentStateGroup != null)
							currentStateGroup.addKeyValueFromString(line);
						else
							engineResult.addKeyValueFromString(line);
					}
				}
				line = buffReader.readLine();
			}
		}
		
		private void readPaste()
		{
			int nBytesRead = 0;
			BufferedInputStream bufInStrm = new BufferedInputStream(inputStrm);
			
			final int nPackHeaderSize = 4;
			byte[] packLenBytes = new byte[nPackHeaderSize];
			
			nBytesRead = readBytes(bufInStrm, packLenBytes, 0, nPackHeaderSize,false);
			if(nBytesRead == nPackHeaderSize)
			{
				int iBytesTotal = FourBytesToInt(packLenBytes);
				
				if(iBytesTotal > 0)
				{
					byte[] buffer = readPacket(bufInStrm, iBytesTotal);

					if (buffer != null)
					{
							try {
								sPasteString = new String(buffer,0,buffer.length,"US-ASCII");
							} catch (UnsupportedEncodingException e) {
								System.out.println("Paste caught UnsupportedCodingException");
							}
					}
				}
			}
		}
		
		private void readImage()
		{
			int nBytesRead = 0;
			BufferedInputStream bufInStrm = new BufferedInputStream(inputStrm);
			
			final int nPackHeaderSize = 4;
			byte[] packLenBytes = new byte[nPackHeaderSize];
			
			nBytesRead = readBytes(bufInStrm, packLenBytes, 0, nPackHeaderSize,false);
			if(nBytesRead == nPackHeaderSize)
			{
				int iBytesTotal = FourBytesToInt(packLenBytes);
				
				if(iBytesTotal > 0)
				{
					byte[] buffer = readPacket(bufInStrm, iBytesTotal);
					if(buffer != null)
						imageLoaded = owner.raise.buildImageFromBytes(buffer);
				}
			}
		}
		//reads a packet of the announced length (> 0), growing the buffer
		//only as bytes actually arrive; null if the packet is incomplete.
		private byte[] readPacket(BufferedInputStream stream, int iBytesTotal)
		{
			ByteArrayOutputStream collected = new ByteArrayOutputStream();
			byte[] chunk = new byte[Math.min(iBytesTotal, 8192)];
			int nTot = 0;
			int nLastRead = 1;		//==1 force into loop the first time
			while(nLastRead > 0 && nTot < iBytesTotal)
			{
				nLastRead = readBytes(stream, chunk, 0, Math.min(chunk.length, iBytesTotal-nTot),true);
				if(nLastRead > 0)
				{
					collected.write(chunk, 0, nLastRead);
					nTot += nLastRead;
				}
			}
			if(nTot > 0 && nTot == iBytesTotal)
				return collected.toByteArray();
			return null;
		}
		private int readBytes(BufferedInputStream stream, byte[] buffer, int iOffset,int nLength,boolean bWaitForOne)
		{
			int nBytesRead = 0;
			if(nLength <= 0)
			{
				owner.raise.logMessage("readBytes asked to read 0 bytes!!!");
				return nBytesRead;
			}

			//we will try to read the whole length, even though actual bytes
			//may begin to arrive while socket client is still sending them.
			//We wait 200 milliseconds each time we find the socket empty.
			//Combining 200 millisecond sleep and 10 attempts to wait we get 
			//wait of ~2 seconds.
			int nWaitMS = 200;
			int nWaitCountLimit = 10;
			
			int nIncompleteWaitCount = 0;
			int nCurAvail = 0;
			int nWaitSpotLen = nLength;

			if(bWaitForOne)
				nWaitSpotLen = 1;
			
			while(nCurAvail < nWaitSpotLen  && nIncompleteWaitCount < nWaitCountLimit)
			{
				try {
					nCurAvail = stream.available();

					if(nCurAvail < nWaitSpotLen)
					{
						try {
							Thread.sleep(nWaitMS);
							nIncompleteWaitCount++;
						} catch (InterruptedException e) {
	
							owner.raise.logMessage("sleep interrupted!");
						}
					}

				} catch (IOException e) {
					nCurAvail = 0;
					nIncompleteWaitCount = nWaitCountLimit;

					owner.raise.logMessage("IOException in readBytes available call");
				}
			}
			if (nCurAvail >= nWaitSpotLen)		//available, not length!!!
			{
				try {
				
					nBytesRead = stream.read(buffer, iOffset, nLength);

				} catch (IOException e) {
					owner.raise.logMessage("IOException in readBytes read call");
					nBytesRead = 0;
				}
			}
			else 
			{
				owner.raise.logMessage("readBytes failed. not enough bytes available: "+nCurAvail);
			}
			return nBytesRead;
		}
	
	    private int FourBytesToInt(byte[] bFour)
	    {
	    	int i = 0;
	    	int j = 0;
	    	i +=   unsignedByteToInt(bFour[j++])  << 0;
	    	i +=   unsignedByteToInt(bFour[j++])  << 8;
	    	i +=   unsignedByteToInt(bFour[j++])  << 16;
	    	i +=   unsignedByteToInt(bFour[j++])  << 24;
	    	return i;
	    }
		private int unsignedByteToInt(byte mybyte)
		{
		   return mybyte & 0xFF;
		}
	}
	

	
}
