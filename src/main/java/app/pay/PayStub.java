/*
 * Empty public class with no fields, constructors or methods.
 */
package app.pay;

public class PayStub {
}
