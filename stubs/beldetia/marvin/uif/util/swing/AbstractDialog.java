/*
 * Stand-in for the UI framework's dialog base class, which is not available here. It holds only
 * what the symbols module calls.
 */
package beldetia.marvin.uif.util.swing;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * A dialog with a content panel above a button bar.
 */
@SuppressWarnings("serial")
public abstract class AbstractDialog extends JDialog {

    private Action closeAction;

    public AbstractDialog(Window owner, String title, boolean modal) {
        super(owner, title, modal ? DEFAULT_MODALITY_TYPE : ModalityType.MODELESS);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    protected abstract JComponent buildContentPanel();

    protected abstract JComponent buildButtonBar();

    protected abstract Component getInitialFocusedComponent();

    /**
     * Returns the action that closes the dialog.
     */
    public Action getCloseAction() {
        if (closeAction == null) {
            closeAction = new AbstractAction("Close") {
                @Override
                public void actionPerformed(ActionEvent e) {
                    dispose();
                }
            };
        }
        return closeAction;
    }

    /**
     * Builds the content panel, then the button bar, and shows the dialog over its owner. A modal
     * dialog returns when it is closed.
     */
    public void open() {
        JPanel panel = new JPanel(new BorderLayout(0, 8));
        panel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        panel.add(buildContentPanel(), BorderLayout.CENTER);
        panel.add(buildButtonBar(), BorderLayout.SOUTH);
        setContentPane(panel);
        pack();
        setLocationRelativeTo(getOwner());
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowOpened(WindowEvent e) {
                getInitialFocusedComponent().requestFocusInWindow();
            }
        });
        setVisible(true);
    }

}
