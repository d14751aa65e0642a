/*
 * Drives the product configurator applet end to end. Each test opens it in an AppletHarness, over
 * the socket or not, and waits for the first catalog number. It then clicks labels, boxes, buttons
 * and text fields, and waits for the form, the buttons, the labels and the dialogs to show the
 * engine's answer. The helpers find components by class and a predicate, and read private fields
 * by name (labelText, image, enumeration), so the tests depend on those field names. The harness
 * kept in host is closed after each test; the parameterized tests run once without the socket and
 * once with it.
 */
package com.norralix.raise.standard;

import static com.norralix.raise.AppletHarness.button;
import static com.norralix.raise.AppletHarness.click;
import static com.norralix.raise.AppletHarness.field;
import static com.norralix.raise.AppletHarness.find;
import static com.norralix.raise.AppletHarness.key;
import static com.norralix.raise.AppletHarness.onEdt;
import static com.norralix.raise.AppletHarness.press;
import static com.norralix.raise.AppletHarness.until;
import static com.norralix.raise.AppletHarness.untilPid;
import static com.norralix.raise.AppletHarness.withText;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norralix.raise.AppletHarness;
import com.norralix.raise.framework.MessageBox;
import com.norralix.raise.framework.Picture;
import com.norralix.raise.framework.UIConstants;
import com.norralix.raise.framework.UpperCaseTextField;
import com.norralix.raise.messaging.MessageDetailPane;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JWindow;
import javax.swing.border.LineBorder;
import javax.swing.event.HyperlinkEvent;
import javax.swing.text.DefaultEditorKit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/** The jobs of the product configurator, through the real StandardApplet against the engine stand-in. */
class StandardAppletTest {
    /**
     * The harness of the running test. open sets it and a reopen replaces it, so close always
     * reaches the applet that is open last; it stays null if a test never opens one.
     */
    private AppletHarness host;

    /**
     * The harness is stored before the test goes on, so close runs even when a later step fails.
     * params are passed on as the calls below give them: a name, then a value, such as
     * "presentation", "1".
     */
    private AppletHarness open(boolean socket, String... params) throws Exception {
        host = new AppletHarness("standard", new StandardApplet(), socket, params);
        return host;
    }

    @AfterEach
    void close() throws Exception {
        // The null check covers a test whose open threw before host was set.
        if (host != null)
            host.close();
    }


    /** Clicks an attribute's label on the left, as S1 does. */
    static void activate(String attribute) throws Exception {
        press(withText(ClickableLabel.class, attribute));
        // The press only starts the change, so the test waits until the form's active attribute
        // has the display text shown on the label.
        until(attribute + " is active", () -> attribute.equals(form().getActiveAttribute().getDisplayText()));
    }

    /**
     * Waits for the catalog number the form holds. Reset and Validate put the old one back into the
     * field on the Swing thread while the engine's answer sets the new one from a worker thread.
     */
    static void untilProductId(String pid) throws Exception {
        until("the product id is " + pid, () -> pid.equals(form().getProductID()));
    }

    static StandardForm form() throws Exception {
        // Any StandardForm matches: the tests assume the applet holds exactly one.
        return (StandardForm) find(StandardForm.class, c -> true);
    }

    static EnumerationSelector selector(String value) throws Exception {
        // Matches by the enumeration's display text, so value is what the user sees, such as 400
        // V, not the model's value name.
        return (EnumerationSelector) find(EnumerationSelector.class,
                c -> value.equals(((EnumerationSelector) c).getEnumeration().getDisplayText()));
    }

    /** Presses the radio button or check box of a value in the selector panel. */
    static void box(String value) throws Exception {
        // The box is the EnumerationCheckBox whose parent is the selector of that value;
        // selectorOrNull keeps a failed lookup from throwing inside the predicate.
        press(find(EnumerationCheckBox.class, c -> c.getParent() == selectorOrNull(value)), 8, 10, false);
    }

    private static EnumerationSelector selectorOrNull(String value) {
        // Any failure to find the selector gives null instead of an exception.
        try {
            return selector(value);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reads the private labelText field of the applet's labels by reflection. A component without
     * that field gives the empty string, so it never matches a startsWith check.
     */
    static String text(Component c) {
        try {
            return (String) field(c, "labelText");
        } catch (Exception e) {
            return "";
        }
    }

    @ParameterizedTest(name = "socket={0}")
    @ValueSource(booleans = {false, true})
    void startShowsGroupsValuesCatalogNumberAndState(boolean socket) throws Exception {
        open(socket);
        untilPid("MS-N-O");
        withText(Label.class, "Base");
        withText(Label.class, "Options");
        withText(ClickableLabel.class, "Voltage");
        withText(ClickableLabel.class, "Normal duty");
        withText(Label.class, "10 1/h");
        // The product description shows in the applet's only JTextArea.
        assertEquals("Motor starter, 3 phase", onEdt(() -> ((JTextArea) find(JTextArea.class, c -> true)).getText()));
        // Accept starts disabled because a required value is missing; selectAndUnselectValues
        // shows it turning on once 400 V is chosen.
        assertFalse(button("Accept").isEnabled());
        assertFalse(button("Undo").isEnabled());
        withText(JLabel.class, "Indicates that attention is required");
        Picture photo = (Picture) find(Picture.class, c -> true);
        // The location is set before the image finishes loading, so both are polled together.
        until("the photo is loaded", () -> "starter.gif".equals(photo.getPictureLocation()) && field(photo, "image") != null);
    }

    @ParameterizedTest(name = "socket={0}")
    @ValueSource(booleans = {false, true})
    void selectAndUnselectValues(boolean socket) throws Exception {
        open(socket);
        untilPid("MS-N-O");
        activate("Voltage");
        withText(Label.class, "Make one selection for:");
        box("400 V");
        untilPid("MS-400-N-O");
        until("Accept is enabled", () -> button("Accept").isEnabled());
        until("attention is no longer required", () -> all(JLabel.class, "Indicates that attention is required") == 0);
        // Voltage takes one selection, so 230 V replaces 400 V in the catalog number instead of
        // being added.
        box("230 V");
        untilPid("MS-230-N-O");
        activate("Extras");
        // Extras keeps several values, so Pilot lamp adds its code after the ones already chosen.
        box("Pilot lamp");
        untilPid("MS-230-N-L-O");
        // a click on the value's description toggles it too
        press(find(ClickableLabel.class, c -> c.getParent().getParent() == selectorOrNull("Pilot lamp")));
        untilPid("MS-230-N-O");
    }

    static int all(Class type, String text) throws Exception {
        // Counts labels whose text equals text exactly; the cast assumes type is JLabel or a
        // subclass of it.
        return AppletHarness.all(type, c -> text.equals(((JLabel) c).getText())).size();
    }

    @Test
    void disallowedValuesCannotBeChosenAndHiddenOnesAreNotListed() throws Exception {
        open(false);
        untilPid("MS-N-O");
        activate("Voltage");
        assertFalse(onEdt(() -> selector("690 V").getEnumeration().isAllowed()));
        // 690 V is listed but not allowed, so pressing its box sends nothing. Only 230 V reaches
        // the engine, which the single Undo below proves.
        box("690 V");
        box("230 V");
        untilPid("MS-230-N-O");
        click("Undo");
        untilPid("MS-N-O");
        until("one command was undone, the only one sent", () -> !button("Undo").isEnabled());
        activate("Extras");
        withText(ClickableLabel.class, "Cooling fan");
        // Hidden values get no selector at all, so no selector has an enumeration with the model
        // name HEATER.
        assertTrue(AppletHarness.all(EnumerationSelector.class,
                c -> ((EnumerationSelector) c).getEnumeration().getName().equals("HEATER")).isEmpty());
    }

    @Test
    void quantityOfAQuantifiableValue() throws Exception {
        open(false);
        untilPid("MS-N-O");
        activate("Extras");
        // Pressing the quantity view opens the edit; its text field starts at 1.
        press(find(EnumerationQuantityView.class, c -> true));
        JTextField qty = (JTextField) find(JTextField.class, c -> c.getParent() instanceof EnumerationQuantityEdit);
        assertEquals("1", onEdt(qty::getText));
        // The text is set on the Swing thread; nothing is sent until the Enter key below.
        onEdt(() -> {
            qty.setText("3");
            return null;
        });
        key(qty, KeyEvent.VK_ENTER, '\n');
        // The quantity shows in the catalog number as 3* before the value's code.
        untilPid("MS-N-3*F-O");
        // The bullet point reads the quantity through its private enumeration field.
        find(BulletPoint.class, c -> "3".equals(onEdtQuantity(c)));
    }

    private static String onEdtQuantity(Component bullet) {
        try {
            // A reflection failure gives the empty string, so that bullet simply does not match.
            return ((StdEnumeration) field(bullet, "enumeration")).getQuantityAsString();
        } catch (Exception e) {
            return "";
        }
    }

    @Test
    void setValueChecksNumbersAndLimitsBeforeSending() throws Exception {
        open(false);
        untilPid("MS-N-O");
        activate("Voltage");
        box("400 V");
        until("Accept is enabled", () -> button("Accept").isEnabled());
        activate("Cable length");
        JTextField entry = (JTextField) find(JTextField.class, c -> c.getParent() instanceof ScalarSelectionPanel);
        type(entry, "abc");
        assertFalse(button("Accept").isEnabled(), "Accept waits while a changed value is not sent");
        key(entry, KeyEvent.VK_ENTER, '\n');
        // A refused entry shows as exactly one label whose labelText begins with INVALID:.
        until("the entry is refused", () -> AppletHarness.all(Label.class,
                c -> text(c).startsWith("INVALID: ")).size() == 1);
        // Escape drops the refused text: the field is emptied and Accept turns on again.
        key(entry, KeyEvent.VK_ESCAPE, (char) 0x1B);
        assertEquals("", onEdt(entry::getText));
        assertTrue(button("Accept").isEnabled());
        // 150 parses as a number but lies outside the attribute's limits, so it is refused the
        // same way as abc.
        type(entry, "150");
        key(entry, KeyEvent.VK_ENTER, '\n');
        until("the entry out of limits is refused", () -> AppletHarness.all(Label.class,
                c -> text(c).startsWith("INVALID: ")).size() == 1);
        type(entry, "12.5");
        key(entry, KeyEvent.VK_ENTER, '\n');
        // The accepted value shows with its unit.
        withText(Label.class, "12.5 m");
        until("Accept is enabled again", () -> button("Accept").isEnabled());
        activate("Starts per hour");
        JTextField starts = (JTextField) find(JTextField.class, c -> c.getParent() instanceof ScalarSelectionPanel);
        // Starts per hour asks for whole numbers, so 5.5 is refused even though it parses as a
        // decimal.
        type(starts, "5.5");
        key(starts, KeyEvent.VK_ENTER, '\n');
        until("a whole number is asked for", () -> AppletHarness.all(Label.class,
                c -> text(c).startsWith("INVALID: ")).size() == 1);
        key(starts, KeyEvent.VK_ESCAPE, (char) 0x1B);
        activate("Tag");
        JTextField tag = (JTextField) find(JTextField.class, c -> c.getParent() instanceof ScalarSelectionPanel);
        type(tag, "Pump 3");
        key(tag, KeyEvent.VK_ENTER, '\n');
        withText(Label.class, "Pump 3");
        // the separators of the command's parameters are part of the value
        type(tag, "Pump #4 & Co");
        key(tag, KeyEvent.VK_ENTER, '\n');
        withText(Label.class, "Pump #4 & Co");
    }

    static void type(JTextField entry, String text) throws Exception {
        // Replaces the text on the Swing thread without key events, so nothing is sent until a key
        // such as Enter follows.
        onEdt(() -> {
            entry.setText(text);
            return null;
        });
    }

    @Test
    void validateACatalogNumberOrShowTheError() throws Exception {
        open(false);
        untilPid("MS-N-O");
        UpperCaseTextField field = (UpperCaseTextField) find(UpperCaseTextField.class, c -> true);
        // Typed in lower case; the catalog number the form ends up with is upper case.
        type(field, "ms-230-h-l-o");
        key(field, KeyEvent.VK_O, 'o');
        click("Validate");
        untilProductId("MS-230-H-L-O");
        // After validation the form shows the values the number encodes, 230 V and Heavy duty.
        withText(ClickableLabel.class, "230 V");
        withText(ClickableLabel.class, "Heavy duty");
        type(field, "XX-1");
        // Enter in the field validates too; XX-1 is refused because it does not begin with the
        // product's base code.
        key(field, KeyEvent.VK_ENTER, '\n');
        assertEquals("The request made was found to be invalid. The catalog number XX-1 is not one of this product:"
                + " it does not begin with MS.", errorDialog());
        // After the refusal the form holds the last valid number again, not XX-1.
        untilProductId("MS-230-H-L-O");
    }

    /** The error dialog's text, once it shows; OK closes it. */
    static String errorDialog() throws Exception {
        MessageBox box = (MessageBox) find(MessageBox.class, c -> true);
        // Reads the framework Label inside the dialog's own window, so labels elsewhere in the
        // applet are not picked.
        String text = text(find(com.norralix.raise.framework.Label.class,
                c -> javax.swing.SwingUtilities.getWindowAncestor(c) == box));
        click("OK");
        until("the dialog is closed", () -> !box.isVisible());
        return text;
    }

    @Test
    void anEngineThatNoLongerAnswersShowsTheError() throws Exception {
        open(false);
        untilPid("MS-N-O");
        activate("Voltage");
        // The engine is closed before the selection is sent, so the 400 V command gets no answer.
        host.engine.close();
        box("400 V");
        assertTrue(errorDialog().startsWith("The last operation resulted in an unspecified failure."));
        // The form keeps the last catalog number it received.
        assertEquals("MS-N-O", form().getProductID());
    }

    @Test
    void aSocketThatCannotBeOpenedShowsTheErrorAtStart() throws Exception {
        int closed;
        // Binds a free port and closes it at once, so nothing listens there when the applet is
        // given that port.
        try (java.net.ServerSocket free = new java.net.ServerSocket(0)) {
            closed = free.getLocalPort();
        }
        // the start waits for the dialog to be closed
        Thread start = new Thread(() -> {
            try {
                open(false, "port", String.valueOf(closed));
            } catch (Exception e) {
                // Wrapped because a Runnable cannot throw checked exceptions.
                throw new RuntimeException(e);
            }
        });
        start.start();
        assertTrue(errorDialog().startsWith("The last operation resulted in an unspecified failure."));
        // Waits at most 20 seconds for the start to finish after the dialog is closed; form then
        // checks that the applet still came up.
        start.join(20000);
        form();
    }

    @Test
    void aRestartedAppletTalksToTheEngineAgainOverTheSocket() throws Exception {
        open(true);
        untilPid("MS-N-O");
        // A stop followed by a start on the Swing thread. The later selection must still be
        // answered, which shows the restarted applet reaches the engine again.
        onEdt(() -> {
            host.applet.stop();
            host.applet.start();
            return null;
        });
        untilPid("MS-N-O");
        activate("Voltage");
        box("400 V");
        untilPid("MS-400-N-O");
    }

    @Test
    void undoRedoAndReset() throws Exception {
        open(false);
        untilPid("MS-N-O");
        activate("Voltage");
        box("400 V");
        untilPid("MS-400-N-O");
        box("230 V");
        untilPid("MS-230-N-O");
        // Undo goes back one step, from 230 V to 400 V.
        click("Undo");
        untilPid("MS-400-N-O");
        until("Redo is enabled", () -> button("Redo").isEnabled());
        click("Redo");
        untilPid("MS-230-N-O");
        // After the only undone step is redone, nothing remains to redo.
        assertFalse(button("Redo").isEnabled());
        click("Reset");
        // Waits on the form's product id. Reset empties the undo history and the selection, so
        // Voltage asks for a selection again.
        untilProductId("MS-N-O");
        until("nothing is left to undo", () -> !button("Undo").isEnabled());
        withText(ClickableLabel.class, "Please make a selection");
    }

    @ParameterizedTest(name = "socket={0}")
    @ValueSource(booleans = {false, true})
    void acceptCancelAndEditJumps(boolean socket) throws Exception {
        open(socket);
        untilPid("MS-N-O");
        click("Cancel");
        // Cancel comes first because it needs no selection; each jump is checked by its command
        // string.
        host.expectJump("cmd=cancel");
        activate("Voltage");
        box("400 V");
        click("Accept");
        host.expectJump("cmd=accept");
        activate("Enclosure");
        box("Cabinet, configured apart");
        // A value that must be configured on its own keeps the configuration incomplete, so Accept
        // turns off.
        until("Accept waits for the configuration", () -> !button("Accept").isEnabled());
        press(find(ConfigurationIcon.class, c -> true));
        // The configuration icon jumps to edit the child, naming it in tar=CABINET.
        host.expectJump("cmd=edit&tar=CABINET");
        if (!socket) {
            // the browser comes back to the configuration: the form restores what was active
            host.closeApplet();
            // The new applet gets the same cid, so it reaches the same configuration, whose child
            // the edit jump marked configured.
            host = new AppletHarness(host.engine, new StandardApplet(), false, host.cid());
            until("the child is configured", () -> button("Accept").isEnabled());
            assertEquals("ENCL", form().getActiveAttributeName());
        }
    }


    @Test
    void copyAndPasteGoThroughTheEngineOverTheSocket() throws Exception {
        open(true);
        untilPid("MS-N-O");
        UpperCaseTextField field = (UpperCaseTextField) find(UpperCaseTextField.class, c -> true);
        onEdt(() -> {
            field.selectAll();
            // Copies the whole catalog number through the field's standard copy action.
            field.getActionMap().get(DefaultEditorKit.copyAction).actionPerformed(new ActionEvent(field, 0, "copy"));
            return null;
        });
        // Gives the copy time to complete before the system clipboard is overwritten.
        Thread.sleep(300);
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection("LOCAL"), null);
        onEdt(() -> {
            field.setText("");
            field.getActionMap().get(DefaultEditorKit.pasteAction).actionPerformed(new ActionEvent(field, 0, "paste"));
            return null;
        });
        // The paste brings back MS-N-O, not LOCAL, while the system clipboard still holds LOCAL:
        // copy and paste bypass the system clipboard here.
        assertEquals("MS-N-O", onEdt(field::getText));
        assertEquals("LOCAL", Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
    }

    @Test
    void messageBarListAndLinks() throws Exception {
        open(false);
        untilPid("MS-N-O");
        // The message bar is the JPanel whose tooltip begins with You have.
        JPanel bar = (JPanel) find(JPanel.class, c -> ((JPanel) c).getToolTipText() != null
                && ((JPanel) c).getToolTipText().startsWith("You have"));
        // One warning at start: Voltage is required and has no value.
        assertEquals("You have 0 critical, 1 warning, and 0 informational messages", onEdt(bar::getToolTipText));
        press(bar);
        JTable table = (JTable) find(JTable.class, c -> true);
        // Pressing the bar opens the message list; row 0, column 1 holds the short text.
        assertEquals("Voltage needs a value", onEdt(() -> table.getValueAt(0, 1)));
        onEdt(() -> {
            table.changeSelection(0, 1, false, false);
            return null;
        });
        MessageDetailPane detail = (MessageDetailPane) find(MessageDetailPane.class, c -> true);
        until("the long text shows", () -> detail.getText().contains("Choose a value for"));
        onEdt(() -> {
            // A #VOLT link in the long text activates the attribute of that name.
            detail.fireHyperlinkUpdate(new HyperlinkEvent(detail, HyperlinkEvent.EventType.ACTIVATED, null, "#VOLT"));
            return null;
        });
        until("the link activates Voltage", () -> "VOLT".equals(form().getActiveAttributeName()));
        // Duty is activated first, so that the jump back to Voltage is a visible change.
        activate("Duty");
        onEdt(() -> {
            table.changeSelection(0, 2, false, false);
            // A double click (click count 2) on column 2 of the selected row, the document icon,
            // follows the same link.
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, 0, 30, 5, 2, false));
            return null;
        });
        until("the document icon follows its link", () -> "VOLT".equals(form().getActiveAttributeName()));
        box("400 V");
        // Choosing 400 V satisfies the warning, so its count drops to 0.
        until("the warning is satisfied", () -> onEdt(bar::getToolTipText).contains("0 warning"));
        activate("Enclosure");
        box("Cabinet, configured apart");
        // Choosing the cabinet adds an informational message that it still needs its own
        // configuration.
        until("an informational message shows", () -> onEdt(bar::getToolTipText).contains("1 informational"));
    }

    @Test
    void tipTextsTipPicturesAndThePhotoPopup() throws Exception {
        open(false);
        untilPid("MS-N-O");
        activate("Voltage");
        // Both lines of the tip text stay in one label, joined by a line break.
        withText(Label.class, "Single line.\nFor light loads.");
        Picture tip = (Picture) find(Picture.class, c -> "tip230.gif".equals(((Picture) c).getPictureLocation()));
        until("the tip picture is loaded", () -> field(tip, "image") != null);
        // Pressing the tip picture at 20, 20 with true opens a JWindow. Its first label carries
        // the picture, and a positive icon width shows the picture was loaded.
        press(tip, 20, 20, true);
        JWindow popup = (JWindow) find(JWindow.class, c -> true);
        assertTrue(onEdt(() -> ((JLabel) popup.getContentPane().getComponent(0)).getIcon().getIconWidth()) > 0);
        box("230 V");
        // Once 230 V is chosen, the photo follows that value's picture.
        until("the photo follows the value", () -> ((Picture) find(Picture.class,
                c -> "photo230.gif".equals(((Picture) c).getPictureLocation())) != null));
    }

    @Test
    void presentationOneChangesTheColours() throws Exception {
        // Presentation 1 changes the static colour bkColRAConfig, which every applet in this JVM
        // shares, so the old value is put back in finally for the other tests.
        java.awt.Color before = UIConstants.bkColRAConfig;
        try {
            open(false, "presentation", "1");
            untilPid("MS-N-O");
            // The form's border takes the colour that presentation 1 sets.
            assertEquals(new java.awt.Color(0, 100, 225), ((LineBorder) form().getBorder()).getLineColor());
        } finally {
            UIConstants.bkColRAConfig = before;
        }
    }
}
