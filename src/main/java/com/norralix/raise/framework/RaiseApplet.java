/*
 * Base applet that reads its page parameters, shows a loading screen, builds a form supplied by a
 * subclass and swaps that form in once a background loader finishes. init reads the server URL,
 * configuration id, photo and presentation settings and an optional port. start sets up the
 * wait-cursor glass pane, look and feel and loading screen, then runs a LoaderThread whose
 * callback starts the form and later shows it. Server traffic goes through one lazily created
 * Talker: a socket talker to localhost when a positive port was given, an HTTP talker otherwise.
 * stop shuts it down and discards the form.
 */
package com.norralix.raise.framework;

import com.norralix.raise.engine.EngineResult;
import com.norralix.raise.engine.HttpTalker;
import com.norralix.raise.engine.RemoteCutPaster;
import com.norralix.raise.engine.SocketTalker;
import com.norralix.raise.engine.Talker;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JApplet;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public abstract class RaiseApplet extends JApplet implements RaiseAppletContext {
   	private boolean shouldLeaveCrumbs = true;
    private RaiseForm form;
    private URL urlDocBase;
    /**
     * init replaces these defaults with getParameter results, which are null when the page omits a
     * parameter.
     */
    private String configurationUrl = "";
    private String configurationId = "";
    private String defaultPhotograph = "";
    private boolean isPhotoShown = false;
    private Talker talker;
    /**
     * Zero selects HTTP; a positive value from the port parameter switches the talker to sockets.
     */
    private int portNumber = 0;
    /**
     * Created in start and cleared in destroyForm; the wait-cursor methods use it, so they need
     * start to have run.
     */
    private WaitingGlassPane waitingGlassPane;
    
    private void makePresentationAdjustments(){
       // Only the values 1 and 2 change anything; any other or missing value keeps the current
       // UIConstants colours.
       String param = getParameter( "presentation" );
       if( "1".equalsIgnoreCase(param)) SetPresentationOption1();
       if( "2".equalsIgnoreCase(param)) SetPresentationOption2();
    }
    
    /**
     * Various and sundry color changes.
     */
    private void SetPresentationOption1(){

       Color bkCol = new Color( 0, 100, 225 );
       Color white = Color.white;

       // These assignments go to static fields of UIConstants, so every later reader of those
       // fields sees the new colours.
       UIConstants.bkColRAConfig   = bkCol;
       UIConstants.bkColGrpHdr     = bkCol;
       UIConstants.bkColSelHdrs    = bkCol;

       UIConstants.bkColValPanel = white;
       UIConstants.bkColConfigSP = white;
       UIConstants.bkColSelectSP = UIConstants.bkColConfigSP;
       UIConstants.bkColEnumSelPnl   = UIConstants.bkColConfigSP;

       UIConstants.bkColAttDesc   = white;
       UIConstants.bkColAttVal1   = white;
       UIConstants.bkColAttVal2   = white;

       UIConstants.fgNoSelectLabel = new Color( 200, 0, 0 );

    }

    private void SetPresentationOption2(){
       // Option 2 starts from option 1 and then overrides only the three header backgrounds.
       SetPresentationOption1();
       UIConstants.bkColRAConfig   = UIConstants.colRockwellRed;
       UIConstants.bkColGrpHdr     = UIConstants.colRockwellRed;
       UIConstants.bkColSelHdrs    = UIConstants.colRockwellRed;
    }
    
    public void init() {
        showStatus("Initializing...");

        this.urlDocBase = this.getUrlDocumentBase();

        this.configurationUrl = this.getParameter("myServer");
        this.configurationId = this.getParameter("CID");
        // Any value but YES, in any letter case, and a missing parameter both leave photos off.
        this.isPhotoShown = "YES".equalsIgnoreCase(this.getParameter("photo"));
        this.defaultPhotograph = this.getParameter("defaultPhoto");
        makePresentationAdjustments();

        // Must follow reading CID, because it only makes up an id when CID was absent.
        extractSocketInfo();
    }
    
    private void extractSocketInfo() {
        String val = getParameter("port");
        if(val != null) {
			// A non-numeric port throws NumberFormatException out of init.
			Integer iVal = new Integer(val);
			int port = iVal.intValue();
			if(port > 0) {
				portNumber = port;
				// With port 8000 and no CID parameter, the id becomes CfgAtPort8000.
				if(configurationId == null){
					configurationId = "CfgAtPort";
					configurationId += iVal.toString();
				}
			}
		}
    }

	private boolean isUsingSockets() {
		return portNumber > 0;
	}
    
    /**
     * Synchronized so that all callers share one talker; its kind is fixed by portNumber at first
     * use.
     */
    private synchronized Talker getTalker() {
        if (talker == null) {
			if(isUsingSockets()) {
				this.talker = new SocketTalker(this, configurationId, "localhost", portNumber);
			} else {
				this.talker = new HttpTalker(this, configurationId);
			}
        }
        return this.talker; 
    }
    
    public RemoteCutPaster getRemoteCutPaster() {
        return this.getTalker().getRemoteCutPaster();
    }

    /**
     * The document base is cut back to its directory only when it has a query string: a base
     * ending in /app/page.html?x=1 becomes one ending in /app/, while one without ? is returned
     * unchanged.
     */
    private URL getUrlDocumentBase() {
        URL url = null;

        try {
            url = getDocumentBase();
            String urlStr = url.toExternalForm();
            int idx = urlStr.indexOf('?');
            if (idx > -1) {
                urlStr = urlStr.substring(0, idx);
                idx = urlStr.lastIndexOf('/');
                if (idx > -1) {
                    urlStr = urlStr.substring(0, idx+1);
                    url = new URL(urlStr);
                }
            }
        } catch (MalformedURLException ex) {
            // If the rebuilt URL is malformed, url keeps the document base as obtained.
            System.out.println("MalformedURLException in init");
        }

        return url;
    }
    
    public void start() {
        // The glass pane must exist before doFullAppletWaitCursor below and before the done
        // callback ends the wait.
        this.waitingGlassPane = new WaitingGlassPane(this);
        this.setLookAndFeel();
        this.showLoadingScreen();

        // Tooltips appear after half a second.
        ToolTipManager.sharedInstance().setInitialDelay(500);       
        
        LoaderThread thread = new LoaderThread(new Callback() {
            public void start() {
                initializeForm();
            }
            
            public void done() {
                showForm();
                showStatus("Applet loaded");
                endFullAppletWaitCursor();
            }
        });

        // The wait cursor is set before the thread starts, so the done callback cannot clear it
        // first.
        doFullAppletWaitCursor();
        thread.start();
    }
    
     private void showLoadingScreen() {
         LoadingScreen loading = new LoadingScreen(getLoadingMessage());
         loading.setSize(200, 40);
         
        // A fresh content pane holds only the loading screen, centred by GridBagLayout with zero
        // weights.
        setContentPane(new JPanel());
        getContentPane().setLayout(new GridBagLayout());
        getContentPane().setBackground(UIConstants.bkColConfigSP);

        GridBagConstraints grdBagCons = new GridBagConstraints();
        grdBagCons.fill = GridBagConstraints.BOTH;
        grdBagCons.weightx = 0.0;
        grdBagCons.weighty = 0.0;
        grdBagCons.gridx   = 0;
        grdBagCons.gridy   = 0;
        grdBagCons.anchor = GridBagConstraints.CENTER;

        getContentPane().add(loading, grdBagCons);

        // The form is created now but only shown later by showForm, which replaces the loading
        // screen.
        this.form = createRaiseForm(this);
    }

    public abstract RaiseForm createRaiseForm(RaiseAppletContext context);
    
    public abstract String getLoadingMessage();
    
    private void initializeForm() {
        this.form.start();
    }
    
    private void setLookAndFeel() { 
        try {
            // A failure is printed, and the current look and feel stays in use.
            UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
            
        } catch (Exception e) {
            // if this fails, just let it ride w/ default, if we can load it.
            e.printStackTrace();
        }
    }

    public void stop() {
        this.endConversation();
        this.destroyForm();
    }

    private void destroyForm() {
        this.form.stop();
        this.waitingGlassPane = null;
        this.getContentPane().remove(this.form);
        // After stop the applet holds no form and no glass pane until start runs again.
        this.form = null;
    }

    private void endConversation() {
		getTalker().shutDown();
		talker = null;	// a restarted applet opens a new conversation
    }
    
    public EngineResult executeCommand(String cmd) {
		return getTalker().executeCommand(cmd);
    }
    
    public String getUrlString(String parms) {
        // Builds the server URL, then ?CID= with the id, then &, then parms exactly as given;
        // parms a=1 ends the result with ?CID=<id>&a=1.
        StringBuffer qryStr = new StringBuffer();
        qryStr.append(this.configurationUrl).append("?");
        qryStr.append("CID=").append(this.configurationId).append("&");
        qryStr.append(parms);
               
        return qryStr.toString();
    }

	void leaveCrumb(URL url, boolean begin) {
		String urlStr = url.toExternalForm();
		// Begin crumbs whose URL already carries &CID= are not printed at all.
		if(begin && urlStr.indexOf("&CID=") >= 0) return;
		// The first seven characters are kept, and the span from there up to the next slash
		// becomes <SERVER>; a string whose path part is /run?CID=42, with configurationId 42,
		// prints those seven characters, <SERVER>, then /run?CID=<CFGID>.
		int idx = urlStr.indexOf('/',7);
		if(idx >= 0) 
			urlStr = new StringBuffer().append(urlStr.substring(0,7)).append("<SERVER>").append(urlStr.substring(idx)).toString();
		String tokenToRemove = configurationId;
		// Only the first occurrence of the configuration id is replaced.
		if( (idx = urlStr.indexOf(tokenToRemove)) >= 0) {
			int limit = idx + tokenToRemove.length();
			urlStr = new StringBuffer().append(urlStr.substring(0,idx)).append("<CFGID>").append(urlStr.substring(limit)).toString();
		}
		if(begin) urlStr = new StringBuffer().append("<BEGIN>").append(urlStr).toString(); 
		System.out.println(urlStr);
	}

    public void doExternalJump(String url) {
		getTalker().doExternalJump(url);
    }

    public void displayStatusMessage(String value) {
       showStatus(value); 
    }

    public boolean showActivePhotos() {
       return this.isPhotoShown;
    }

    public String getDefaultPhotoName() {
       return this.defaultPhotograph;
    }

    public boolean showPrice() {
       return false;
    }

    public void logMessage(String msg) {
       System.out.println(msg);
    }

    public boolean isMicrosoftVM() {
       return false;
    }

    public void showForm() {
        // The swap is queued on the event dispatch thread, so showForm can be called from any
        // thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                getContentPane().removeAll();
                getContentPane().setLayout(new BorderLayout());
                getContentPane().add("Center", form);
                form.setVisible(true);
                // The form is laid out before onShow runs.
                validate();
                form.onShow();
            }
        });
    }

    public void openPage(String URLToOpen){
        try{
           URL url = new URL(URLToOpen);
           getAppletContext().showDocument(url, "new");

        } catch (java.net.MalformedURLException exc) {
          // A malformed string only prints a message; no page opens.
          System.err.println("MalformedURLException in doExternalJump");      
        }
    }
    
    public Image findImage(String name) {
        return this.getTalker().findImage(name);
    }
    
    public Image loadURLImage(URL url){
        return this.getToolkit().getImage(url);
    }
    
    public Image buildImageFromBytes(byte[] bytes){
        return this.getToolkit().createImage(bytes);
    }

    public void appShowDocument(URL url, String value) {
        getAppletContext().showDocument(url, value); 
    }

    public URL getAppBase() {
        return this.urlDocBase;
    }

	public String getConfigurationID() {
		return configurationId;
	}

    public void doFullAppletWaitCursor() {
        // Needs the glass pane created in start; after stop it is null.
        waitingGlassPane.doWait();
    }

    public void endFullAppletWaitCursor() {
        waitingGlassPane.endWait();
    }

}
