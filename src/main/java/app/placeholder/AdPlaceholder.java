/*
 * Empty class with no fields or methods.
 */
package app.placeholder;

public class AdPlaceholder {
}
