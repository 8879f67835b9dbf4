package com.ti.eps.it;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Answers the modal dialogs a test opens, as a user would: it records each dialog's title and
 * message, then picks the option given for it (0 when the choices run out). As a main program it
 * starts answering and then runs the main class named by its first argument.
 */
public final class DialogAnswerer extends Thread {

    private final LinkedList<Integer> choices;
    private final List<String> seen = new ArrayList<String>();

    public DialogAnswerer(Integer... choices) {
        this.choices = new LinkedList<Integer>(Arrays.asList(choices));
        setDaemon(true);
        start();
    }

    /** Titles and messages of the dialogs answered so far, one "title | message" each. */
    public synchronized List<String> seen() {
        return new ArrayList<String>(seen);
    }

    @Override
    public void run() {
        List<JOptionPane> answered = new ArrayList<JOptionPane>();
        while (true) {
            for (Window w : Window.getWindows()) {
                JOptionPane pane = w instanceof JDialog && w.isShowing() ? find(w) : null;
                if (pane != null && !answered.contains(pane)) {
                    answered.add(pane);
                    answer((JDialog) w, pane);
                }
            }
            try {
                Thread.sleep(200);
            } catch (InterruptedException ie) {
                return;
            }
        }
    }

    private void answer(JDialog dialog, final JOptionPane pane) {
        String text = dialog.getTitle() + " | " + pane.getMessage();
        final int choice;
        synchronized (this) {
            seen.add(text);
            choice = choices.isEmpty() ? 0 : choices.removeFirst();
        }
        System.out.println("DIALOG: " + text + " -> " + choice);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                Object[] options = pane.getOptions();
                pane.setValue(options == null ? Integer.valueOf(choice) : options[choice]);
            }
        });
    }

    private static JOptionPane find(Component c) {
        if (c instanceof JOptionPane) {
            return (JOptionPane) c;
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                JOptionPane pane = find(child);
                if (pane != null) {
                    return pane;
                }
            }
        }
        return null;
    }

    public static void main(String[] args) throws Exception {
        new DialogAnswerer();
        Method main = Class.forName(args[0]).getMethod("main", String[].class);
        main.invoke(null, (Object) Arrays.copyOfRange(args, 1, args.length));
    }
}
