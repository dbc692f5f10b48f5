/*
 * Builds the grid of recently used symbol buttons shown inside the popup. The constructor creates
 * an LRUModel capped at maxButtons. buildComponent turns the model's symbol actions into square
 * toolbar buttons laid out six per row. Each button also hides its enclosing popup when pressed.
 * The more-symbols action is exposed separately so the popup can place it below the grid.
 */
package beldetia.marvin.sketch.swing.modules.symbolsdialog.impl;

import beldetia.marvin.uif.util.Utils;
import beldetia.marvin.uif.util.swing.AbstractView;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

/**
 * View shows a set of recently used symbols. This view uses {@link LRUModel} class
 * to manage toolbar buttons.
 *
 * @see LRUModel
 */
@SuppressWarnings("serial")
final class LRUView extends AbstractView {

    private static final int COLUMNS = 6;

    /**
     * Caps both the actions the model builds and the buttons created here; with six columns, 24
     * buttons fill four rows.
     */
    private static int maxButtons = 24;

    private List buttons;
    private LRUModel model;


    /**
     * @param parent used as parent for the symbols dialog
     */
    public LRUView(CharacterModel characterModel, Component parent) {
        model = new LRUModel(characterModel, parent, maxButtons);
    }


    private void createButtons() {
        buttons = new ArrayList();
        Action[] actions = model.getSymbolActions();
        // Taking the minimum keeps the button count at the cap even if the model returns more
        // actions.
        for (int i = 0; i < Math.min(maxButtons, actions.length); i++) {
            buttons.add(createButton(actions[i]));
        }
    }


    /**
     * Creates a new square button and adds an action {@link PopupHandler}
     *
     * @see PopupHandler
     */
    private static JButton createButton(final Action action) {
        // Both sides take the larger of width and height, so a narrow glyph still gets a square
        // cell; for example, a 14x22 preferred size becomes 22x22.
        final JButton button = new JButton(action) {
            @Override
            public Dimension getPreferredSize() {
                Dimension size = super.getPreferredSize();
                if (size == null) {
                    return null;
                }
                size.width = Math.max(size.width, size.height);
                size.height = size.width;
                return size;
            }
        };
        button.putClientProperty("JButton.buttonType", "toolbar");
        // When Utils.isLafAqua() returns false, the margin is zeroed so the glyph fills the small
        // button.
        if (!Utils.isLafAqua()) {
            button.setMargin(new Insets(0, 0, 0, 0));
        }
        button.setAlignmentY(Component.CENTER_ALIGNMENT);
        button.setAlignmentX(Component.CENTER_ALIGNMENT);
        button.putClientProperty(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        // The buttons never take keyboard focus when clicked.
        button.setFocusable(false);
        button.setRolloverEnabled(true);

        // Besides running its symbol action, each button hides the popup that contains it.
        button.addActionListener(new PopupHandler());

        return button;
    }

    @Override
    protected JComponent buildComponent() {
        // createToolBar iterates the buttons list, so the buttons must be created first.
        createButtons();

        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.add(createToolBar());

        return panel;
    }

    private Component createToolBar() {
        JToolBar toolbar = new JToolBar();
        toolbar.setBorder(BorderFactory.createEmptyBorder());
        toolbar.setFloatable(false);
        toolbar.setRollover(true);
        // Zero rows lets GridLayout add as many rows as six columns need; for example, 13 buttons
        // give three rows.
        toolbar.setLayout(new GridLayout(0, COLUMNS, 0, 0));

        for (JButton button : (List<JButton>)buttons) {
            toolbar.add(button);
        }

        return toolbar;
    }


    /**
     * @return action published by {@link LRUModel}
     */
    public Action getMoreAction() {
        return model.getMoreSymbolsAction();
    }

    /**
     * Private inner class for handling button action events. When a button is pressed its parent
     * pop up menu is closed.
     */
    private static class PopupHandler implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            // getAncestorOfClass returns null when the button is not inside a popup, and then
            // nothing is hidden.
            JPopupMenu menu = (JPopupMenu)SwingUtilities.getAncestorOfClass(JPopupMenu.class, (Component)e.getSource());
            if (menu != null) {
                menu.setVisible(false);
            }
        }

    }

}
