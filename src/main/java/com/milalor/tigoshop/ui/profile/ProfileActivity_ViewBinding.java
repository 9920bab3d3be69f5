/*
 * Connects ProfileActivity's bound fields and click handlers to views found under a given root
 * view, and undoes this on unbind. The constructor puts three required views into the activity's
 * fields. It also sets debounced click listeners on the back icon and the logout text, which call
 * toolbarBackButtonClickHandler and logout. unbind works only once: it nulls target first, so a
 * second call throws, then clears the fields and listeners.
 */
package com.milalor.tigoshop.ui.profile;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.milalor.tigoshop.gt.R;

public class ProfileActivity_ViewBinding implements Unbinder {
    private ProfileActivity target;

    /**
     * Kept only so unbind can remove the click listeners set in the constructor.
     */
    private View backIconView;
    private View logoutView;

    public ProfileActivity_ViewBinding(final ProfileActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup is required; the quoted text names the field or method and goes into the
        // error raised when the view is absent.
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.profile_swipe_refresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.errorNotificationLayout = Utils.findRequiredViewAsType(source, R.id.error_notification_layout, "field 'errorNotificationLayout'", RelativeLayout.class);
        target.errorNotificationText = Utils.findRequiredViewAsType(source, R.id.error_notification_text, "field 'errorNotificationText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tbar_back_icon, "method 'toolbarBackButtonClickHandler'");
        backIconView = view;
        // DebouncingOnClickListener ignores a click that follows closely on one it just handled,
        // so a double tap does not run the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.toolbarBackButtonClickHandler();
            }
        });
        view = Utils.findRequiredView(source, R.id.profile_logout_text, "method 'logout'");
        logoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.logout();
            }
        });
    }

    @Override
    public void unbind() {
        ProfileActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so even if a later step fails, a repeat call still throws
        // instead of running again.
        this.target = null;

        target.mSwipeRefreshLayout = null;
        target.errorNotificationLayout = null;
        target.errorNotificationText = null;

        backIconView.setOnClickListener(null);
        backIconView = null;
        logoutView.setOnClickListener(null);
        logoutView = null;
    }
}
