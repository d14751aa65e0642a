package com.norralix.raise.messaging;

import com.norralix.raise.engine.StateGroup;
import com.norralix.raise.framework.HyperLinkReactor;
import com.norralix.raise.icons.IconManager;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.SoftBevelBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.html.HTMLEditorKit;

/**
The message panel creates a status bar and allows you to drill in to more information.
*/
public class MessagePanel extends JComponent implements MessageListener {
  private static final String NO_MESSAGES_TEXT = "There are no messages to display";
  private static final String SELECT_MESSAGES_TEXT = "<p><center><b><font face=\"helvetica, arial, sans serif\" SIZE=3>Please select a message at left</font></b></center></p>";

  private LinkSelectionListener listener;
  private static final int ICON_WIDTH = 22;
  private static final String HIDE_MESSAGES = "HIDE MESSAGES";
  private static final String SHOW_MESSAGES = "SHOW MESSAGES";
  private static final String NONE = "NONE";
  private static final String MESSAGES = "MESSAGES";

  private ImageIcon errorIcon = IconManager.getIconResource("error.gif");
  private ImageIcon infoIcon = IconManager.getIconResource("info.gif");
  private ImageIcon warningIcon = IconManager.getIconResource("warning.gif");
  private ImageIcon upIcon = IconManager.getIconResource("up.gif");
  private ImageIcon downIcon = IconManager.getIconResource("down.gif");
  private MessageTableModel model;
  private JTable messageTable;
  private JPanel statusBar;
  private JLabel warningsLabel;
  private JLabel criticalLabel;
  private JLabel infoLabel;
  private CardLayout layout;
  private JComponent messageView;
  private MessageDetailPane messageDetail;
  private JSplitPane splitPane;
  private JLabel  messageBarLabel;

  private Message activeMessage;
  private HyperLinkReactor linkReactor;

  /**
  * Creates a new MessagePanel with the specified link reactor.
  * @param linkReactor handed to the detail pane to react to links clicked there.
  */
  public MessagePanel(HyperLinkReactor linkReactor) {
    this.linkReactor = linkReactor;

    createUI();
  }

  /**
   * Each state group becomes one message keyed by its token at index 1. An id already in the model
   * updates that row in place; a new id inserts a row. Every element must be a StateGroup, or the
   * cast throws.
   */
  public void update(List stategroups) {
    for (Iterator i = stategroups.iterator(); i.hasNext();) {
      StateGroup stateGroup = (StateGroup)i.next();
      Message message = buildMessage(stateGroup);

      if (model.findMessage(message.getId()) == null) {
        insertMessage(message);
      } else {
        updateMessage(message);
      }
    }
  }

  private Message buildMessage(StateGroup stateGroup) {
    String token = stateGroup.getToken(1);
    Message message = new Message(token);
    message.setProperties(stateGroup.getData());
    return message;
  }

  /**
   * The model rebuilds its view order on every insert, so the selected row is recorded as a model
   * index first. It is then mapped back to its new view row so the same message stays selected.
   */
  public void insertMessage(Message message){
    // first, get the index of the row that's selected (if any).
    int selectedRow = messageTable.getSelectedRow();
    int newSelectedRow = 0;
    if (selectedRow != -1) {
      // then convert it to the model index
      newSelectedRow = model.getModelIndex(selectedRow);
    }

    // Throws IllegalStateException for a duplicate id, so callers with possibly known ids go
    // through update().
    model.insertMessage(message);

    // if we have a selected row, then find that same message again.
    if (selectedRow != -1) {
      // and find the new row for the message that is selected
      int newViewIndex = model.getViewIndex(newSelectedRow);
      // -1 means the previously selected message is now hidden, so no selection is restored.
      if (newViewIndex != -1) {
        // and set stuff back the way it was before.
        messageTable.getSelectionModel().setSelectionInterval(newViewIndex, newViewIndex);
      }
    }

    refreshStatusBar();
    // This only ever switches to the message card. Turning back to the "no messages" card is left
    // to updateMessage and clearMessages.
    if (model.getRowCount() > 0) {
      displayVisibleMessages();
    }
  }

  /**
  * Updates a JTable row to a specified value.
  */
  public void updateMessage(Message message) {

    // first, get the index of the row that's selected (if any).
    int selectedRow = messageTable.getSelectedRow();
    int newSelectedRow = 0;
    if (selectedRow != -1) {
      // then convert it to the model index
      newSelectedRow = model.getModelIndex(selectedRow);
    }

    // Unknown ids are ignored by the model, so this is a no-op apart from the refresh below.
    model.updateMessage(message);

    // if we have a selected row, then find that same message again.
    if (selectedRow != -1) {
      // and find the new row for the message that is selected
      int newViewIndex = model.getViewIndex(newSelectedRow);
      if (newViewIndex != -1) {
        // and set stuff back the way it was before.
        messageTable.getSelectionModel().setSelectionInterval(newViewIndex, newViewIndex);
      }
    }

    refreshStatusBar();

    // if the updated row is currently selected, then update the detail pane.
    if (message != null && activeMessage != null && 0 == message.getId().compareTo(activeMessage.getId())) {
      // activeMessage came from model.getMessage, so it is the same object the model just modified
      // in place. Its long text is therefore already the updated one. If the message became
      // hidden, the detail pane goes back to the prompt.
      if (message.isVisible()) {
        messageDetail.setText(activeMessage.getLongText());
        messageDetail.setCaretPosition(0);
      }  else {
        clearMessageDetail();
      }
    }

    // An update can hide the last visible message, so this path also switches back to the notice
    // card.
    if (model.getRowCount() > 0) {
      displayVisibleMessages();
    } else {
      displayNoMessageNote();
    }
  }

  /**
   * Only one listener is kept; a second call replaces the first.
   */
  public void addMessageSelectionListener(LinkSelectionListener l){
    this.listener = l;
  }

  /**
  * Removes all messages from this panel.
  */
  public void clearMessages(){
    model.clearMessages();
    refreshStatusBar();
    clearMessageDetail();
    displayNoMessageNote();
  }

  // private methods for building up the UI

  /**
  * Creates the initial component's components
  */
  private void createUI() {
    // UIManager defaults are set before any component exists. Components created later then pick
    // up the tooltip colours.
    initTooltipText();
    messageView = createMessageView();
    // Must follow createMessageView, because refreshStatusBar reads the model created in
    // createTable.
    statusBar = createStatusBar();

    setLayout(new BorderLayout());
    add(BorderLayout.NORTH, statusBar);
    add(BorderLayout.CENTER, messageView);

    // Clicking anywhere on the status bar toggles the message view.
    statusBar.addMouseListener(new ShowAndHideObserver(this));
  }

  /**
  * creates the view that displays the notes in a table.
  */
  private JComponent createMessageView(){
    messageTable = createTable();
    messageDetail = createMessageDetailView();

    messageView = new JPanel();
    messageView.setPreferredSize(new Dimension(500, 100));
    messageView.setMinimumSize(new Dimension(500, 100));
    // The view starts hidden; ShowAndHideObserver's first click shows it.
    messageView.setVisible(false);
    messageView.setLayout(layout = new CardLayout());

    messageView.add(MESSAGES, createMessagePanel(createMessageScroller(messageTable),
                                                     createDetailScroller(messageDetail)));
    messageView.add(NONE, createNoMessagesNotice());
    // Needs messageDetail to exist, so this has to come after createMessageDetailView.
    clearMessageDetail();
    layout.show(messageView, NONE);

    return messageView;
  }

  /**
  * Creates the status bar showing the message counts and the show/hide label.
  */
  private JPanel createStatusBar(){
    statusBar = new JPanel();
    criticalLabel = createLabel(errorIcon);
    warningsLabel = createLabel(warningIcon);
    infoLabel = createLabel(infoIcon);
    messageBarLabel = createShowHideLabel();

    statusBar.setLayout(new GridBagLayout());
    statusBar.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));

    // first row
    addGrid(statusBar, criticalLabel, 0, 0, 0d, 0d, GridBagConstraints.NONE);
    addGrid(statusBar, warningsLabel, 1, 0, 0d, 0d, GridBagConstraints.NONE);
    addGrid(statusBar, infoLabel, 2, 0, 0d, 0d, GridBagConstraints.NONE);
    // Only the show/hide label takes extra width (weightx 1), so the three count labels stay
    // packed at the left and the label is right-aligned.
    addGrid(statusBar, messageBarLabel, 3, 0, 1, 0, GridBagConstraints.HORIZONTAL);


    refreshStatusBar();
    return statusBar;
  }

  private JLabel createShowHideLabel() {
    JLabel label = new JLabel(SHOW_MESSAGES);
    label.setIcon(upIcon);
    label.setHorizontalTextPosition(SwingConstants.LEFT);
    label.setHorizontalAlignment(SwingConstants.RIGHT);
    label.setFont(new Font("sans serif", Font.BOLD, 11));
    return label;
  }

  private JLabel createLabel(ImageIcon imageIcon) {
    JLabel label = new JLabel(imageIcon, SwingConstants.LEFT);
    label.setFont(new Font("Dialog", Font.PLAIN, 10));
    return label;
  }

  /**
  * creates the table that will contain the notes.
  */
  private JTable createTable() {
    messageTable = new JTable();
    messageTable.setModel(model = new MessageTableModel());
    // Restoring a selection in insertMessage/updateMessage also fires this listener.
    messageTable.getSelectionModel().addListSelectionListener(new MessageSelectionObserver());
    messageTable.addMouseListener(new DocumentSelectionObserver(this));

    messageTable.setBorder(null);
    messageTable.setTableHeader(null);
    messageTable.setRowHeight(20);
    messageTable.setFont(new Font("Dialog", Font.PLAIN, 11));
    messageTable.setShowHorizontalLines(true);
    messageTable.setShowVerticalLines(true);
    // Single selection means getSelectedRow is the only selected row, which the selection-restore
    // logic relies on.
    messageTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    // install a striped background for the table.
    StripedTableCellRenderer.installInTable(messageTable,
                                            Color.WHITE,
                                            Color.BLACK,
                                            new Color(240,240,240),
                                            Color.BLACK);

    // set up the icon column
    setIconAtColumnIndex(messageTable, 0);
    // and the document column
    setIconAtColumnIndex(messageTable, 2);

    return messageTable;
  }

  /**
  * helper method for setting icon column widths
  */
  private void setIconAtColumnIndex(JTable table, int columnIndex) {
    // Columns come from the model set above, so this must run after setModel. Columns 0 and 2 hold
    // icons and are pinned to ICON_WIDTH (22 px).
    table.getColumnModel().getColumn(columnIndex).setMaxWidth(ICON_WIDTH);
    table.getColumnModel().getColumn(columnIndex).setMinWidth(ICON_WIDTH);
    table.getColumnModel().getColumn(columnIndex).setResizable(false);
  }

  /**
   * sets tooltip text's background and foreground color
   */
  private void initTooltipText() {
    // These are global UIManager defaults and affect tooltips of every component created
    // afterwards, not just this panel.
    UIManager.put( "ToolTip.foreground", Color.black);
    UIManager.put( "ToolTip.background", new Color(255, 255, 200));
  }

  /**
  * Creates the "view" that displays the details of a selected message in the table
  */
  private MessageDetailPane createMessageDetailView(){
    MessageDetailPane detailPane = new MessageDetailPane(linkReactor);
    detailPane.setEditorKit(new HTMLEditorKit());
    detailPane.setEditable(false);
    return detailPane;
  }

  /**
  * creates a scroller for the right side, the one that displays the selected message in "long" form.
  */
  private JScrollPane createDetailScroller(JTextPane pane) {
    JScrollPane scroller = createScroller(pane);
    scroller.setPreferredSize(new Dimension(200, 200));
     return scroller;
  }

  /**
  * creates a scroller for the table of messages on the left side.
  */
  private JScrollPane createMessageScroller(JTable table) {
    JScrollPane scroller = createScroller(table);
    scroller.setPreferredSize(new Dimension(250, 200));
    return scroller;
  }

  private JScrollPane createScroller(JComponent component){
    JScrollPane scroller = new JScrollPane(component);
    scroller.getViewport().setBackground(Color.WHITE);
    scroller.setBorder(null);

    return scroller;
  }

  private JSplitPane createMessagePanel(JScrollPane tableScroller, JScrollPane detailScroller) {
    splitPane = new JSplitPane();
    splitPane.setBorder(null);
    splitPane.setLeftComponent(tableScroller);
    splitPane.setRightComponent(detailScroller);
    splitPane.setDividerSize(2);
    return splitPane;
  }

  private void displayVisibleMessages() {
    layout.show(messageView, MESSAGES);
  }

  private void displayNoMessageNote() {
    layout.show(messageView, NONE);
  }

  // Status bar methods
  /**
  * looks at the counts of the model and sets the counts appropriately.
  */
  private void refreshStatusBar() {
    // Any exception from the model is printed and swallowed, so a failed refresh never aborts the
    // insert, update or clear that called it.
    try {
      criticalLabel.setText(Integer.toString(model.getCriticalMessageCount()));
      infoLabel.setText(Integer.toString(model.getInfoMessageCount()));
      warningsLabel.setText(Integer.toString(model.getWarningMessageCount()));
      statusBar.setToolTipText(createToolTipMessage());
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * creates the tooltip text from the different counts of messages.
   */
  private String createToolTipMessage() {
    // With 2 critical, 0 warning and 5 informational messages this reads "You have 2 critical, 0
    // warning, and 5 informational messages".
    StringBuffer toolTip = new StringBuffer();
    toolTip.append("You have ");
    toolTip.append(model.getCriticalMessageCount());
    toolTip.append(" critical, ");
    toolTip.append(model.getWarningMessageCount());
    toolTip.append(" warning, and ");
    toolTip.append(model.getInfoMessageCount());
    toolTip.append(" informational messages");
    return toolTip.toString();
  }

  private void hideMessagePanel() {
    messageView.setVisible(false);
    messageBarLabel.setIcon(upIcon);
    messageBarLabel.setText(SHOW_MESSAGES);
    // Revalidates so the BorderLayout recomputes with the centre view hidden or shown.
    validate();
  }

  private void showMessagePanel(){
    messageView.setVisible(true);
    messageBarLabel.setIcon(downIcon);
    messageBarLabel.setText(HIDE_MESSAGES);
    validate();
  }

  // simple utility methods used in the rest of this class.
  /**
  * Adds the component to the container passed in using the grid bag x and y parameters specified.
  */
  private void addGrid(Container container, Component component, int x, int y, double weightX, double weightY, int fill){
    GridBagConstraints constraints = new GridBagConstraints();
    constraints.gridx = x;
    constraints.gridy = y;
    constraints.fill = fill;
    constraints.weightx = weightX;
    constraints.weighty = weightY;
    constraints.anchor = GridBagConstraints.SOUTH;
    container.add(component, constraints);
  }

  /**
  * Clears the detail window to the initial message.
  */
  private void clearMessageDetail() {
    messageDetail.setText(SELECT_MESSAGES_TEXT);
    messageDetail.setCaretPosition(0);
  }


  /**
  * Called when someone double clicks the document icon; passes the message's
  * "hyperlink" property to the LinkSelectionListener, if one is set.
  */
  private void selectLink(String link) {
    // Only a non-null, non-empty link reaches the listener; without a registered listener the
    // click does nothing.
    if(listener != null && link != null){
      if(!"".equals(link)){
        listener.linkSelected(link);
      }
    }
  }


  /**
  * Creates the UI shown when there are no messages to format.
  */
  private JPanel createNoMessagesNotice(){
    JPanel panel = new JPanel();
    panel.setLayout(new GridLayout(1,1));
    panel.setBackground(Color.WHITE);
    panel.setVisible(false);
    JLabel label = new JLabel(NO_MESSAGES_TEXT);
    label.setFont(new Font("Sans serif", Font.BOLD, 13));
    label.setHorizontalAlignment(SwingConstants.CENTER);
    label.setForeground(Color.BLACK);
    panel.add(label);
    return panel;
  }

  // Updates the detail pane from the currently selected row.
  public void checkAndUpdateMessageDetail() {
    // first, get the index of the row that's selected (if any).
    int selectedRow = messageTable.getSelectedRow();

    // if we have a selected row, then find that same message again
    if (selectedRow != -1) {
      // and find the model index for the message that is selected
      int modelIndex = model.getModelIndex(selectedRow);
      if (modelIndex == -1) {
        // the selected row has no message.
          clearMessageDetail();
      } else {
        // Unlike MessageSelectionObserver, this always reloads the text and scrolls to the top,
        // even when the message is already active.
        Message message = model.getMessage(modelIndex);
        messageDetail.setText(message.getLongText());
        messageDetail.setCaretPosition(0);
        activeMessage = message;
      }
    } else {
        clearMessageDetail();
    }
  }

  /**
  * monitors the selection of the messages in the table and provides selection in the detail pane.
  */
  private class MessageSelectionObserver implements ListSelectionListener {
    public void valueChanged(ListSelectionEvent lse){
      // Intermediate events while a selection is being dragged are skipped; only the final
      // selection updates the detail pane.
      if( !lse.getValueIsAdjusting()){
        // first, get the index of the row that's selected (if any).
        int selectedRow = messageTable.getSelectedRow();

        // if we have a selected row, then find that same message again
        if (selectedRow != -1) {
          // and find the model index for the message that is selected
          int modelIndex = model.getModelIndex(selectedRow);
          if (modelIndex == -1) {
            // the selected row has no message.
              clearMessageDetail();
          } else {
            Message message = model.getMessage(modelIndex);
            // Re-selecting the same message leaves the detail text and its scroll position alone.
            // This includes the selection restored after an insert or update.
            if (message != activeMessage) {
              messageDetail.setText(message.getLongText());
              messageDetail.setCaretPosition(0);
              activeMessage = message;
            }
          }
        } else {
            clearMessageDetail();
        }
      }
    }
  }

  private static class DocumentSelectionObserver extends MouseAdapter {
    private final MessagePanel messagePanel;

    private DocumentSelectionObserver(MessagePanel messagePanel) {
      this.messagePanel = messagePanel;
    }

    public void mouseClicked(MouseEvent e){
      // if we have a double click, then go through and figure out where to go.
      if (e.getClickCount() == 2) {
        // Column 2 is the document icon column. A double click there opens the message's
        // hyperlink; other click counts fall through to a detail refresh.
        if (messagePanel.messageTable.getSelectedColumn() == 2){
          int selectedRow = messagePanel.messageTable.getSelectedRow();
          int modelRow = messagePanel.model.getModelIndex(selectedRow);
          String hyperLink = messagePanel.model.getMessage(modelRow).getHyperLink();
          if(hyperLink != null) {
            if(!"".equals(hyperLink)){
               messagePanel.selectLink(hyperLink);
            }
          }
        }
      }
      else {
        // if we had a simple mouse click, then update the detail pane.
        messagePanel.checkAndUpdateMessageDetail();
      }
    }
  }

  private static class ShowAndHideObserver extends MouseAdapter {
    private boolean show;
    private final MessagePanel messagePanel;

    private ShowAndHideObserver(MessagePanel messagePanel) {
      this.messagePanel = messagePanel;
      // The view starts hidden, so the flag starts true and the first release shows it. This flag
      // is the only record of the toggle state.
      show = true;
    }

    public void mouseReleased(MouseEvent e) {
      if(!show){
        messagePanel.hideMessagePanel();
      }else{
        messagePanel.showMessagePanel();
      }

      show = !show;
    }
  }
}
