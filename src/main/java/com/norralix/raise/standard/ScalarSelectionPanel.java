/*
 * Shows one scalar attribute for editing: a header with its display text and units, a text field
 * holding its current value, and a tip box with instructions or an error notice. Key, focus and
 * document listeners on the field all call back into the panel. Enter, or a second permanent focus
 * loss, runs captureNewValue, which checks the trimmed text and passes it to the configuration
 * panel, or else switches the tip to an "INVALID" notice and refocuses the field. Each edit
 * updates the catalog panel's accept button. The inherited layout and constraints object is shared
 * by every child the panel places.
 */
package com.norralix.raise.standard;

import com.norralix.raise.framework.UIConstants;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class ScalarSelectionPanel extends SelectionPanel implements TextListener
{
    private ScalarAttribute attribute;
    private JTextField entry;
    /**
     * The tip currently shown in row 2, replaced by each setTip call.
     */
    private Label tipBox = null;
    /**
     * True once a tip has been added, so setTip removes the old tip before adding a new one.
     */
    private boolean bTipSet = false;
    /**
     * Whether the tip shows the error state; the next key press clears it.
     */
    private boolean bErrorSet = false;
    private SelectionHeader header = null;
	/**
	 * Self reference that the key controller hands to the attribute once editing starts.
	 */
	private ScalarSelectionPanel selectorPanel = null;

    ScalarSelectionPanel(StandardMediator mediator, ScalarAttribute attribute)
	{
		super(mediator);
		selectorPanel = this;
		setAttribute(attribute);
		setBackground(UIConstants.bkColEnumSelPnl);
	}

	/**
	 * Rebuilds every child for the given attribute: header in row 0, entry field in row 1, tip in
	 * row 2. A read-only attribute gets a disabled grey field. Each call creates a new field with
	 * its own listeners.
	 */
	public void setAttribute(ScalarAttribute attribute)
    {
        this.attribute = attribute;

        removeAll();
        addLabel();

        entry = new JTextField(attribute.valueAsString());
        if (attribute.isReadOnly()){
            entry.setEnabled(false);
            entry.setBackground(Color.gray);
        }
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.weightx = 1.0d;
        constraints.weighty = 0.0d;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.insets = new Insets(10, 10, 10, 10);
        layout.setConstraints(entry, constraints);
        add(entry);

		entry.addKeyListener(new EntryKeyController(this));
		entry.addFocusListener(new EntryFocusController(this));
		entry.getDocument().addDocumentListener(new EntryDocumentListener(this));
		setTip(false);
	}

	void addLabel()
    {
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.gridx = 0;
		constraints.weightx = 1.0d;
		constraints.weighty = 0.0d;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.anchor = GridBagConstraints.NORTHWEST;
        String text = attribute.getDisplayText();
        String units = attribute.getUnits();
        // Units go in brackets after the text, e.g. "Length" with units "mm" becomes "Length
        // [mm]"; empty units leave the text unchanged.
        if(units.length() > 0) {
            text = text + " [" + units + "]";
        }
		// An empty instruction makes the header show the title only.
		header = new SelectionHeader("", text);
        layout.setConstraints(header, constraints);
        add(header);
	}

	/**
	 * The parameter shadows the field and is stored only at the end, after the new tip is placed.
	 */
	void setTip(boolean bErrorSet)
	{
		if (bTipSet){
			remove(tipBox);
			tipBox = null;
		}
		String s;
		// For a read-only attribute this fixed text replaces the attribute's own instruction.
		if (attribute.isReadOnly())
			s = "Read-Only. Value is automatically determined from other selections.";
		else
			s = attribute.getInstruction();
		if (bErrorSet){
			s = "INVALID: " + s;
		}

		tipBox = new Label(s);
		tipBox.setLeftRightInsetsFromParent(10, 10);
		// Error and read-only tips share the alert colours and font; all other tips use the normal
		// tip style.
		if (bErrorSet || attribute.isReadOnly()){
			tipBox.setBackground(UIConstants.fgNoSelectLabel);
			tipBox.setForeground(Color.white);
			tipBox.setFont(UIConstants.fntActiveAttDesc);
		}
		else{
			tipBox.setBackground(UIConstants.bkColTips);
			tipBox.setForeground(Color.black);
			tipBox.setFont(UIConstants.fntTipText);
		}
		tipBox.setOutline(Label.OUTLINE_RAISED);

		constraints.gridx = 0;
		constraints.gridy = 2;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.anchor = GridBagConstraints.NORTHEAST;
		constraints.weightx = 1.0d;
		constraints.weighty = 1.0d;
		constraints.insets = new Insets(10, 10, 10, 10);
		constraints.fill = GridBagConstraints.HORIZONTAL;
		layout.setConstraints(tipBox, constraints);
		add(tipBox);
		bTipSet = true;
		this.bErrorSet = bErrorSet;
		// Lays out and repaints at once so the new tip shows without waiting for another layout
		// pass.
		validate();
		repaint();
	}

    /**
     * Returns false only when isEntryValid rejects changed, non-blank text. Unchanged text does
     * nothing and returns true. Blank text skips validation and is passed on as "". Example:
     * stored "5" and field " 7 " give "7", which differs and is validated.
     */
    boolean captureNewValue()
    {
        boolean legalEntry = true;
        String oldText = attribute.valueAsString();
        String newText = entry.getText().trim();
        if (!newText.equals(oldText))
        {
            if (newText.length() > 0)
                legalEntry = attribute.isEntryValid(newText);
            if (legalEntry)
            {
                mediator.getConfigurationPanel().setAttrValue(attribute.getName(), newText);
                attribute.setSelectionPanel(null);
            }
            else{
                // On rejection the whole text is selected and focused so the user can type over
                // it.
                setTip(true);
                entry.selectAll();
                entry.requestFocus();
            }
        }
        return legalEntry;
    }

    /**
     * Passes true to the accept button state exactly when the trimmed field text equals the stored
     * value.
     */
    public void textValueChanged(TextEvent e)
    {
		String oldText = attribute.valueAsString();
        String newText = entry.getText().trim();
		mediator.getCatalogInfoPanel().setAcceptButtonState(newText.equals(oldText));
    }

    void activate()
    {
        entry.selectAll();
		entry.requestFocus();
    }

    /**
     * Each key press first registers the panel with the attribute and clears any error tip. Enter
     * captures the value, Escape restores the stored value and selects it, and End clears the
     * selection and moves the caret to the end.
     */
    public static class EntryKeyController extends KeyAdapter
    {
        private final ScalarSelectionPanel panel;

        public EntryKeyController(ScalarSelectionPanel panel)
        {
            this.panel = panel;
        }

        public void keyPressed(KeyEvent e)
        {
    	    panel.attribute.setSelectionPanel(panel.selectorPanel);
	        if (panel.bErrorSet)
		        panel.setTip(false);

            char keyChar = e.getKeyChar();
    	    int  keyCode  = e.getKeyCode();

	        if (keyChar == '\n'){
	            panel.captureNewValue();
	        }
	        else if (keyChar == 0x1B){
	            panel.entry.setText(panel.attribute.valueAsString());
	            panel.entry.selectAll();
	        }
	        else if (keyCode == KeyEvent.VK_END){
		        panel.entry.select(0, 0);
		        int n = panel.entry.getText().length();
		        panel.entry.setCaretPosition(n);
	        }
  		}
    }

    /** Passes the entry's edits on as text events while the user types. */
    public static class EntryDocumentListener implements DocumentListener
    {
        private final ScalarSelectionPanel panel;

        public EntryDocumentListener(ScalarSelectionPanel panel)
        {
            this.panel = panel;
        }

        public void insertUpdate(DocumentEvent e) { changed(); }
        public void removeUpdate(DocumentEvent e) { changed(); }
        public void changedUpdate(DocumentEvent e) { changed(); }

        private void changed()
        {
            // Wraps each Swing document change in an AWT TextEvent so the panel's TextListener
            // method handles it.
            panel.textValueChanged(new TextEvent(panel.entry, TextEvent.TEXT_VALUE_CHANGED));
        }
    }

    public static class EntryFocusController extends FocusAdapter
    {
        private final ScalarSelectionPanel panel;

	    /**
	     * Set when the first permanent focus loss has been re-posted and the second one is still
	     * pending.
	     */
	    boolean bEventPosted;

	    public EntryFocusController(ScalarSelectionPanel panel)
        {
            this.panel = panel;
            bEventPosted = false;
        }

        public void focusLost(FocusEvent e)
        {
	        // the first permanent focus loss is re-posted; the value is captured on the second
	        if (!e.isTemporary()){
		        if (bEventPosted){
	    	        bEventPosted = false;
	                panel.captureNewValue();
            	}
		        else{
	    	        bEventPosted = true;
                	// invokeLater runs the second call after the events already queued, so the
                	// capture happens once those have been handled.
                	SwingUtilities.invokeLater(new Runnable() {
                	    public void run() { focusLost(e); }
                	});
            	}
            }
        }
    }
}
