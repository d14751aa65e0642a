package com.norralix.raise.messaging;

import java.util.Map;

/**
 * Holds currently posted message data to be copied or displayed.
 */
public class Message {
	public static final String WARNING = "warning";
	public static final String CRITICAL = "critical";
	public static final String INFO = "informational";
	public static final String[] types = { WARNING, CRITICAL, INFO };

	private String id; 
	private String type; // "informational", "warning", "critical"
	private String shortText = null;
	private String longText = null;
	private String hyperLink = null;
	private String strVisible = null;
	
	public Message(String s){id = s;}
	/**
	 * Gets the type
	 * @return Returns a String
	 */
	public String getType() {
		return type;
	}
	/**
	 * Sets the shortText
	 * @param stext The shortText to set
	 */
	public void setShortText(String stext) {
		shortText = stext;
	}
	/**
	 * Sets the type
	 * @param t The type to set
	 */
	public void setType(String t) {
		type = t;
	}
	/**
	 * Gets the longText
	 * @return Returns a String
	 */
	public String getLongText() {
		return longText;
	}
	/**
	 * Gets the hyperLink
	 * @return Returns a String
	 */
	public String getHyperLink() {
		return hyperLink;
	}
	/**
	 * Gets the id
	 * @return Returns a String
	 */
	public String getId() {
		return id;
	}

	/**
	 * Gets the visible string ("Y"/"N")
	 * @return Returns a String
	 */
	public String getVisibleStr() {
		return strVisible;
	}
	/**
	 * Gets the shortText
	 * @return Returns a String
	 */
	public String getShortText() {
		return shortText;
	}
	
	/**
	 * Sets the longText
	 * @param longText The longText to set
	 */
	public void setLongText(String longText) {
		this.longText = longText;
	}
	/**
	 * Sets the hyperLink
	 * @param hyperLink The hyperLink to set
	 */
	public void setHyperLink(String hyperLink) {
		this.hyperLink = hyperLink;
	}
	/**
	 * Sets the visible or not flag
	 * @param v True if message should be displayed
	 */
	public void setVisible(boolean v) {
		if (v)
			setVisibleStr("Y");
		else
			setVisibleStr("N");
	}
	/**
	 * Sets the visible string
	 * @param strVisible The visible string to set
	 */
	public void setVisibleStr(String strVisible) {
		this.strVisible = strVisible;
	}
	
	public int getPriority() {
		if (CRITICAL.equals(type)) {
			return 3;
		}
		if (WARNING.equals(type)) {
			return 2;
		}
		if (INFO.equals(type)) {
			return 1;
		}
		return -1;
	}
	
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("id: ").append(id).append("\n");
		sb.append("type: ").append(type).append("\n");
		sb.append("short text: ").append(shortText).append("\n");
		sb.append("long text: ").append(longText).append("\n");
		sb.append("hyperlink: ").append(hyperLink).append("\n");
		sb.append("visible: ").append(strVisible).append("\n");
		return sb.toString();
	}
	
	/**
	 * Transfers the non-null data from the given message into this message.
	 * @param value the message holding what has changed in this message.
	 */
	public void modifyFrom(Message value) {
		if (value.getHyperLink() != null) {
			setHyperLink(value.getHyperLink());
		}
		if (value.getShortText() != null) {
			setShortText(value.getShortText());
		}
		if (value.getLongText() != null) {
			setLongText(value.getLongText());
		}
		if (value.getVisibleStr() != null) {
			setVisibleStr(value.getVisibleStr());
		}
		if (value.getType() != null) {
			setType(value.getType());
		}
	}
	
	public boolean isVisible() {
		if (strVisible == null) {
			return false;
		}
		return getBoolean(strVisible);
	}
	
	public void setProperties(Map props) {
		if (props.containsKey("hLink")) {
			setHyperLink((String) props.get("hLink"));
		}
		if (props.containsKey("sText")) {
			setShortText((String) props.get("sText"));
		}
		if (props.containsKey("lText")) {
			setLongText((String) props.get("lText"));
		}
		if (props.containsKey("lev")) {
			setType((String) props.get("lev"));
		}
		if (props.containsKey("vi")) {
			setVisibleStr((String) props.get("vi"));
		}
	}
	
	
	private boolean getBoolean(String s) {
		return s.equalsIgnoreCase("Y");
	}
	
}
