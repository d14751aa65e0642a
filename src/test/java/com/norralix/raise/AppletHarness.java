package com.norralix.raise;

import com.norralix.raise.framework.RaiseApplet;
import com.norralix.raise.framework.WaitingGlassPane;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Image;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import stubs.EngineStandIn;

/**
 * The host's part for the tests: starts an applet as the browser's Java host does, with an
 * AppletStub and AppletContext that supply the parameters, the document base and showDocument,
 * against the engine stand-in on a free localhost port.
 */
public class AppletHarness implements AppletStub, AppletContext, AutoCloseable {
    /**
     * Counts harnesses in this JVM so each gets its own CID: T1, T2 and so on.
     */
    private static final AtomicInteger CIDS = new AtomicInteger();

    public final EngineStandIn engine;
    public final RaiseApplet applet;
    public final Map params = new HashMap();
    /** The URLs the applet asked the browser to show, with their targets. */
    public final List shown = Collections.synchronizedList(new ArrayList());
    /** The pages those URLs answered with. */
    public final List pages = Collections.synchronizedList(new ArrayList());
    private final JFrame frame = new JFrame();
    private final URL base;

    public AppletHarness(String model, RaiseApplet applet, boolean socket, String... extra) throws Exception {
        this(new EngineStandIn(new File("stubs/" + model + ".model"), 0, new File("target/raise.jar")), applet,
                socket, "T" + CIDS.incrementAndGet(), extra);
    }

    /** Opens another applet on the same engine, for example after a jump, with the given CID. */
    public AppletHarness(EngineStandIn engine, RaiseApplet applet, boolean socket, String cid, String... extra)
            throws Exception {
        this.engine = engine;
        this.applet = applet;
        base = new URL("http://localhost:" + engine.getPort() + "/");
        params.put("myServer", EngineStandIn.ENDPOINT);
        params.put("CID", cid);
        params.put("defaultPhoto", "nophoto.gif");
        // Only a socket harness gets a port parameter, and expectJump tells the two modes apart by
        // this key.
        if (socket)
            params.put("port", String.valueOf(engine.getPort()));
        // The extra arguments are name and value pairs that overwrite the defaults above; an odd
        // count throws ArrayIndexOutOfBoundsException on the last name.
        for (int i = 0; i < extra.length; i += 2)
            params.put(extra[i], extra[i + 1]);
        // The stub goes in before init, because init reads its parameters through getParameter.
        applet.setStub(this);
        // Showing the frame, init and start run in one Swing task, so the applet is in a showing
        // frame when init builds its form.
        onEdt(() -> {
            frame.getContentPane().add(applet);
            frame.setSize(900, 700);
            frame.setVisible(true);
            applet.init();
            applet.start();
            return null;
        });
        // The constructor returns only when the content pane holds just the RaiseForm and no
        // applet is busy.
        until("the form is shown", () -> applet.getContentPane().getComponentCount() == 1
                && applet.getContentPane().getComponent(0) instanceof com.norralix.raise.framework.RaiseForm);
    }

    public String cid() {
        return (String) params.get("CID");
    }

    /** Stops the applet, as the browser does when it leaves the page. */
    public void closeApplet() throws Exception {
        // The applet is stopped but destroy is never called.
        onEdt(() -> {
            applet.stop();
            frame.dispose();
            return null;
        });
    }

    /** Stops the applet and the engine, and closes what it left open (popups, dialogs). */
    public void close() throws Exception {
        closeApplet();
        // This disposes every window in the JVM, not only this harness's, such as photo popups and
        // error dialogs.
        onEdt(() -> {
            for (Window w : Window.getWindows())
                w.dispose();
            return null;
        });
        // A harness opened on a shared engine closes that engine too, so only the last harness on
        // it should be closed.
        engine.close();
    }

    // ------------------------------------------------------------ waiting and finding

    public static <T> T onEdt(Callable<T> call) throws Exception {
        // On the Swing thread the call runs directly, since invokeAndWait throws an Error there.
        if (SwingUtilities.isEventDispatchThread())
            return call.call();
        // The arrays carry the result and any exception out of the Runnable, so the exception is
        // rethrown on the caller's thread.
        Object[] result = new Object[1];
        Exception[] failure = new Exception[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                result[0] = call.call();
            } catch (Exception e) {
                failure[0] = e;
            }
        });
        if (failure[0] != null)
            throw failure[0];
        // Unchecked cast: a wrong T shows up as a ClassCastException at the caller.
        return (T) result[0];
    }

    /**
     * Waits, up to 15 seconds, until the condition holds on the Swing thread while no applet is
     * busy: an applet applies the engine's answer from a worker thread, behind its WaitingGlassPane.
     */
    public static void until(String what, Callable<Boolean> condition) throws Exception {
        // The deadline is checked only after a failed try, so the condition always gets at least
        // one try.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            try {
                // idle and the condition run in one Swing task, so nothing changes between them. A
                // RuntimeException, such as a cast or null pointer failure on a half-built form,
                // counts as not yet. An AssertionError from a nested find is an Error, so it ends
                // this wait.
                if (Boolean.TRUE.equals(onEdt(() -> idle() && condition.call())))
                    return;
            } catch (RuntimeException e) {
                // not there yet
            }
            if (System.currentTimeMillis() > end)
                throw new AssertionError("Timed out waiting until " + what);
            Thread.sleep(50);
        }
    }

    /** No worker thread is applying an answer, or one waits for the user in a dialog it opened. */
    private static boolean idle() throws Exception {
        // A showing dialog counts as idle, because the worker that opened it keeps its glass pane
        // up until the dialog closes. Without this, waits for an error dialog would time out.
        for (Window w : Window.getWindows())
            if (w instanceof Dialog && w.isShowing())
                return true;
        for (Object a : all(RaiseApplet.class, c -> true)) {
            Component glass = ((RaiseApplet) a).getGlassPane();
            if (glass instanceof WaitingGlassPane && glass.isVisible())
                return false;
        }
        return true;
    }

    /** All showing components of a type in every window, in tree order. */
    public static List all(Class type, Predicate<Component> test) throws Exception {
        // Only showing windows are searched, and collect skips hidden subtrees, so rows on tabs
        // that are not selected are never found.
        return onEdt(() -> {
            List found = new ArrayList();
            for (Window w : Window.getWindows())
                if (w.isShowing())
                    collect(w, type, test, found);
            return found;
        });
    }

    private static void collect(Component c, Class type, Predicate<Component> test, List found) {
        if (!c.isShowing())
            return;
        // The test runs only on instances of the type, so a predicate can cast without checking
        // first.
        if (type.isInstance(c) && test.test(c))
            found.add(c);
        if (c instanceof Container)
            for (Component child : ((Container) c).getComponents())
                collect(child, type, test, found);
    }

    /** Waits for the first showing component of a type that passes the test. */
    public static Component find(Class type, Predicate<Component> test) throws Exception {
        List found = new ArrayList();
        until("a " + type.getSimpleName() + " shows", () -> {
            // Results are cleared on each poll, so found holds only the last try.
            found.clear();
            found.addAll(all(type, test));
            return !found.isEmpty();
        });
        // The first match in tree order: windows in the order Window.getWindows gives them, then
        // depth first.
        return (Component) found.get(0);
    }

    public static AbstractButton button(String text) throws Exception {
        // Text must match exactly; if several buttons match, the first in tree order wins.
        return (AbstractButton) find(AbstractButton.class, b -> text.equals(((AbstractButton) b).getText()));
    }

    /** Clicks a button once it is enabled. */
    public static void click(String text) throws Exception {
        AbstractButton b = button(text);
        until(text + " is enabled", b::isEnabled);
        onEdt(() -> {
            b.doClick();
            return null;
        });
    }

    /** A mouse press, release and click at a point of a component, as the user's; a right press is held. */
    public static void press(Component c, int x, int y, boolean right) throws Exception {
        // as the JDK's X11 toolkit reports a right press: button 3, with no Meta modifier
        int mods = right ? InputEvent.BUTTON3_DOWN_MASK : InputEvent.BUTTON1_DOWN_MASK;
        int button = right ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1;
        onEdt(() -> {
            long now = System.currentTimeMillis();
            // dispatchEvent delivers at once to the component without going through the event
            // queue; all three events share one timestamp.
            c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, now, mods, x, y, 1, false, button));
            // No release follows, so a popup opened on the press stays up for the test to find.
            if (right)
                return null;
            c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, now, mods, x, y, 1, false, button));
            c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, now, mods, x, y, 1, false, button));
            return null;
        });
    }

    public static void press(Component c) throws Exception {
        press(c, 5, 5, false);
    }

    /** A key typed into a component: pressed and released. */
    public static void key(Component c, int code, char ch) throws Exception {
        onEdt(() -> {
            long now = System.currentTimeMillis();
            // No KEY_TYPED is sent, so the document does not change; callers set the text first,
            // and only listeners on press or release react.
            c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, now, 0, code, ch));
            c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_RELEASED, now, 0, code, ch));
            return null;
        });
    }

    /** A field of a component that shows no accessor for it, such as the text of a Label. */
    public static Object field(Object o, String name) throws Exception {
        // Superclasses are searched from the most derived one, so a field a subclass redeclares
        // hides the parent's.
        for (Class c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** The showing component of a type whose text (its labelText field, or getText) is the given one. */
    public static Component withText(Class type, String text) throws Exception {
        return find(type, c -> {
            try {
                // Text components and JLabels give getText; any other type needs a labelText
                // field, and a type without one throws and so never matches.
                Object t = c instanceof javax.swing.text.JTextComponent ? ((javax.swing.text.JTextComponent) c).getText()
                        : c instanceof javax.swing.JLabel ? ((javax.swing.JLabel) c).getText()
                        : field(c, "labelText");
                return text.equals(t);
            } catch (Exception e) {
                return false;
            }
        });
    }

    /** The last URL shown, once there is one with the given text in it. */
    public String shownContaining(String text) throws Exception {
        // The text may match any URL in the list, but the one returned is always the last.
        until("a document with " + text + " is shown", () -> shown.toString().contains(text));
        return shown.get(shown.size() - 1).toString();
    }

    /** A jump: over HTTP the browser is shown the engine's URL, over the socket the engine gets the command. */
    public void expectJump(String command) throws Exception {
        if (params.containsKey("port"))
            until("the engine gets " + command, () -> engine.jumps.toString().contains(command));
        else if (!shownContaining(command).equals("_self " + base + EngineStandIn.ENDPOINT + "?CID=" + cid() + "&" + command))
            throw new AssertionError("Jumped to " + shown);
    }

    /** The catalog number field's text. */
    public static String pid() throws Exception {
        // The first catalog number field in tree order.
        com.norralix.raise.framework.UpperCaseTextField field = (com.norralix.raise.framework.UpperCaseTextField)
                find(com.norralix.raise.framework.UpperCaseTextField.class, c -> true);
        return onEdt(field::getText);
    }

    public static void untilPid(String pid) throws Exception {
        until("the catalog number is " + pid, () -> pid.equals(pid()));
    }

    // ------------------------------------------------------------ AppletStub

    public boolean isActive() {
        return true;
    }

    public URL getDocumentBase() {
        return base;
    }

    public URL getCodeBase() {
        return base;
    }

    public String getParameter(String name) {
        return (String) params.get(name);
    }

    public AppletContext getAppletContext() {
        return this;
    }

    /**
     * Resize requests are ignored; the frame stays 900 by 700.
     */
    public void appletResize(int width, int height) {
    }

    // ------------------------------------------------------------ AppletContext

    public AudioClip getAudioClip(URL url) {
        // No audio; getApplet is null for any name, and getApplets lists only this applet.
        return null;
    }

    public Image getImage(URL url) {
        return applet.getToolkit().getImage(url);
    }

    public Applet getApplet(String name) {
        return null;
    }

    public Enumeration getApplets() {
        return Collections.enumeration(Collections.singletonList(applet));
    }

    public void showDocument(URL url) {
        showDocument(url, "_self");
    }

    /** As the browser does: records the URL and opens it, so that a jump reaches the engine. */
    public void showDocument(URL url, String target) {
        // The URL is recorded before it is fetched, so shown gets it even when the fetch fails.
        // shown and pages grow in step, with a failed fetch as the exception's text.
        shown.add(target + " " + url);
        try (InputStream in = url.openStream()) {
            // The body is read as UTF-8 whatever the response declares.
            pages.add(new String(in.readAllBytes(), "UTF-8"));
        } catch (java.io.IOException e) {
            pages.add(e.toString());
        }
    }

    public void showStatus(String status) {
    }

    /**
     * Streams are not kept: setStream does nothing and getStream is always null.
     */
    public void setStream(String key, InputStream stream) {
    }

    public InputStream getStream(String key) {
        return null;
    }

    public Iterator getStreamKeys() {
        return Collections.emptyIterator();
    }
}
