package com.norralix.raise.framework;

import com.norralix.raise.engine.RemoteCutPaster;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * A text field that is used to always display upper case characters.
 */
public class UpperCaseTextField extends JTextField {

	RemoteCutPaster cutPaster;
	
	public UpperCaseTextField() {
		super(0);
		cutPaster = null;
	}

	/**
	 * Constructor
	 */
	public UpperCaseTextField(int cols) {
		super(cols);
	}

	/**
	 * Sets the cut and paste mechanism.
	 */
	public void setRemoteCutPaster(RemoteCutPaster cutPaster){
		this.cutPaster = cutPaster;
	}

	/**
	 * Overrides Swing's cut() to also copy the selected text into the
	 * remote cut and paste buffer, when one is set.
	 */
	public void cut(){
		// Cut the selected text and put it into our external buffer
		if(cutPaster != null){
			String copy = getSelectedText();
			cutPaster.Copy(copy);
			super.cut();
		}
		else {
			super.cut();
		}
	}

	/**
	 * Overrides Swing's copy() to also copy the selected text into the
	 * remote cut and paste buffer, when one is set.
	 */
	public void copy(){
		if(cutPaster != null){
			String copy = getSelectedText();
			cutPaster.Copy(copy);
			super.copy();
		}
		else {
			super.copy();
		}
	}

	/**
	 * Overrides Swing's paste() to paste from the remote cut and paste
	 * buffer, when one is set.
	 */
	public void paste(){
		if(cutPaster != null){
			String paste = cutPaster.GetPaste();
			if (paste != null){
				replaceSelection(paste);
			}
		}
		else{
			super.paste();
		}
	}
	protected Document createDefaultModel() {
		return new UpperCaseDocument();
	}

	static class UpperCaseDocument extends PlainDocument {

		public void insertString(int offs,
						 String str,
						 AttributeSet a) throws BadLocationException {

			if (str == null) {
				return;
			}
			char[] upper = str.toCharArray();
			for (int i = 0; i < upper.length; i++) {
				upper[i] = Character.toUpperCase(upper[i]);
			}
			super.insertString(offs, new String(upper), a);
		}

	}

}
