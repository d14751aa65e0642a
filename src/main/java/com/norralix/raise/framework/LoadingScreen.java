/*
 * Swing component that shows a single text label filling its whole area. Setting its background
 * color applies the color to both the label and the component itself.
 */
package com.norralix.raise.framework;

import java.awt.Color;
import java.awt.GridLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

public class LoadingScreen extends JComponent {
	private JLabel label;
	private JProgressBar progress;

	public LoadingScreen(String s) {
		init(s);
	}

	private void init(String s) {
		label = new JLabel(s);
		setLayout(new GridLayout(1, 1));
		add(label);
	}

	public void setBackground(Color c) {
		label.setBackground(c);
		super.setBackground(c);
	}
}
