/*
 * Mutable wrapper around a single name string that can be changed after construction.
 */
package app.model;

public class NameHolder {
    public String name;

    public NameHolder(String name) {
        this.name = name;
    }
}
