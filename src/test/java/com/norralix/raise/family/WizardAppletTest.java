package com.norralix.raise.family;

import static com.norralix.raise.AppletHarness.button;
import static com.norralix.raise.AppletHarness.click;
import static com.norralix.raise.AppletHarness.find;
import static com.norralix.raise.AppletHarness.onEdt;
import static com.norralix.raise.AppletHarness.until;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norralix.raise.AppletHarness;
import com.norralix.raise.framework.Enumeration;
import com.norralix.raise.framework.Picture;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListModel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/** The jobs of the family selection wizard, through the real WizardApplet against the engine stand-in. */
class WizardAppletTest {
    private AppletHarness host;

    /**
     * Disposes every window and stops the engine after each test, so nothing shown by one test is
     * found by the next.
     */
    @AfterEach
    void close() throws Exception {
        if (host != null)
            host.close();
    }

    private void open(boolean socket) throws Exception {
        host = new AppletHarness("wizard", new WizardApplet(), socket);
        until("the devices are listed", () -> devices().size() == 2);
    }

    /**
     * The device list is told apart from other lists by a DeviceSelectionPanel three parents up.
     */
    static JList list() throws Exception {
        return (JList) find(JList.class, c -> c.getParent().getParent().getParent() instanceof DeviceSelectionPanel);
    }

    static List devices() throws Exception {
        JList list = list();
        return onEdt(() -> {
            List names = new ArrayList();
            ListModel model = list.getModel();
            for (int i = 0; i < model.getSize(); i++)
                names.add(((Enumeration) model.getElementAt(i)).getDisplayText());
            return names;
        });
    }

    /**
     * devices() is called inside onEdt, which runs a call on the Swing thread directly when
     * already there, so no second invokeAndWait is made.
     */
    static void pickDevice(String device) throws Exception {
        JList list = list();
        onEdt(() -> {
            list.setSelectedIndex(devices().indexOf(device));
            return null;
        });
    }

    static JComboBox combo() throws Exception {
        return (JComboBox) find(JComboBox.class, c -> true);
    }

    /**
     * Selects every item whose display text matches, so the last match wins; with no match the
     * selection is left as it was.
     */
    static void choose(String item) throws Exception {
        JComboBox combo = combo();
        onEdt(() -> {
            for (int i = 0; i < combo.getItemCount(); i++)
                if (item.equals(((Enumeration) combo.getItemAt(i)).getDisplayText()))
                    combo.setSelectedIndex(i);
            return null;
        });
    }

    static String photo() throws Exception {
        return ((Picture) find(Picture.class, c -> true)).getPictureLocation();
    }

    @ParameterizedTest(name = "socket={0}")
    @ValueSource(booleans = {false, true})
    void startBuildsTheDeviceListAndTabsFromTheModel(boolean socket) throws Exception {
        open(socket);
        assertEquals(List.of("Motor starter", "Variable speed drive"), devices());
        JTabbedPane tabs = (JTabbedPane) find(JTabbedPane.class, c -> true);
        assertEquals(List.of("Rating", "Environment"), onEdt(() -> List.of(tabs.getTitleAt(0), tabs.getTitleAt(1))));
        assertEquals(2, onEdt(() -> tabs.getTabCount()));
        assertEquals("Motor control family", onEdt(() -> ((JTextArea) find(JTextArea.class, c -> true)).getText()));
        JTextField application = (JTextField) find(JTextField.class, c -> true);
        assertEquals("Conveyor", onEdt(application::getText));
        assertTrue(application.isEnabled(), "an attribute that is not read-only can be edited");
        // The starting ratings are two; the drive adds a third, 50 kW, in the drive test.
        assertEquals(List.of("1 kW", "5 kW"), items());
        // nophoto.gif is the defaultPhoto parameter the harness passes, shown at the start.
        until("the default photo shows", () -> "nophoto.gif".equals(photo()));
        assertFalse(button("Accept").isEnabled());
        assertFalse(button("Undo").isEnabled());
    }

    static List items() throws Exception {
        JComboBox combo = combo();
        return onEdt(() -> {
            List names = new ArrayList();
            for (int i = 0; i < combo.getItemCount(); i++)
                names.add(((Enumeration) combo.getItemAt(i)).getDisplayText());
            return names;
        });
    }

    @Test
    void pickADeviceAndChooseItsRatingUntilAcceptIsEnabled() throws Exception {
        open(false);
        pickDevice("Variable speed drive");
        // The drive allows three ratings instead of the starter's two, and its photo replaces the
        // default one.
        until("the drive's ratings are allowed", () -> items().size() == 3);
        until("the photo follows the device", () -> "photo230.gif".equals(photo()));
        assertFalse(button("Accept").isEnabled());
        choose("50 kW");
        until("the configuration is complete", () -> button("Accept").isEnabled());
        JComboBox combo = combo();
        // The renderer is asked for the first item with a throwaway JList, since only the tooltip
        // it sets is checked.
        Component renderer = onEdt(() -> combo.getRenderer().getListCellRendererComponent(new JList(),
                combo.getItemAt(0), 0, false, false));
        assertEquals("<html><p>Small motors.</p></html>", ((JLabel) renderer).getToolTipText());
        pickDevice("Motor starter");
        // Going back to the starter drops 50 kW, which only the drive allowed, so the chosen
        // rating goes and Accept turns off.
        until("a rating for drives only is dropped", () -> items().size() == 2 && !button("Accept").isEnabled());
    }

    @Test
    void checkBoxesSelectAndUnselect() throws Exception {
        open(false);
        // Selecting Bypass contactor lets a third device, the soft starter, into the list;
        // unselecting takes it out again.
        JCheckBox bypass = (JCheckBox) find(JCheckBox.class, c -> "Bypass contactor".equals(((JCheckBox) c).getText()));
        onEdt(() -> {
            bypass.doClick();
            return null;
        });
        until("the soft starter is allowed", () -> devices().size() == 3 && bypass.isSelected());
        onEdt(() -> {
            bypass.doClick();
            return null;
        });
        until("the soft starter is left out again", () -> devices().size() == 2 && !bypass.isSelected());
        JCheckBox brake = (JCheckBox) find(JCheckBox.class, c -> "Brake".equals(((JCheckBox) c).getText()));
        assertEquals("Stops the load.", onEdt(brake::getToolTipText));
    }

    @Test
    void undoRedoAndReset() throws Exception {
        open(false);
        pickDevice("Variable speed drive");
        // Waits for the device pick to be applied before the rating is chosen, so the two reach
        // the engine one after the other.
        until("a device is chosen", () -> button("Undo").isEnabled());
        choose("5 kW");
        until("the configuration is complete", () -> button("Accept").isEnabled());
        click("Undo");
        // One Undo takes back the rating: Accept goes off and Redo comes on; Redo then reverses
        // both.
        until("undo takes the rating back", () -> !button("Accept").isEnabled() && button("Redo").isEnabled());
        click("Redo");
        until("redo gives it again", () -> button("Accept").isEnabled() && !button("Redo").isEnabled());
        click("Reset");
        // Reset also brings back the default photo that the drive had replaced.
        until("reset returns to the start", () -> !button("Undo").isEnabled() && !button("Accept").isEnabled()
                && "nophoto.gif".equals(photo()));
    }

    @ParameterizedTest(name = "socket={0}")
    @ValueSource(booleans = {false, true})
    void acceptAndCancelJumps(boolean socket) throws Exception {
        open(socket);
        click("Cancel");
        host.expectJump("cmd=cancel");
        pickDevice("Motor starter");
        // Cancel does not close the form, so the same applet goes on to pick a starter and 1 kW
        // before Accept.
        until("a device is chosen", () -> button("Undo").isEnabled());
        choose("1 kW");
        click("Accept");
        host.expectJump("cmd=accept");
    }

}
