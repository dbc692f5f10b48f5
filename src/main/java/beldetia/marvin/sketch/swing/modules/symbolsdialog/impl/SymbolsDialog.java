/*
 * Modal dialog titled Symbol that shows a SymbolsView for the given SymbolsPM, with a
 * right-aligned insert button next to a close button.
 */
package beldetia.marvin.sketch.swing.modules.symbolsdialog.impl;

import beldetia.marvin.uif.util.swing.AbstractDialog;

import com.jgoodies.forms.factories.ButtonBarFactory;

import java.awt.Component;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JComponent;

/**
 * Modal dialog for choosing a symbol to insert.
 */
@SuppressWarnings("serial")
final class SymbolsDialog extends AbstractDialog {

    private final SymbolsPM presenter;
    private SymbolsView view;

    public SymbolsDialog(Window owner, SymbolsPM presenter) {
        super(owner, "Symbol", true);
        this.presenter = presenter;
    }

    @Override
    protected Component getInitialFocusedComponent() {
        // view is only set by buildContentPanel, so this must not run before the content panel is
        // built.
        return view.getInitialFocusedComponent();
    }

    @Override
    protected JComponent buildButtonBar() {
        JButton okButton = new JButton(presenter.getInsertAction());
        // Registering the insert button as the root pane's default button lets Enter trigger the
        // insert action.
        getRootPane().setDefaultButton(okButton);
        return ButtonBarFactory.buildRightAlignedBar(okButton, new JButton(getCloseAction()));
    }

    @Override
    protected JComponent buildContentPanel() {
        view = new SymbolsView(presenter);
        return view.getComponent();
    }

}
