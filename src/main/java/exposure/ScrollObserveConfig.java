/*
 * Immutable value that pairs a minimum scroll offset with a predicate over ViewExposureParam, with
 * data-class-style copy, equality, hashing and toString. The convenience constructors pass a bit
 * mask to the bridge constructor, which fills in the defaults: 30 for the offset and the shared
 * AlwaysTrueCallback for the predicate. All construction ends in the two-argument constructor,
 * which checks the callback with M_2.q before storing it. copy$default uses the same mask idea,
 * but there a set bit means keep the existing config's value.
 */
package exposure;

import K4.k_2;

import M4.M_2;
import M4.O_2;
import M4.x_2;

import b6.l_2;
import b6.m_2;

import com.bytedance.applog.exposure.ViewExposureParam;

import v2.g_2;

public final class ScrollObserveConfig implements m2.a_2 {
   @l_2
   public final L4.l_2<ViewExposureParam, Boolean> scrollCallback;
   public final int minOffset;

   @k_2
   public ScrollObserveConfig() {
      // Mask 3 sets both bits, so the 0 and the null are ignored and the result has minOffset 30
      // and AlwaysTrueCallback.
      this(0, (L4.l_2) null, 3, (x_2) null);
   }

   @k_2
   public ScrollObserveConfig(int minOffset) {
      // Mask 2 sets only bit 2, so a given offset such as 50 stays 50 while the callback falls
      // back to AlwaysTrueCallback.
      this(minOffset, (L4.l_2) null, 2, (x_2) null);
   }

   @k_2
   public ScrollObserveConfig(int minOffset, @l_2 L4.l_2<? super ViewExposureParam, Boolean> scrollCallback) {
      M_2.q(scrollCallback, "scrollCallback");
      this.minOffset = minOffset;
      this.scrollCallback = (L4.l_2) scrollCallback;
   }

   // Default-argument bridge: bit 1 falls back to a minOffset of 30, bit 2 to a callback that accepts everything
   public ScrollObserveConfig(int minOffset, L4.l_2 scrollCallback, int mask, x_2 marker) {
      this((mask & 1) != 0 ? 30 : minOffset, (mask & 2) != 0 ? AlwaysTrueCallback.INSTANCE : scrollCallback);
   }

   public final int component1() {
      return this.minOffset;
   }

   @l_2
   public final L4.l_2<ViewExposureParam, Boolean> component2() {
      return this.scrollCallback;
   }

   @l_2
   public final ScrollObserveConfig copy(int minOffset, @l_2 L4.l_2<? super ViewExposureParam, Boolean> scrollCallback) {
      M_2.q(scrollCallback, "scrollCallback");
      return new ScrollObserveConfig(minOffset, scrollCallback);
   }

   /**
    * For example, mask 1 with minOffset 99 ignores the 99, keeps config.minOffset and takes the
    * passed callback.
    */
   public static ScrollObserveConfig copy$default(ScrollObserveConfig config, int minOffset, L4.l_2 scrollCallback, int mask, Object marker) {
      if ((mask & 1) != 0) {
         minOffset = config.minOffset;
      }

      if ((mask & 2) != 0) {
         scrollCallback = config.scrollCallback;
      }

      return config.copy(minOffset, scrollCallback);
   }

   public final int getMinOffset() {
      return this.minOffset;
   }

   @Override
   public boolean equals(@m_2 Object other) {
      if (this != other) {
         // Two configs are equal only when the offsets match and M_2.g finds the callbacks equal,
         // so two separate lambdas with the same behaviour usually compare unequal.
         return !(other instanceof ScrollObserveConfig) ? false : (this.minOffset != ((ScrollObserveConfig)other).minOffset ? false : M_2.g(this.scrollCallback, ((ScrollObserveConfig)other).scrollCallback));
      } else {
         return true;
      }
   }

   @l_2
   public final L4.l_2<ViewExposureParam, Boolean> getScrollCallback() {
      return this.scrollCallback;
   }

   @Override
   public int hashCode() {
      // Example: minOffset 30 with a callback hash of 5 gives 30 * 31 + 5 = 935.
      return this.minOffset * 31 + (this.scrollCallback != null ? this.scrollCallback.hashCode() : 0);
   }

   @Override
   @l_2
   public String toString() {
      StringBuilder builder = g_2.b("ScrollObserveConfig(minOffset=").append(this.minOffset).append(", scrollCallback=");
      return builder.append(this.scrollCallback).append(")").toString();
   }

   /**
    * A single shared instance serves as the default callback, so every defaulted config holds the
    * same object and the defaults compare equal.
    */
   public static final class AlwaysTrueCallback extends O_2 implements L4.l_2<ViewExposureParam, Boolean> {
      public static final ScrollObserveConfig.AlwaysTrueCallback INSTANCE = new ScrollObserveConfig.AlwaysTrueCallback();

      public AlwaysTrueCallback() {
         super(1);
      }

      @Override
      public Boolean v(ViewExposureParam param) {
         M_2.q(param, "it");
         // Every parameter that passes the M_2.q check is accepted.
         return Boolean.TRUE;
      }
   }
}
