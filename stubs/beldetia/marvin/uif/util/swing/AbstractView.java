/*
 * Stand-in for the UI framework's view base class, which is not available here. It holds only
 * what the symbols module calls.
 */
package beldetia.marvin.uif.util.swing;

import javax.swing.JComponent;

/**
 * A view that builds its component once, on first request.
 */
public abstract class AbstractView {

    private JComponent component;

    protected abstract JComponent buildComponent();

    public JComponent getComponent() {
        if (component == null) {
            component = buildComponent();
        }
        return component;
    }

}
