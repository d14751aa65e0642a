/*
 * Shows a modal message dialog whose OK button, and optional Cancel button, hide it and record the
 * answer. Everything is built in the constructor, which ends by showing the dialog; because it is
 * modal, that call blocks until a button hides it, after which the caller reads id. The text goes
 * in a Label 300 pixels wide inside a scroll pane, so long messages scroll instead of growing the
 * dialog.
 */
package com.norralix.raise.framework;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

/**
 * <h1>Message Box</h1>
 * <p>
 * This is a class that allows the raise client to communicate to the user from the
 * client. The only needed items are a message (String) and whether to display
 * cancel or not.
 * </p>
 */
public class MessageBox extends JDialog implements ActionListener {

    private static final String OK = "OK";
    private static final String CANCEL = "Cancel";

    /**
     * true only when OK was pressed; Cancel or closing the window leaves it false.
     */
    boolean id = false;
    private JButton okayButton, cancelButton;

    public MessageBox(JFrame parent, String text, boolean bCancel) {
        super(parent, "Message", true);

        getContentPane().setLayout(new BorderLayout());

        JScrollPane jsp = new JScrollPane();
        JScrollBar bar = jsp.getVerticalScrollBar();
        // Scrolls 15 pixels per arrow click.
        bar.setUnitIncrement(15);

        jsp.setSize(310, 200);
        jsp.setViewportView(new Label(text, 300));
        JViewport vp = jsp.getViewport();
        vp.setBackground(UIConstants.bkColValPanel);

        getContentPane().add("Center", jsp);

        getContentPane().add("South", getOKCancelPanel(bCancel));
        // pack only changes the size, so the location set here stays.
        positionFrame();
        pack();
        // Blocks here until a button hides the dialog, since it is modal.
        setVisible(true);
    }

    public MessageBox(String text, boolean bCancel) {
        this(null, text, bCancel);	// owned by Swing's shared hidden frame
    }

    private JPanel getOKCancelPanel(boolean bCancel) {
        JPanel panel = new JPanel();
        panel.setBackground(UIConstants.bkColValPanel);
        FlowLayout flow = new FlowLayout(FlowLayout.RIGHT);
        panel.setLayout(flow);
        createOKButton(panel);
        if (bCancel) {
            createCancelButton(panel);
        }
        return panel;
    }

    private void createOKButton(JComponent p) {
        okayButton = new JButton(OK);
        p.add(okayButton);
        okayButton.addActionListener(this);
        JRootPane rootPane = getRootPane();
        // Makes Enter press OK.
        rootPane.setDefaultButton(okayButton);
    }

    private void createCancelButton(JComponent p) {
        cancelButton = new JButton(CANCEL);
        p.add(cancelButton);
        cancelButton.addActionListener(this);
    }

    private void positionFrame() {
        Toolkit tk = getToolkit();
        Dimension d = tk.getScreenSize();
        // Places the top-left corner at one third of the screen width and height.
        setLocation(d.width / 3, d.height / 3);

    }
    public void actionPerformed(ActionEvent evt) {
        if (evt.getSource() == okayButton) {
            //if we agree, then this refers to true
            id = true;
            setVisible(false);
        } else if (evt.getSource() == cancelButton) {
            setVisible(false);
        }
    }


}
