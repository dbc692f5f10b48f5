/*
 * Gives every ListDataListener callback an empty body, so subclasses override only the events they
 * handle.
 */
package beldetia.marvin.sketch.swing.modules.symbolsdialog.impl;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

abstract class ListDataAdapter implements ListDataListener {

    @Override
    public void contentsChanged(ListDataEvent e) {
    }

    @Override
    public void intervalAdded(ListDataEvent e) {
    }

    @Override
    public void intervalRemoved(ListDataEvent e) {
    }

}
