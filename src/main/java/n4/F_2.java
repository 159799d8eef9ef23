/*
 * Empty final subclass of S_2 that declares no members of its own.
 */
package n4;

public final class F_2 extends S_2 {
}
