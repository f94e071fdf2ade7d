/*
 * Drives the cal MIDlet inside a windowless MicroEmulator and checks what it shows. Before each
 * test, start launches the MIDlet. Soft key presses call commandAction on the current screen,
 * typing sets the TextBox string, and each check compares the title, the text and the command
 * labels the emulator's UI holds. press waits until the current Displayable is a different object,
 * so each press is expected to switch screens. calc and result chain the operator, the second
 * number and Result(=); every helper reads the emulator's shared current MIDlet.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import org.junit.Before;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.launcher.Launcher;
import org.microemu.device.ui.CommandUI;

/** Runs cal in MicroEmulator with no window: soft key presses, typing, and what the screen shows. */
public class calTest
{
    /**
     * Expected soft key labels for the first box and any "Result=" box; sets are compared with
     * equals, so case matters, which is why SECOND_KEYS has "clear" and not "Clear".
     */
    static final Set<String> RESULT_KEYS = keys("Exit", "Clear", "Add(+)", "Substract(-)", "Multiply(X)", "Division(/)");
    static final Set<String> END_KEYS = keys("Exit", "Clear");
    static final Set<String> SECOND_KEYS = keys("clear", "Result(=)", "Exit");

    @Before
    public void start() throws InterruptedException
    {
        // waitFor(null) then blocks until the MIDlet has put any screen up, failing after about
        // five seconds.
        Headless.main(new String[] {"--usesystemclassloader", "cal"});
        waitFor(null);
    }

    static DisplayAccess screen()
    {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    static Displayable waitFor(Displayable before) throws InterruptedException
    {
        // Polls every 10 ms, at most 500 times (about 5 s); a command that redisplays the same
        // Displayable object fails the assertion below.
        for (int i = 0; i < 500 && screen().getCurrent() == before; i++)
            Thread.sleep(10);
        assertNotSame("the screen did not change", before, screen().getCurrent());
        return screen().getCurrent();
    }

    static Displayable press(Command cmd) throws InterruptedException
    {
        // Captured before the command runs, so waitFor can tell that the screen changed.
        Displayable before = screen().getCurrent();
        // Calls the MIDlet's command handler directly, as the device would on a soft key press.
        screen().commandAction(cmd, before);
        return waitFor(before);
    }

    /**
     * Throws ClassCastException if the current screen is not a TextBox, such as the start List.
     */
    static void type(String text)
    {
        ((TextBox) screen().getCurrent()).setString(text);
    }

    static Set<String> keys(String... labels)
    {
        return new HashSet<String>(Arrays.asList(labels));
    }

    static Set<String> keys()
    {
        Set<String> labels = new HashSet<String>();
        // Reads the commands the emulator's UI holds for the current screen, so it reflects what
        // the MIDlet actually added; repeated labels collapse into one entry.
        for (Enumeration<?> e = screen().getCurrentUI().getCommandsUI().elements(); e.hasMoreElements();)
            labels.add(((CommandUI) e.nextElement()).getCommand().getLabel());
        return labels;
    }

    /** On the first box: types a, then the operator, b and Result(=). */
    static TextBox calc(String a, Command op, String b) throws InterruptedException
    {
        type(a);
        return result(op, b);
    }

    /** On the first box or a result box: the operator, b and Result(=). */
    static TextBox result(Command op, String b) throws InterruptedException
    {
        press(op);
        type(b);
        // Assumes Result(=) always leads to a TextBox; a List there would throw here.
        return (TextBox) press(cal.submitcommand);
    }

    static void assertShows(String title, String text, Set<String> keys, TextBox box)
    {
        assertEquals(title, box.getTitle());
        assertEquals(text, box.getString());
        assertEquals(keys, keys());
    }

    @Test
    public void startShowsTheListAndItsEntryOpensTheFirstBox() throws InterruptedException
    {
        List menu = (List) screen().getCurrent();
        assertEquals("Calculator", menu.getTitle());
        assertEquals(1, menu.size());
        assertEquals("Calculator", menu.getString(0));
        assertEquals(keys("Exit"), keys());
        TextBox first = (TextBox) press(List.SELECT_COMMAND);
        assertShows("Enter Number:", "", RESULT_KEYS, first);
        assertEquals(TextField.NUMERIC, first.getConstraints());
        assertEquals(10, first.getMaxSize());
    }

    @Test
    public void add() throws InterruptedException
    {
        press(List.SELECT_COMMAND);
        type("12");
        assertShows("Enter Number:", "", SECOND_KEYS, (TextBox) press(cal.addcommand));
        type("30");
        assertShows("Result=", "42", RESULT_KEYS, (TextBox) press(cal.submitcommand));
    }

    @Test
    public void subtract() throws InterruptedException
    {
        press(List.SELECT_COMMAND);
        assertShows("Result=", "-3", RESULT_KEYS, calc("5", cal.subcommand, "8"));
    }

    @Test
    public void multiplyAndALongResult() throws InterruptedException
    {
        press(List.SELECT_COMMAND);
        assertShows("Result=", "42", RESULT_KEYS, calc("6", cal.mulcommand, "7"));
        press(cal.clearcommand);
        // -50000 × 30000 = -1,500,000,000 still fits in an int, and this result lands on a
        // "Result:" box with room for 100 characters and only Exit and Clear, unlike the "Result="
        // box for 6 × 7.
        TextBox longResult = calc("-50000", cal.mulcommand, "30000");
        assertShows("Result:", "-1500000000", END_KEYS, longResult);
        assertEquals(100, longResult.getMaxSize());
    }

    @Test
    public void divide() throws InterruptedException
    {
        press(List.SELECT_COMMAND);
        assertShows("Result=", "4", RESULT_KEYS, calc("8", cal.divcommand, "2"));
        // Each row is dividend, divisor and expected text: 1/3 shows 0.33 and 1/-8 (-0.125) shows
        // -0.12, so two decimals are kept without rounding up, and 5/0 shows "e".
        String[][] cases = {{"7", "4", "1.75"}, {"1", "3", "0.33"}, {"-7", "2", "-3.5"}, {"-3", "-4", "0.75"},
                {"-1", "2", "-0.5"}, {"1", "-8", "-0.12"}, {"5", "0", "e"}};
        for (String[] c : cases)
        {
            press(cal.clearcommand);
            TextBox box = calc(c[0], cal.divcommand, c[1]);
            assertShows("Result:", c[2], END_KEYS, box);
            // ANY, not NUMERIC, so the box can hold a decimal point or "e".
            assertEquals(TextField.ANY, box.getConstraints());
        }
        press(cal.clearcommand);
        // 1 - 2 leaves -1 on a result box; result() then divides it by 2, giving -0.5.
        calc("1", cal.subcommand, "2");
        assertEquals("-0.5", result(cal.divcommand, "2").getString());
    }

    @Test
    public void anOperatorOnAResultTakesItAsTheFirstNumber() throws InterruptedException
    {
        press(List.SELECT_COMMAND);
        assertEquals("5", calc("2", cal.addcommand, "3").getString());
        assertShows("Result=", "20", RESULT_KEYS, result(cal.mulcommand, "4"));
    }

    @Test
    public void clearReopensTheSecondBoxAndClearGoesBackToTheFirst() throws InterruptedException
    {
        press(List.SELECT_COMMAND);
        type("4");
        press(cal.addcommand);
        type("9");
        // The second box's clear brings back an empty second box while keeping 4 as the first
        // number, so typing 1 then gives 4 + 1 = 5.
        assertShows("Enter Number:", "", SECOND_KEYS, (TextBox) press(cal.clearbcommand));
        type("1");
        assertEquals("5", ((TextBox) press(cal.submitcommand)).getString());
        assertShows("Enter Number:", "", RESULT_KEYS, (TextBox) press(cal.clearcommand));
        assertEquals("2", calc("1", cal.addcommand, "1").getString());
    }

    @Test
    public void emptyFieldsCountAsZero() throws InterruptedException
    {
        press(List.SELECT_COMMAND);
        // Both fields empty yield 0, so blank input is read as zero.
        assertEquals("0", calc("", cal.addcommand, "").getString());
    }

    @Test
    public void exitEndsTheMidlet() throws InterruptedException
    {
        screen().commandAction(cal.exitcommand, screen().getCurrent());
        // Polls up to about 5 s for the emulator to hand control back to its Launcher.
        for (int i = 0; i < 500 && !(MIDletBridge.getCurrentMIDlet() instanceof Launcher); i++)
            Thread.sleep(10);
        assertTrue(MIDletBridge.getCurrentMIDlet() instanceof Launcher);
    }
}
