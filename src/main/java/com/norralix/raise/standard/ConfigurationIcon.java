package com.norralix.raise.standard;

import com.norralix.raise.icons.IconManager;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.ImageObserver;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

/** Provides an indication of whether an enumeration's configuration is complete. */
public class ConfigurationIcon extends JComponent implements ImageObserver {
  private StandardMediator mediator;
  private StdEnumeration enumeration;
  private EnumerationDisplay parent;

  private Cursor handCursor;
  private ImageIcon checkImage;
  private ImageIcon questionImage;

  public final static int iconWidth = 18;

/**
 * Standard constructor
 * @param mediator StandardMediator
 * @param config StdEnumeration
 * @param disp EnumerationDisplay parent
 */
ConfigurationIcon(StandardMediator mediator, StdEnumeration config, EnumerationDisplay disp) {
	super();
	handCursor = new Cursor(Cursor.HAND_CURSOR);

	this.mediator = mediator;
	enumeration = config;
	parent = disp;

  checkImage = IconManager.getIconResource("check.gif");
  questionImage = IconManager.getIconResource("question.gif");

	this.addMouseListener(new ConfigIconMouseController(this));
}
private Dimension getStockSize() {
	// Fixed 18 by 20 size, which leaves room for the images to be drawn 2 pixels down.
	return new Dimension(iconWidth, 20);
}
public Dimension getPreferredSize() {
	return getStockSize();
}
public Dimension getMinimumSize() {
	return getStockSize();
}
/**
 * Draws the check image when the configuration is complete, otherwise the question image.
 */
public void paint(Graphics g) {

	// If the check image failed to load, a complete configuration shows the question image
	// instead. With both images missing, nothing is drawn.
	if (enumeration.isConfigurationComplete() && checkImage != null) {
    // Passing this as the observer routes load progress to imageUpdate, which repaints when the
    // image arrives.
    g.drawImage(checkImage.getImage(), 0, 2, this);
	} else {
    if (questionImage != null) {
  		g.drawImage(questionImage.getImage(), 0, 2, this);
    }
	}

}
/**
 * Passes a mouse pressed notification to its parent EnumerationDisplay.
 */
public void doParentClick() {
	parent.onClick(this);
}
/**
 * Repaints once the image has been fully loaded.
 */
public boolean imageUpdate(Image image, int infoflags, int x, int y, int width, int height) {
  // ALLBITS means the image is fully loaded, so repaint once and return false to stop further
  // notifications. Returning true keeps them coming while loading continues.
  if ((infoflags & ALLBITS) != 0) {
    repaint();
    return false;
  }

  return true;
}
/** Forwards mouse events to the owning icon. */
public static class ConfigIconMouseController extends MouseAdapter {

private final ConfigurationIcon cicon;

/**
 * Creates a new MouseController event controller.
 */
public ConfigIconMouseController(ConfigurationIcon ic) {
	super();
	cicon = ic;
}
/**
 * Any mouse button triggers the parent click, unlike ClickableLabel, which reacts only to the
 * primary button.
 */
public void mousePressed(MouseEvent e) {
	cicon.doParentClick();
}
/**
 * Changes cursor to HandCursor.
 */
public void mouseEntered(MouseEvent e) {
  cicon.setCursor(cicon.handCursor);
}
/**
 * Changes cursor to normal (default) cursor.
 */
public void mouseExited(MouseEvent e) {
  cicon.setCursor(Cursor.getDefaultCursor());
}
}
}
