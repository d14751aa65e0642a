/*
 * Draws a header band with an optional instruction label stacked above an underlined title label,
 * edged so it looks raised. The constructor adds the labels under the HEADER and INSTRUCTION
 * names. The inner layout stores them in matching slots and stacks them top to bottom. Each
 * label's height comes from Label.getRequiredHeight at the parent width minus 6.
 */
package com.norralix.raise.standard;

import com.norralix.raise.framework.UIConstants;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;

public class SelectionHeader extends Container
{
	private Label instructionLabel = null;
	private Label titleLabel = null;
	private Insets labelInsets = new Insets(2, 2, 2, 2);

	SelectionHeader(String instruction, String header){
		setBackground(UIConstants.bkColSelHdrs);
		setForeground(UIConstants.fgColSelHdrs);
		setLayout(new HeaderLayout());
		// An empty instruction adds no instruction label; the one-argument constructor always
		// gives this title-only form.
		if (instruction.length() > 0){
			instructionLabel = new Label(instruction);
			instructionLabel.setFont(UIConstants.fntTipText);
			add(HeaderLayout.INSTRUCTION, instructionLabel);
		}
		titleLabel = new Label(header);
		titleLabel.setFont(UIConstants.fntPresGrps);
		titleLabel.setUnderline(true);
		add(HeaderLayout.HEADER, titleLabel);
	}

	public SelectionHeader(String header){
		this("", header);
	}
	
	/**
	 * Fills the preferred-size area with the background, paints the labels, then draws white top
	 * and left lines and gray bottom and right lines.
	 */
	public void paint(Graphics g)
	{
		Dimension s = getPreferredSize();
		g.setColor(getBackground());
		g.fillRect(0, 0, s.width - 1, s.height - 1);
		super.paint(g);
       
		//draw an edge to make it look dimensional
		g.setColor(Color.white);
		g.drawLine(0, s.height - 2, 0, 0);
		g.drawLine(0, 0, s.width - 2, 0);
		
	    g.setColor(Color.gray);
	    g.drawLine(0, s.height - 1, s.width - 1, s.height - 1);
	    g.drawLine(s.width - 1, s.height - 1, s.width - 1, 0);
	}
	
	private class HeaderLayout implements LayoutManager{
		public static final String HEADER = "HEADER";
		public static final String INSTRUCTION = "INSTRUCTION";

		Component header = null;
		Component instruction = null;

	    /**
	     * Any name other than the two constants throws IllegalArgumentException.
	     */
	    public void addLayoutComponent(String name, Component comp){
	    	if (HEADER.equals(name))
	    		header = comp;
	    	else if (INSTRUCTION.equals(name))
	    		instruction = comp;
	    	else throw new IllegalArgumentException("" );
	    }
	    
	    public void removeLayoutComponent(Component comp){
	    	if (comp == header)
	    		header = null;
	    	if (comp == instruction)
	    		instruction = null;
	    }
	    
	   /**
	    * Starts 5 pixels down, places the instruction, then a 5-pixel gap, then the title.
	    * Example: width 206 and an instruction needing 20 put the instruction at y 5 with height
	    * 20 and the title at y 30, each 203 wide, measured at width 200.
	    */
	   public void layoutContainer (Container parent){
	    	int w = parent.getWidth();
	    	int y = 5;
	    	
	    	Label lcInstruction = (Label)instruction;
	    	Label lcHeader = (Label)header;
	    	int instructionHeight = 0;
	    	if (lcInstruction != null){
	    		instructionHeight = lcInstruction.getRequiredHeight(w - 6);
	    		lcInstruction.setBounds(3, y, w - 3, instructionHeight);
	    		instructionHeight += 5;
	    		y = y + instructionHeight;
	    	}
	    	if ((lcHeader) != null){
	    		lcHeader.setBounds(3, y, w - 3,
	    			lcHeader.getRequiredHeight(w - 6));
	    	}
	    }
	    
	    public Dimension minimumLayoutSize (Container parent){
	    	return preferredLayoutSize(parent);
	    }
	    
	    /**
	     * Adds the required heights plus 5 pixels for each label present. Example: title 18 and
	     * instruction 20 give 18 + 5 + 5 + 20 = 48. The width is the parent's current width.
	     */
	    public Dimension preferredLayoutSize (Container parent){
	    	int ht = 0;
	    	int w = parent.getWidth();
	    	if (titleLabel != null){
	    		ht = ht + titleLabel.getRequiredHeight(w - 6);
	    		ht = ht + 5;
	    	}
	    	if (instructionLabel != null){
	    		ht = ht + 5;
	    		ht = ht + instructionLabel.getRequiredHeight(w - 6);
	    	}
	    	
	    	return new Dimension(w, ht);
	    }
	}
}
