/*
 * A single-method interface, so a lambda can implement it; its second value is named id, not
 * position.
 */
package listeners;

/** Told when a saved design at a position is deleted. */
public interface DeleteListener {
    void deleteItem(int section, int id);
}
