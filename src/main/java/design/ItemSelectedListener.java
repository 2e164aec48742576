/*
 * Callers pass both a section and a position; what each one means is up to the implementer.
 */
package design;

/** Told when an item at a position is chosen. */
public interface ItemSelectedListener {
    void onItemSelected(int section, int position);
}
