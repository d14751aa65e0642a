package com.norralix.raise.messaging;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.event.TableModelEvent;

import org.junit.jupiter.api.Test;

/** The rows of the message list (C2): the events the table gets follow the rows sorted by priority. */
class MessageTableModelTest {

    static Message message(String id, String type) {
        Message m = new Message(id);
        m.setType(type);
        m.setShortText(id);
        m.setVisible(true);
        return m;
    }

    @Test
    void rowEventsNameTheRowsTheTableShows() {
        MessageTableModel model = new MessageTableModel();
        List events = new ArrayList();
        model.addTableModelListener(e -> events.add(e.getType() + " " + e.getFirstRow() + "-" + e.getLastRow()));
        // an empty list still tells the table what each column holds
        assertEquals(ImageIcon.class, model.getColumnClass(0));
        assertEquals(String.class, model.getColumnClass(1));

        // Added as warning, info, critical; each insert event names the sorted row: w at 0, i
        // after it at 1, c ahead of both at 0.
        model.insertMessage(message("w", Message.WARNING));
        model.insertMessage(message("i", Message.INFO));
        model.insertMessage(message("c", Message.CRITICAL));
        // The critical message sorts first.
        assertEquals("c", model.getValueAt(0, 1));
        // Clearing removes all three rows in one DELETE event for rows 0 to 2.
        model.clearMessages();
        assertEquals(List.of(TableModelEvent.INSERT + " 0-0", TableModelEvent.INSERT + " 1-1",
                TableModelEvent.INSERT + " 0-0", TableModelEvent.DELETE + " 0-2"), events);
    }
}
