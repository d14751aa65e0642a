package com.norralix.raise.messaging;

import com.norralix.raise.icons.IconManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.table.AbstractTableModel;

/**
* Implementation of the table model for a JTable that contains a list of messages. This model is
* an abstraction on top of the notes, and contains facading methods for updating the required
* methods of a table model.
*/
public class MessageTableModel extends AbstractTableModel implements MessageListener{
  /**
   * viewToModelIndex has one entry per visible row, in priority order. modelToViewIndex has one
   * entry per message in allMessages, holding -1 for hidden ones. Both are rebuilt together by
   * sort().
   */
  private int[] viewToModelIndex;
  private int[] modelToViewIndex;
  private int criticalMessageCount;
  private int warningMessageCount;
  private int infoMessageCount;

  // column names
  private String[] columnNames = {"", "Message", "hyperlink"};
  private ImageIcon errorIcon = IconManager.getIconResource("error.gif");
  private ImageIcon infoIcon = IconManager.getIconResource("info.gif");
  private ImageIcon warningIcon = IconManager.getIconResource("warning.gif");
  private ImageIcon documentIcon = IconManager.getIconResource("doc.gif");
  private ImageIcon blankIcon = IconManager.getIconResource("blank.gif");
  private Comparator sortByTypeComparator;
  /**
   * Holds the number of visible messages only; hidden messages are in allMessages but never become
   * rows.
   */
  private int rowCount = 0;
  // this guy can contain only messages.
  private List allMessages = new ArrayList();

  /**
  * Creates a new, empty message table model.
  */
  public MessageTableModel(){
    sortByTypeComparator = new SortByTypeComparator();

    // Builds empty index arrays so lookups work before the first insert.
    this.sort();
  }

/**
  * Takes a model index (the index of the message in the model's array of all messages), and
  * converts it to a view index - the row you'd see on the table.
  * @return the view index that corresponds to the argument passed in, or -1 if the message is hidden.
  */
  public int getViewIndex(int modelIndex) {
    // Returns -1 for a hidden message. An index outside allMessages throws
    // ArrayIndexOutOfBoundsException.
    return modelToViewIndex[modelIndex];
  }

  /**
  * Returns: the number of rows in this model.
  */
  public int getRowCount() {
    return rowCount;
  }

  public int getColumnCount() {
    return columnNames.length;
  }

  public Class getColumnClass(int columnIndex) {
    // Columns 0 and 2 hold icons; column 1 holds the short text.
    return (columnIndex == 0 || columnIndex == 2) ? ImageIcon.class : String.class;
  }

  /**
  * Returns the value for the cell at columnIndex and viewRowIndex.
  * @param viewRowIndex the index of the row you want to find.
  * @param columnIndex the index of the column you want information from.
  * @return The cell value that corresponds to the indices passed in, or an empty
  * string for any other column.
  */
  public Object getValueAt(int viewRowIndex, int columnIndex) {
    Object obj = null;
    // Callers pass view rows, so the lookup goes through the index map before reading allMessages.
    int modelIndex = getModelIndex(viewRowIndex);
    Message message = (Message)allMessages.get(modelIndex);

    if(columnIndex == 0){
      obj = getMessageTypeIcon(message.getType());
    } else if (columnIndex == 1) {
      obj = message.getShortText();
    } else if (columnIndex == 2){
      obj = getHyperlinkIcon(message.getHyperLink());
    } else {
      obj = "";
    }
    return obj;
  }

  /**
  * Takes a view index (the row that you'd see on the screen), and converts it to a model
  * index - the index of this row in the model's array of all Messages.
  */
  public int getModelIndex(int rowIndex) {
    return viewToModelIndex[rowIndex];
  }

  /**
  * Returns a column name that corresponds to the index passed in.
  * @param columnIndex the index of the column that you want a name for.
  * @return String the name of the column at columnIndex.
  */
  public String getColumnName(int columnIndex){
    return columnNames[columnIndex];
  }

/**
  * Inserts a new row into the table model.
  * @param message the message that corresponds to the new row. This value must be
  * unique to the table - there can be no insertion of the same unique ID more than once.
  */
  public synchronized void insertMessage(Message message) {
    // Ids must be unique, because findMessage returns the first match only.
    if (findMessage(message.getId()) != null) {
      throw new IllegalStateException("Cannot insert message with duplicate message id");
    }

    // get the previous row count before insertion.
    int previousRowCount = this.rowCount;
    allMessages.add(message);
    // The count must be updated before sort(), which sizes viewToModelIndex from rowCount.
    calculateVisibleMessageCount();

    this.sort();

    // fire updates for the grid
    if(this.rowCount > previousRowCount) {
      // The new message is last in allMessages, so its model index is size - 1. Events and
      // recounts happen only if it is visible; a hidden insert changes nothing on screen.
      int insertedRowIndex = modelToViewIndex[allMessages.size() - 1];
      fireTableRowsInserted(insertedRowIndex, insertedRowIndex);
      recalculateCounts(); // now get the internal counts for the icon views
    }
  }

  /**
  * Updates an existing message with the data of a message carrying the same unique ID.
  * @param updatedMsg the message with data that should be set in the row.
  */
  public synchronized void updateMessage(Message updatedMsg) {
    Message orig = findMessage(updatedMsg.getId());

    if(orig != null) {
      int origModelIndex = allMessages.indexOf(orig);
      // The old view row is captured before sort() replaces the maps. It is -1 if the message was
      // hidden.
      int origRowIndex = modelToViewIndex[origModelIndex];

      int previousRowCount = this.rowCount;
      // update the message.
      orig.modifyFrom(updatedMsg);

      calculateVisibleMessageCount();
      // now check to see how the set of messages visibile have changed.
      // if the row count is greater after insertion, fire an insered message.
      // if the row count is lower, an item was deleted.
      // if it hasn't changed, refresh all rows.

      this.sort();
      // If the message became visible, it is inserted at its new row. If it became hidden, it is
      // deleted from its old row. Otherwise every row is reported changed, since a priority change
      // can reorder rows.
      if (this.rowCount > previousRowCount) {
        // fire an insertion
        int insertedRowIndex = modelToViewIndex[origModelIndex];
        fireTableRowsInserted(insertedRowIndex, insertedRowIndex);
      } else if ( this.rowCount < previousRowCount) {
        // fire a deletion
        fireTableRowsDeleted(origRowIndex, origRowIndex);
      } else {
        fireTableRowsUpdated(0, this.rowCount - 1);
      }
      recalculateCounts(); // gets internal counts for view
    }
  }

  /**
  * returns the number of critical messages included in this table.
  * @return int the count of critical messages in this model.
  */
  public int getCriticalMessageCount() {
    return criticalMessageCount;
  }

  /**
  * returns the number of informational messages included in this table.
  * @return int the count of informational messages in this model.
  */
  public int getInfoMessageCount() {
    return infoMessageCount;
  }

  /**
  * returns the number of warning messages included in this table.
  * @return int the count of warning messages in this model.
  */
  public int getWarningMessageCount() {
    return warningMessageCount;
  }

  // rebuilds the view/model index maps, ordering visible messages by priority.
  private void sort() {
    List list = new ArrayList(allMessages);
    // Collections.sort is stable, so messages with equal priority keep their insertion order. For
    // example, A(priority 1), B(5, hidden) and C(3) sort as B, C, A, giving viewToModelIndex [2,
    // 0] and modelToViewIndex [1, -1, 0].
    Collections.sort(list, sortByTypeComparator);
    int viewIndex = 0;

    viewToModelIndex = new int[this.rowCount];
    modelToViewIndex = new int[allMessages.size()];

    // now go through and get the list.
    Message m;
    int modelIndex;
    for (int i = 0; i < list.size(); i++) {
      m = (Message)list.get(i);
      modelIndex = allMessages.indexOf(m);
      if (m.isVisible()) {
        viewToModelIndex[viewIndex] = modelIndex;
        modelToViewIndex[modelIndex] = viewIndex;
        viewIndex++;
      } else {
        modelToViewIndex[modelIndex] = -1;
      }
    }
  }

  public Message findMessage(String id) {
    Message message = null;
    boolean found = false;
    // The loop stops at the first match, so message still holds that match when the loop ends.
    for (Iterator i = allMessages.iterator(); i.hasNext()&!found;){
      message = (Message)i.next();

      if (message.getId().equals(id)) {
        found = true;
      }
    }

    if (!found) {
      message = null;
    }

    return message;
  }

  /**
  * Recalculates the visible message counts.
  */
  private void recalculateCounts() {
    resetCounts();
    Message current = null;

    for (Iterator i = allMessages.iterator(); i.hasNext();) {
        current =(Message)i.next();

        if(current.isVisible()){
            // Only visible messages are counted. Types other than these three strings are not
            // counted at all.
            if (current.getType().equals("critical")) {
              criticalMessageCount++;
            }
            else if (current.getType().equals("informational")) {
              infoMessageCount++;
            }
            else if (current.getType().equals("warning")) {
              warningMessageCount++;
            }
        }
    }
  }

  /**
  * Resets all the internal counters of messages to zero.
  */
  private void resetCounts(){
    criticalMessageCount = 0;
    infoMessageCount = 0;
    warningMessageCount = 0;
  }

  /**
  * Gets message details for the message at the index passed in.
  */
  public Message getMessage(int index){
    return (Message)allMessages.get(index);
  }

  /**
  * Clears the message table model.
  */
  public void clearMessages(){
    int lastRow = rowCount - 1;
    // rowCount is zeroed before the deletion event, so listeners querying the model already see an
    // empty table.
    rowCount = 0;

    if(allMessages !=null) {
      allMessages.clear();
    }

    if (lastRow >= 0) {
      fireTableRowsDeleted(0, lastRow);
    }
    recalculateCounts();
  }

  /**
  * iterates through all the items in the array of messages. Updates the visible message
  * counter.
  */
  private void calculateVisibleMessageCount() {
    int visibleCount = 0;
    for (Iterator i = allMessages.iterator(); i.hasNext();){
      if (((Message)i.next()).isVisible()) {
        visibleCount += 1;
      }
    }
    rowCount = visibleCount;
  }

  /**
  * return the icon representing the existence of content associated with a selected entry.
  */
  private ImageIcon getHyperlinkIcon(String link){
    // A null or empty link gets the blank icon, never null.
    ImageIcon image = blankIcon;
    if (link != null) {
      if(!"".equals(link)) {
        image = documentIcon;
      }
    }
    return image;
  }

  /**
  * returns an icon representing the type of message being generated.
  */
  private ImageIcon getMessageTypeIcon(String type) {
    // Unknown types yield null, which leaves the icon cell empty.
    ImageIcon image = null;
    if (type.equals("critical")) {
      image = errorIcon;
    } else if (type.equals("informational")) {
      image = infoIcon;
    } else if (type.equals("warning")) {
      image = warningIcon;
    }
    return image;
  }

  /**
  * Class used to sort the entries in the table by descending priority.
  */
  private class SortByTypeComparator implements Comparator {
  /**
  * Orders messages so that the higher priority comes first.
  */
    public int compare(Object o, Object o2) {
      int firstPriority = ((Message)o).getPriority();
      int secondPriority = ((Message)o2).getPriority();

      // Higher priority sorts first; equal priorities return 0, so the stable sort keeps their
      // order.
      if (firstPriority > secondPriority){
        return -1;
      } else if (secondPriority > firstPriority) {
        return 1;
      } else {
        return 0;
      }
    }
  } // end of comparator class
}

/* end of MessageTableModel class */
