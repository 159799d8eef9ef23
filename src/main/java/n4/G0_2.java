/*
 * Empty final subclass of H0_2 that declares no members of its own.
 */
package n4;

public final class G0_2 extends H0_2 {
}
