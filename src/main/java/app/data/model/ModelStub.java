/*
 * Declares an empty public class with no fields or methods.
 */
package app.data.model;

public class ModelStub {

}
