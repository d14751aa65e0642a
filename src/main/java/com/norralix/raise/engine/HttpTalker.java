/*
 * Sends engine commands to URLs resolved against the applet's base address and parses the text
 * reply into an EngineResult of key/value data and named state groups. Failures while connecting
 * or reading are folded into the result rather than thrown. Images and documents are also resolved
 * against the same base.
 */
package com.norralix.raise.engine;

import com.norralix.raise.framework.RaiseAppletContext;

import java.awt.Image;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpTalker implements Talker {

  private RaiseAppletContext raise;
  private String configurationId;

  public HttpTalker(RaiseAppletContext raise, String configurationId) {

		super();
    this.raise = raise;
    this.configurationId = configurationId;
  }
  
	/*
		this Talker type has no scrap pad functionality
	*/
	
  public RemoteCutPaster getRemoteCutPaster() {

    return null;
  }

  /**
   * A failure part-way through reading keeps the groups and pairs parsed so far and adds the
   * failed status to them; the finally block closes the stream.
   */
  public EngineResult executeCommand(String command) {

    EngineResult result = new EngineResult();
    BufferedReader inputStream = null;

    try {

      URL urlServlet = new URL(raise.getAppBase(), raise.getUrlString(command));
      InputStream in = urlServlet.openStream();
      // With no charset given, InputStreamReader decodes the reply with the platform default
      // charset.
      inputStream = new BufferedReader(new InputStreamReader(in));

      populateResultFromStream(inputStream, result);
    }
    catch(Exception e) {
      EngineMessenger.copyErrorIntoResult(result, e);
    }
    finally {
      closeStream(inputStream);
    }

    return (result);
  }

  private void closeStream(BufferedReader in) {

    try {
      if (in != null) {
        in.close();
      }
    }
    catch (IOException i) {
    }
  }

  public Image findImage(String location) {

    if (location == null)
      return null;

    // If the location cannot be resolved, url stays null and loadURLImage receives that null.
    URL url = null;
    try {
      url = new URL(raise.getAppBase(), location);
    }
    catch (Exception myException) {
      System.out.println("Exception in getImageDocRelative");
    }
    return raise.loadURLImage(url);
  }

  public void doExternalJump(String command) {
    try {

      URL url = new URL(raise.getAppBase(), raise.getUrlString(command));
      // _self replaces the document in the applet's own frame.
      raise.appShowDocument(url,"_self");
    }
    catch(MalformedURLException e) {
      System.out.println("MalformedURLException in doExternalJump");
    }
  }

  // lines in [brackets] start a new state group, key=value lines go to the
  // current group (or the result before any group), a closing tag ends parsing
  private void populateResultFromStream(BufferedReader inputStream, 
                                        EngineResult result) 
     throws IOException {

    // For example, the lines status=success, [PG], x=1 and </body> put status into the result
    // data, put x=1 into a new group PG, and stop at the closing tag; a line starting with < but
    // not </ is ignored.
    StateGroup currentGroup = null;
    int len;

    String line;
    while ((line = inputStream.readLine()) != null) {

      line = line.trim();
      len = line.length();

      if (len <= 0) continue;

      if (line.charAt(0) == '<') {
        if (len > 1 && line.charAt(1) == '/') break;
      }
      else if (line.charAt(0) == '[') {
        if (line.charAt(len-1) == ']') {
          String groupName = line.substring(1,len-1);
          currentGroup = new StateGroup(groupName);
          result.add(currentGroup);
        }
        else {
				  // A header without a closing bracket marks the result as not okay but starts no
				  // group, so the lines after it still go to the previous group or to the result.
				  result.invalidate();
          String err = "Malformed Header Key: "+line;
          raise.logMessage(err);
        }
      }
      else if (currentGroup != null) {
        currentGroup.addKeyValueFromString(line);
      }
      else {
        result.addKeyValueFromString(line);
      }

    }
  }

  public void shutDown() { }
}
