/*
 * Static set helpers that build a new LinkedHashSet from the receiver and add or remove elements
 * in it, keeping the receiver's iteration order and leaving the receiver unchanged. Inputs can be
 * a single element, an array, an Iterable or an X4.m_2. Initial capacities come from n0_2.j
 * applied to a size estimate. B and G simply delegate to z and E. The one path that does not build
 * a LinkedHashSet here is y with an empty input, which returns S_2.f6 of the receiver.
 */
package n4;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

@M4.t0_2("SMAP\n_Sets.kt\nKotlin\n*S Kotlin\n*F\n+ 1 _Sets.kt\nkotlin/collections/SetsKt___SetsKt\n+ 2 _Collections.kt\nkotlin/collections/CollectionsKt___CollectionsKt\n+ 3 fake.kt\nkotlin/jvm/internal/FakeKt\n*L\n1#1,140:1\n865#2,2:141\n855#2,2:143\n1#3:145\n*S KotlinDebug\n*F\n+ 1 _Sets.kt\nkotlin/collections/SetsKt___SetsKt\n*L\n29#1:141,2\n53#1:143,2\n*E\n")
public class A0_2 extends z0_2 {

   @b6.l_2
   public static final <T> Set<T> A(@b6.l_2 Set<? extends T> set, @b6.l_2 T[] elements) {
      M4.M_2.p(set, "<this>");
      M4.M_2.p(elements, "elements");
      // The copy starts with every element of the receiver, and M_2.M0 then applies the array to
      // that copy only.
      LinkedHashSet<T> result = new LinkedHashSet<>(set);
      M_2.M0(result, elements);
      return result;
   }

   @C4.f_2
   public static final <T> Set<T> B(Set<? extends T> set, T element) {
      M4.M_2.p(set, "<this>");
      return z(set, element);
   }

   @b6.l_2
   public static final <T> Set<T> C(@b6.l_2 Set<? extends T> set, @b6.l_2 X4.m_2<? extends T> elements) {
      M4.M_2.p(set, "<this>");
      M4.M_2.p(elements, "elements");
      // X4.m_2 gives no size in advance, so the estimate is twice the receiver's size; for a set
      // of 4 that is 8.
      LinkedHashSet<T> result = new LinkedHashSet<>(n0_2.j(set.size() * 2));
      result.addAll(set);
      M_2.s0(result, elements);
      return result;
   }

   @b6.l_2
   public static <T> Set<T> D(@b6.l_2 Set<? extends T> set, @b6.l_2 Iterable<? extends T> elements) {
      M4.M_2.p(set, "<this>");
      M4.M_2.p(elements, "elements");
      // I_2.e0 yields the element count or null. A set of 3 plus a list of 4 gives an estimate of
      // 7, while an input of unknown size gives 3 * 2 = 6.
      Number collectionSizeOrNull = (Number)I_2.e0(elements);
      int expectedSize = collectionSizeOrNull != null ? collectionSizeOrNull.intValue() + set.size() : set.size() * 2;
      LinkedHashSet<T> result = new LinkedHashSet<>(n0_2.j(expectedSize));
      result.addAll(set);
      M_2.t0((Collection)result, elements);
      return result;
   }

   @b6.l_2
   public static <T> Set<T> E(@b6.l_2 Set<? extends T> set, T element) {
      M4.M_2.p(set, "<this>");
      // The extra slot is for the new element. If an equal element is already present, the size
      // stays the same.
      LinkedHashSet<T> result = new LinkedHashSet<>(n0_2.j(set.size() + 1));
      result.addAll(set);
      result.add(element);
      return result;
   }

   @b6.l_2
   public static final <T> Set<T> F(@b6.l_2 Set<? extends T> set, @b6.l_2 T[] elements) {
      M4.M_2.p(set, "<this>");
      M4.M_2.p(elements, "elements");
      // Example: a set of 5 plus an array of 2 sizes the result for 7.
      LinkedHashSet<T> result = new LinkedHashSet<>(n0_2.j(set.size() + elements.length));
      result.addAll(set);
      M_2.u0(result, elements);
      return result;
   }

   @C4.f_2
   public static final <T> Set<T> G(Set<? extends T> set, T element) {
      M4.M_2.p(set, "<this>");
      return E(set, element);
   }

   @b6.l_2
   public static final <T> Set<T> x(@b6.l_2 Set<? extends T> set, @b6.l_2 X4.m_2<? extends T> elements) {
      M4.M_2.p(set, "<this>");
      M4.M_2.p(elements, "elements");
      LinkedHashSet<T> result = new LinkedHashSet<>(set);
      M_2.J0(result, elements);
      return result;
   }

   @b6.l_2
   public static final <T> Set<T> y(@b6.l_2 Set<? extends T> set, @b6.l_2 Iterable<? extends T> elements) {
      M4.M_2.p(set, "<this>");
      M4.M_2.p(elements, "elements");
      // The Iterable is turned into a Collection first, so it is iterated only once and can be
      // queried below.
      Collection other = M_2.v0(elements);
      if (other.isEmpty()) {
         // Nothing to remove, so the receiver's elements are returned through S_2.f6 rather than
         // as a LinkedHashSet built here.
         return S_2.f6((Iterable)set);
      }
      if (other instanceof Set) {
         // Set lookups are cheap, so filter instead of copying and removing
         LinkedHashSet<T> result = new LinkedHashSet<>();
         for (T element : set) {
            if (!((Set)other).contains(element)) {
               result.add(element);
            }
         }
         return result;
      }
      // For a non-Set collection, removeAll works on a full copy of the receiver.
      LinkedHashSet<T> result = new LinkedHashSet<>(set);
      result.removeAll(other);
      return result;
   }

   @b6.l_2
   public static final <T> Set<T> z(@b6.l_2 Set<? extends T> set, T element) {
      M4.M_2.p(set, "<this>");
      LinkedHashSet<T> result = new LinkedHashSet<>(n0_2.j(set.size()));
      // Only the first equal element is skipped
      boolean removed = false;
      for (T item : set) {
         boolean keep = true;
         // Once one match is removed, later items are kept without being compared. For example,
         // {a, b, c} with b gives {a, c}.
         if (!removed && M4.M_2.g(item, element)) {
            removed = true;
            keep = false;
         }
         if (keep) {
            result.add(item);
         }
      }
      return result;
   }
}
