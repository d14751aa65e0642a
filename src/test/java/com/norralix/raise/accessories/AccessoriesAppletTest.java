package com.norralix.raise.accessories;

import static com.norralix.raise.AppletHarness.button;
import static com.norralix.raise.AppletHarness.click;
import static com.norralix.raise.AppletHarness.field;
import static com.norralix.raise.AppletHarness.find;
import static com.norralix.raise.AppletHarness.key;
import static com.norralix.raise.AppletHarness.onEdt;
import static com.norralix.raise.AppletHarness.press;
import static com.norralix.raise.AppletHarness.until;
import static com.norralix.raise.AppletHarness.untilPid;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norralix.raise.AppletHarness;
import com.norralix.raise.framework.UpperCaseTextField;

import java.awt.Color;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.text.DefaultEditorKit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/** The jobs of the accessory selector, through the real AccessoriesApplet against the engine stand-in. */
class AccessoriesAppletTest {
    private AppletHarness host;

    /**
     * Closing disposes every window, not just the frame, so a photo popup or dialog left by one
     * test cannot be found by the next test's searches, which scan all showing windows.
     */
    @AfterEach
    void close() throws Exception {
        if (host != null)
            host.close();
    }

    /**
     * With socket true the harness passes the engine's port as a parameter, and expectJump later
     * uses that parameter to tell the socket from HTTP; the form is ready once the catalog number
     * field shows ACC.
     */
    private void open(boolean socket) throws Exception {
        host = new AppletHarness("accessories", new AccessoriesApplet(), socket);
        untilPid("ACC");
    }


    /**
     * Waits for the catalog number the form holds. Reset and Validate put the old one back into the
     * field on the Swing thread while the engine's answer sets the new one from a worker thread.
     */
    static void untilProductId(String pid) throws Exception {
        AccessoryUpperLeftPanel panel = (AccessoryUpperLeftPanel) find(AccessoryUpperLeftPanel.class, c -> true);
        until("the product id is " + pid, () -> pid.equals(panel.getProductId()));
    }

    /**
     * Returns an empty string when the component has no catalogId field or reading it fails, so a
     * search predicate just does not match instead of throwing.
     */
    static String code(Component item) {
        try {
            return ((JLabel) field(item, "catalogId")).getText();
        } catch (Exception e) {
            return "";
        }
    }

    static boolean inSummary(Component c) {
        return SwingUtilities.getAncestorOfClass(AccessorySummary.class, c) != null;
    }

    /** The row of an accessory in the tabs, or in the Selection Summary. */
    static AccessoryItem item(String code, boolean summary) throws Exception {
        return (AccessoryItem) find(AccessoryItem.class, c -> code.equals(code(c)) && inSummary(c) == summary);
    }

    /**
     * Unlike item, counts the rows showing right now without waiting, so it is the one to use
     * inside until when waiting for a row to go away.
     */
    static int rows(String code, boolean summary) throws Exception {
        return AppletHarness.all(AccessoryItem.class, c -> code.equals(code(c)) && inSummary(c) == summary).size();
    }

    /**
     * Sets the spinner's value on the Swing thread, as a user's edit would; the applet answers
     * later, so callers wait with untilPid or until.
     */
    static void setQuantity(AccessoryItem item, int qty) throws Exception {
        JSpinner spinner = (JSpinner) field(item, "quantity");
        onEdt(() -> {
            spinner.setValue(Integer.valueOf(qty));
            return null;
        });
    }

    @ParameterizedTest(name = "socket={0}")
    @ValueSource(booleans = {false, true})
    void startShowsTabsAndRowsWithCatalogNumbers(boolean socket) throws Exception {
        open(socket);
        JTabbedPane tabs = (JTabbedPane) find(JTabbedPane.class, c -> true);
        assertEquals("Mounting Wiring", onEdt(() -> tabs.getTitleAt(0) + " " + tabs.getTitleAt(1)));
        AccessoryItem rail = item("R35", false);
        assertEquals("DIN rail 35 mm", ((JLabel) field(rail, "description")).getText());
        until("the camera shows for a row with a photo",
                () -> ((JLabel) field(rail, "photoLabel")).getIcon() != null);
        assertEquals(null, ((JLabel) field(item("R15", false), "photoLabel")).getIcon());
        assertEquals(0, rows("CL", false), "the clip needs a rail");
        assertFalse(button("Accept").isEnabled());
    }

    @Test
    void quantityInATabAndInTheSelectionSummary() throws Exception {
        open(false);
        AccessoryItem rail = item("R35", false);
        Color plain = onEdt(rail::getBackground);
        setQuantity(rail, 2);
        // A quantity above one goes before the code with a star: 2 of R35 gives ACC-2*R35, while a
        // quantity of 1, as in the undo test, gives just ACC-R15.
        untilPid("ACC-2*R35");
        until("the row is highlighted", () -> !plain.equals(rail.getBackground()));
        AccessoryItem summary = item("R35", true);
        assertEquals(2, summary.getQuantity());
        item("CL", false);
        until("a rail completes the selection", () -> button("Accept").isEnabled());
        // Changing the summary's spinner must reach the tab's spinner too; setting it to 0 takes
        // R35 out of the summary and the clip out of the tabs.
        setQuantity(summary, 3);
        untilPid("ACC-3*R35");
        until("the tab follows the summary", () -> rail.getQuantity() == 3);
        setQuantity(summary, 0);
        untilPid("ACC");
        until("the row leaves the summary", () -> rows("R35", true) == 0 && rows("CL", false) == 0);
    }

    @Test
    void validateACatalogNumber() throws Exception {
        open(false);
        UpperCaseTextField field = (UpperCaseTextField) find(UpperCaseTextField.class, c -> true);
        onEdt(() -> {
            field.setText("acc-r15-2*c2");
            return null;
        });
        key(field, KeyEvent.VK_2, '2');
        click("Validate");
        untilProductId("ACC-R15-2*C2");
        until("the rows follow", () -> item("R15", false).getQuantity() == 1 && rows("C2", true) == 1);
    }

    @Test
    void undoRedoAndReset() throws Exception {
        open(false);
        setQuantity(item("R15", false), 1);
        untilPid("ACC-R15");
        setQuantity(item("R35", false), 1);
        // R35 was chosen after R15 yet comes first in ACC-R35-R15, so the order in the number is
        // not the order of choice.
        untilPid("ACC-R35-R15");
        click("Undo");
        untilPid("ACC-R15");
        click("Redo");
        untilPid("ACC-R35-R15");
        click("Reset");
        untilProductId("ACC");
        until("nothing is left to undo", () -> !button("Undo").isEnabled() && rows("R15", true) == 0);
    }

    @ParameterizedTest(name = "socket={0}")
    @ValueSource(booleans = {false, true})
    void acceptAndCancelJumps(boolean socket) throws Exception {
        // The harness does not close the applet on a jump, whether it is checked in the shown URLs
        // or in the engine's commands, so the same form is still there for Accept.
        open(socket);
        click("Cancel");
        host.expectJump("cmd=cancel");
        setQuantity(item("R35", false), 1);
        click("Accept");
        host.expectJump("cmd=accept");
    }


    @Test
    void copyAndPasteGoThroughTheEngineOverTheSocket() throws Exception {
        // Runs over the socket: getting ACC-R15 back after the paste, rather than the LOCAL put on
        // the system clipboard, shows that the paste took the text the cut sent to the engine.
        open(true);
        UpperCaseTextField field = (UpperCaseTextField) find(UpperCaseTextField.class, c -> true);
        onEdt(() -> {
            field.setText("ACC-R15");
            field.selectAll();
            field.getActionMap().get(DefaultEditorKit.cutAction).actionPerformed(new ActionEvent(field, 0, "cut"));
            return null;
        });
        assertEquals("", onEdt(field::getText));
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection("LOCAL"), null);
        onEdt(() -> {
            field.getActionMap().get(DefaultEditorKit.pasteAction).actionPerformed(new ActionEvent(field, 0, "paste"));
            return null;
        });
        assertEquals("ACC-R15", onEdt(field::getText));
    }

    @ParameterizedTest(name = "socket={0}")
    @ValueSource(booleans = {false, true})
    void rightPressShowsTheAccessoryPhoto(boolean socket) throws Exception {
        open(socket);
        // A right press is only pressed, not released, so the popup stays open while it is looked
        // for.
        press((JLabel) field(item("R35", false), "description"), 5, 5, true);
        JWindow popup = (JWindow) find(JWindow.class, c -> true);
        assertTrue(onEdt(() -> ((JLabel) popup.getContentPane().getComponent(0)).getIcon().getIconWidth()) == 150);
    }
}
