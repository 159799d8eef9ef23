/*
 * Six empty static methods, a through f, each annotated with l4.p0_2 and version "1.1". Calling
 * any of them has no effect.
 */
package n4;

public final class E0_2 {
   @l4.p0_2(
      version = "1.1"
   )
   public static void a() {
   }

   @l4.p0_2(
      version = "1.1"
   )
   public static void b() {
   }

   @l4.p0_2(
      version = "1.1"
   )
   public static void c() {
   }

   @l4.p0_2(
      version = "1.1"
   )
   public static void d() {
   }

   @l4.p0_2(
      version = "1.1"
   )
   public static void e() {
   }

   @l4.p0_2(
      version = "1.1"
   )
   public static void f() {
   }
}
