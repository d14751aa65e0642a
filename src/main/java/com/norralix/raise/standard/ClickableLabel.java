/*
 * A label that changes color, underline and cursor while the mouse is over it, and reports
 * left-button presses to a ClickTarget. Each constructor installs a LabelAdapter that sends the
 * mouse events back into highlight or to the target. Colors start from the UIConstants defaults. A
 * changed regular color is applied to the foreground at once, while a changed highlight color
 * first shows on the next mouse entry.
 */
package com.norralix.raise.standard;

import com.norralix.raise.framework.UIConstants;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** A label that highlights under the mouse and notifies its ClickTarget when clicked. */
public class ClickableLabel extends Label {
  private Color regularColor;
  private Color highlightColor;

  /**
   * Holds this same label, so the adapter can pass the label itself to ClickTarget.onClick as the
   * source of the click.
   */
  private ClickableLabel label;
  private ClickTarget clickTarget;

  private Cursor handCursor;

ClickableLabel(ClickTarget target, int width) {
	this(target, "", width);
}
ClickableLabel(ClickTarget target, String str, int width) {
  super(str, width);
  regularColor = UIConstants.defaultRegularColor;
  highlightColor = UIConstants.defaultHighlightColor;
  handCursor = new Cursor(Cursor.HAND_CURSOR);

  label = this;
  clickTarget = target;

  addMouseListener(new LabelAdapter(this));

  setForeground(regularColor);
}
ClickableLabel(ClickTarget target, String str) {
  super(str);
  regularColor = UIConstants.defaultRegularColor;
  highlightColor = UIConstants.defaultHighlightColor;
  handCursor = new Cursor(Cursor.HAND_CURSOR);

  label = this;
  clickTarget = target;

  addMouseListener(new LabelAdapter(this));

  setForeground(regularColor);
}
  void setRegularColor(Color color) {
    regularColor = color;
    setForeground(regularColor);
  }
  /**
   * Only stored; the foreground is not updated here, so the new color first shows when the mouse
   * next enters.
   */
  void setHighlightColor(Color color) {
    highlightColor = color;
  }
  void resetDefaultColors() {
    regularColor = UIConstants.defaultRegularColor;
    highlightColor = UIConstants.defaultHighlightColor;
    setForeground(regularColor);
  }
/**
 * Stores the text locally as well as passing it to the superclass.
 */
public synchronized void setText(String s) {
  labelText = s;
  super.setText(s);
}
/**
 * @param   highlighted   boolean.
 */
void highlight(boolean highlighted) {
  // do nothing if button is disabled
  if (!isEnabled()) {
    return;
  }

  if (highlighted) {
    setForeground(highlightColor);
    isUnderlined = true;
    setCursor(handCursor);
  } else {
    setForeground(regularColor);
    // On exit the underline goes back to the bUnderline setting instead of being cleared, so a
    // label underlined by that setting stays underlined.
    isUnderlined = bUnderline;
    setCursor(Cursor.getDefaultCursor());
  }

  repaint();
}
/** Forwards mouse events to the owning label. */
public static class LabelAdapter extends MouseAdapter {

private final ClickableLabel label;

public LabelAdapter(ClickableLabel label) {
super();
this.label = label;
}

public void mousePressed(MouseEvent e) {
  if (label.isEnabled()) {
    // Only the left button counts, and the click fires on press rather than on release.
    if (e.getButton() == MouseEvent.BUTTON1) {
      label.clickTarget.onClick(label.label);
    }
  }
}

public void mouseEntered(MouseEvent e) {
   label.highlight(true);
}

public void mouseExited(MouseEvent e) {
   label.highlight(false);
}
}
}
