/*
 * Empty abstract base for loaders such as CpcConfigLoader. It declares no members.
 */
package app.loader.base;

public abstract class LoaderBase {
}
