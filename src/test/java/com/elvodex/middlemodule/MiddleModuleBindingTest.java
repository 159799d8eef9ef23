/*
 * Robolectric tests of two generated bindings. The first inflates the privacy dialog binding
 * through DataBindingUtil and checks that each field is the view found by its id and that binding
 * the root again returns the same object. It also checks that setVariable accepts only the
 * viewHolder variable and that bindings stay pending until executed. The second inflates the H5
 * camera binding into a shown activity, where the first rebind waits for the main looper, and then
 * binds a plainly inflated copy of the same layout.
 */
package com.elvodex.middlemodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;

import com.elvodex.middlemodule.databinding.LayoutH5CameraBinding;
import com.elvodex.middlemodule.privacy.adapter.PermissionPrivacyViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pp.binding.LayoutPermissionPrivacyDialogDataBind;

/** The middle module's layouts inflated and bound through DataBindingUtil and the app's mappers. */
@RunWith(RobolectricTestRunner.class)
public class MiddleModuleBindingTest {

    @Test
    public void privacyDialogBindingHoldsTheInflatedViews() {
        LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
        LayoutPermissionPrivacyDialogDataBind binding = DataBindingUtil.inflate(inflater,
                R.layout.layout_permission_privacy_dialog, null, false);

        View root = binding.getRoot();
        assertSame(root, binding.rootLayout);
        assertSame(root.findViewById(R.id.tv_permission_title), binding.tvPermissionTitle);
        assertSame(root.findViewById(R.id.rl_hello), binding.rlHello);
        assertSame(root.findViewById(R.id.tv_title), binding.tvTitle);
        assertSame(root.findViewById(R.id.tv_contract), binding.tvContract);
        assertSame(root.findViewById(R.id.tv_next_step), binding.tvNextStep);
        // The field tvCancel maps the view whose id is tv_cancle.
        assertSame(root.findViewById(R.id.tv_cancle), binding.tvCancel);
        assertSame(root.findViewById(R.id.tv_hint), binding.tvHint);
        assertSame(root.findViewById(R.id.rly_container), binding.rlyContainer);
        // Both hold together: the root's tag is null, yet bind still returns this binding rather
        // than building a new one.
        assertNull(root.getTag());
        // the root keeps its binding: binding it again gives the same one
        assertSame(binding, DataBindingUtil.bind(root));

        PermissionPrivacyViewHolder holder = new PermissionPrivacyViewHolder(new View(root.getContext()));
        assertTrue(binding.setVariable(BR.viewHolder, holder));
        assertSame(holder, binding.getViewHolder());
        // Any id other than BR.viewHolder is refused with false, and 3 is such an id here.
        assertFalse(binding.setVariable(3, holder));
        // Setting the variable leaves the binding dirty until executePendingBindings applies it
        // synchronously and clears the flag.
        assertTrue(binding.hasPendingBindings());
        binding.executePendingBindings();
        assertFalse(binding.hasPendingBindings());
    }

    @Test
    public void h5CameraBindingAttachedToAShownActivityHasRunItsBindings() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);

        LayoutH5CameraBinding binding = LayoutH5CameraBinding.inflate(activity.getLayoutInflater(),
                parent, true);
        // Passing true for attaching adds the root to parent, so parent has exactly one child.
        assertEquals(1, parent.getChildCount());
        assertSame(parent.getChildAt(0), binding.getRoot());
        assertSame(parent.findViewById(R.id.close), binding.closeButton);
        assertSame(parent.findViewById(R.id.title_gallery), binding.titleGallery);
        assertSame(parent.findViewById(R.id.line_3), binding.line3);
        // the rebind is posted on the root view and runs on the main looper
        assertTrue(binding.hasPendingBindings());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(binding.hasPendingBindings());

        // a view inflated without the binding is bound by its root tag
        View view = activity.getLayoutInflater().inflate(R.layout.layout_h5_camera, parent, false);
        LayoutH5CameraBinding bound = DataBindingUtil.bind(view);
        // The bound copy's fields point into the newly inflated view, not into the one attached to
        // parent.
        assertSame(view.findViewById(R.id.title_video), bound.titleVideo);
        assertSame(view.findViewById(R.id.title), bound.title);
    }
}
