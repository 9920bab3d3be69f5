/*
 * Binds InviteFriendsActivity's contact list, loading bar, selection count, search field and send
 * button from the activity's layout. A debounced click on the send button is wired to
 * onCloseClicked. unbind nulls those five fields and detaches the listener, and it can run once
 * per binding.
 */
package com.milalor.tigostore.ui.activity.invite;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.milalor.tigoshop.gt.R;

public class InviteFriendsActivity_ViewBinding<T extends InviteFriendsActivity> implements Unbinder {
  protected T target;

  private View sendMessageButton;

  public InviteFriendsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view is not of the given class, so the layout
    // must hold all five ids with matching widget types.
    target.mContactsListView = Utils.findRequiredViewAsType(source, R.id.contacts_listview, "field 'mContactsListView'", RecyclerView.class);
    target.mLoadingProgressBar = Utils.findRequiredViewAsType(source, R.id.loading_ProgressBar, "field 'mLoadingProgressBar'", ProgressBar.class);
    target.mSelectedTextView = Utils.findRequiredViewAsType(source, R.id.num_selected_textView, "field 'mSelectedTextView'", TextView.class);
    target.mContactSearchEditText = Utils.findRequiredViewAsType(source, R.id.contact_name_editText, "field 'mContactSearchEditText'", EditText.class);
    // The send button is looked up once and serves both the field and the click listener. castView
    // requires it to be a TextView or a subclass of TextView.
    view = Utils.findRequiredView(source, R.id.send_message_button, "field 'mSendMessageTextView' and method 'onCloseClicked'");
    target.mSendMessageTextView = Utils.castView(view, R.id.send_message_button, "field 'mSendMessageTextView'", TextView.class);
    sendMessageButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onCloseClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mContactsListView = null;
    target.mLoadingProgressBar = null;
    target.mSelectedTextView = null;
    target.mContactSearchEditText = null;
    target.mSendMessageTextView = null;

    // Clearing the listener drops the anonymous class's reference to the activity held in target.
    sendMessageButton.setOnClickListener(null);
    sendMessageButton = null;

    this.target = null;
  }
}
