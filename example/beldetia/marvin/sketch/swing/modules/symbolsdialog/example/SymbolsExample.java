/*
 * A short example that plays the editor's part: it is not part of the module. A window with a
 * text area and a button; the button opens the symbols pop-up below itself, and chosen symbols
 * are inserted into the text area at the caret.
 */
package beldetia.marvin.sketch.swing.modules.symbolsdialog.example;

import beldetia.marvin.sketch.swing.modules.symbolsdialog.impl.LRUDialog;
import beldetia.marvin.sketch.swing.modules.symbolsdialog.spi.Editable;
import beldetia.marvin.sketch.swing.modules.symbolsdialog.spi.Symbol;

import java.awt.BorderLayout;
import java.util.LinkedList;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public final class SymbolsExample {

    public static void main(String[] args) {
        SwingUtilities.invokeLater(SymbolsExample::show);
    }

    private static void show() {
        final JTextArea textArea = new JTextArea(10, 40);
        // The module copies the recent list it is given, so keeping it is the editor's part.
        final LinkedList<Symbol> recent = new LinkedList<>();
        final Editable editable = new Editable() {
            @Override
            public String getDefaultFontFamily() {
                return textArea.getFont().getFamily();
            }

            @Override
            public void insert(Symbol symbol) {
                textArea.replaceSelection(Symbol.newString(symbol.getCharacter()));
                recent.remove(symbol);
                recent.addFirst(symbol);
            }
        };

        final JButton button = new JButton("Symbols");
        button.addActionListener(e -> new LRUDialog().open(button, SwingConstants.SOUTH, recent, editable));

        JFrame frame = new JFrame("Symbols example");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.add(button, BorderLayout.NORTH);
        frame.add(new JScrollPane(textArea), BorderLayout.CENTER);
        frame.pack();
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
    }

}
