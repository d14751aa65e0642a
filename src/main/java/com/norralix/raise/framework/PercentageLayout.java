/*
 * Lays out a container's children side by side in one row, each taking a fixed share of the inner
 * width. The share is given as an integer percentage string when the child is added.
 * addLayoutComponent checks the share and appends it to a list kept parallel to the component
 * list, and removeLayoutComponent drops both entries at the same index, so the running total
 * matches the shares held. layoutContainer walks the lists in insertion order, placing each child
 * right of the previous one at full inner height.
 */
package com.norralix.raise.framework;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class PercentageLayout implements LayoutManager {
    /**
     * Index i of this list belongs to index i of percentages, in the order the components were
     * added.
     */
    private List components;
    private List percentages = new ArrayList();
    /**
     * Sum of all held percentages; it stays at 100 or below, so the row never overflows the inner
     * width.
     */
    private int totalPercentage;

    public PercentageLayout() {
        this.components = new ArrayList();
    }

    public void addLayoutComponent(String arg, Component c) {
        // A non-numeric constraint such as null or "abc" makes parseInt throw
        // NumberFormatException before anything is stored.
        int percentage = Integer.parseInt(arg);

        if (percentage < 1 || percentage > 100) {
            throw new IllegalArgumentException("Arg " + arg + " is not a vaild percentage");
        }

        // With 60 already held, adding 50 fails here, while adding 40 succeeds and brings the
        // total to exactly 100.
        if (this.totalPercentage + percentage > 100) {
            throw new IllegalStateException("The total percentage cannot exceed 100");
        }

        this.components.add(c);
        this.percentages.add(new Integer(percentage));
        this.totalPercentage = this.totalPercentage + percentage;
    }

    public void removeLayoutComponent(Component c) {
        for (int i = 0; i < this.components.size(); i++) {
            // Matching is by identity, and only the first match is removed; an unknown component
            // leaves both lists and the total unchanged.
            if (c == this.components.get(i)) { 
                this.components.remove(i);

                Integer percentage = (Integer)this.percentages.remove(i);
                this.totalPercentage = this.totalPercentage - percentage.intValue();

                break;
            }
        }
    }

    public Dimension preferredLayoutSize(Container parent) {
        // Both sizes echo the parent's current size, so the layout asks for nothing beyond what
        // the parent already has.
        return parent.getSize();
    }

    public Dimension minimumLayoutSize(Container parent) {
        return parent.getSize();
    }

    public void layoutContainer(Container parent) {
        int totalWidth = parent.getWidth();
        int totalHeight = parent.getHeight();

        Insets insets = parent.getInsets();
        int top = insets.top;
        int left = insets.left;
        int height = totalHeight - (insets.top + insets.bottom);
        int width = totalWidth - (insets.left + insets.right);

        int currentWidth = left;
        for (int i = 0; i < this.components.size(); i++) {
            Component c = (Component)this.components.get(i);

            // Each width is truncated separately: shares of 60 and 40 on a 299-pixel inner width
            // give 179 and 119, leaving one pixel unused at the right; totals under 100 leave the
            // rest of the row empty.
            int componentWidth = getWidth(width, ((Integer)this.percentages.get(i)).intValue());

            c.setBounds(currentWidth, top, componentWidth, height);

            currentWidth = currentWidth + componentWidth;
        }        
    }

    private int getWidth(double totalWidth, double percentage) {
        // Dividing as doubles keeps a share such as 1 from rounding to zero before the multiply.
        return (int)((percentage/100)*totalWidth);
    }
    
    /**
     * Demo frame 300 pixels wide, split 60/40 between a green and a red panel.
     */
    public static void main(String[] args) {
        JFrame frame = new JFrame();
        
        JPanel green = new JPanel();
        green.setBackground(Color.GREEN);
        
        JPanel red = new JPanel();
        red.setBackground(Color.RED);

        JPanel panel = new JPanel();
        panel.setLayout(new PercentageLayout());        
        panel.add("60", green);
        panel.add("40", red);
        
        frame.getContentPane().add(panel);
        frame.setSize(new Dimension(300, 300));
        
        frame.setVisible(true);
    }
}
