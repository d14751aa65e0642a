package com.norralix.raise.messaging;

import com.norralix.raise.framework.HyperLinkReactor;

import javax.swing.JTextPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLEditorKit;


/**
 * Displays detailed information about a message, as well as sourcing
 * a hyperlink request.
 */

public class MessageDetailPane extends JTextPane {

	private HyperLinkReactor linkReactor;
	
	/**
	 * Constructor
	 * @param linkReactor The handler for activated hyperlinks, may be null
	 */
	public MessageDetailPane(HyperLinkReactor linkReactor) {
		super();
		this.linkReactor = linkReactor;
		init();
	}
	
	/** 
	 * Initializes the object.
	 */
	private void init() {
		setEditorKit(new HTMLEditorKit());
		setEditable(false);
		addHyperlinkListener(new HyperlinkListener() {
			public void hyperlinkUpdate(HyperlinkEvent e) {
				if ((e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) && (linkReactor != null)) {
					linkReactor.doLink(e.getDescription());
				}
			}
		});		
	}
	
	
}
