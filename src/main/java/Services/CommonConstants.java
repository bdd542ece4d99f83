/*
 * Declares no constants or methods, so implementing it adds nothing.
 */
package Services;

public interface CommonConstants {
}
