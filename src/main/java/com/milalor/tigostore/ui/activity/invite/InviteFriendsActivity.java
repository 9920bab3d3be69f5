/*
 * Reads device contacts, keeps the ones the backend allows, and sends invitations to the ticked
 * ones. It talks to the backend through events on the shared EventBus rather than direct calls.
 * ContactsTask reads contacts and posts OptimizeContactsFetch, onOptimizeContactsResponse keeps
 * the eligible contacts, the send button posts SendInvitesTry, and onSendInvitesResponse reports
 * the count. Four lists hold the state: everything read, the allowed subset, the subset matching
 * the search text, and the ticked contacts. The activity stays registered on the bus from onCreate
 * to onDestroy, so both responses reach it.
 */
package com.milalor.tigostore.ui.activity.invite;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.milalor.juvomobilecore.analytics.AnalyticsTracker;
import com.milalor.juvomobilecore.dao.EventBus;
import com.milalor.juvomobilecore.service.AppSession;
import com.milalor.juvomobilecore.util.dialogs.Dialogs;
import com.milalor.tigoshop.gt.R;
import com.milalor.tigostore.dao.events.OptimizeContactsFetch;
import com.milalor.tigostore.dao.events.OptimizeContactsResponse;
import com.milalor.tigostore.dao.events.SendInvitesResponse;
import com.milalor.tigostore.dao.events.SendInvitesTry;
import com.milalor.tigostore.model.JuvoContacts;
import com.milalor.tigostore.model.OptimizedContacts;
import com.milalor.tigostore.model.ViralContact;
import com.milalor.tigostore.remote.model.OptimizeContactsParams;
import com.newrelic.agent.android.instrumentation.AsyncTaskInstrumentation;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

/**
 * Invites friends to a campaign: the device's contacts go to the backend, which answers which of
 * them can be invited; those are listed, can be searched and ticked, and the ticked ones are sent
 * the invitation.
 */
public class InviteFriendsActivity extends AppCompatActivity {
    /**
     * Key under which newIntent stores the campaign id. The id is sent with both requests and also
     * serves as the analytics category.
     */
    private static final String EXTRA_CAMPAIGN_ID = "campaign_id";

    @BindView(R.id.contacts_listview) RecyclerView mContactsListView;
    @BindView(R.id.loading_ProgressBar) ProgressBar mLoadingProgressBar;
    @BindView(R.id.num_selected_textView) TextView mSelectedTextView;
    @BindView(R.id.contact_name_editText) EditText mContactSearchEditText;
    @BindView(R.id.send_message_button) TextView mSendMessageTextView;

    private String campaignId;
    /**
     * Replaced by the device list when ContactsTask finishes. The eligibility answer is matched
     * against it, and the request is only posted after that assignment.
     */
    private List<JuvoContacts.JuvoContact> contacts = new ArrayList<>();
    private final List<JuvoContacts.JuvoContact> eligible = new ArrayList<>();
    private final List<JuvoContacts.JuvoContact> shown = new ArrayList<>();
    /**
     * Holds contact objects, so contains and remove depend on JuvoContact equality. A contact
     * stays selected while the search hides it, because filtering never touches this list.
     */
    private final List<JuvoContacts.JuvoContact> selected = new ArrayList<>();

    public static Intent newIntent(Context context, String campaignId) {
        return new Intent(context, InviteFriendsActivity.class).putExtra(EXTRA_CAMPAIGN_ID, campaignId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invite_friends);
        ButterKnife.bind(this);
        campaignId = getIntent().getStringExtra(EXTRA_CAMPAIGN_ID);
        mContactsListView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is attached up front over the empty shown list, and filter refreshes it.
        mContactsListView.setAdapter(new ContactsAdapter());
        mContactSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke rebuilds shown from the eligible list.
                filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Shows the zero count before any contact is ticked.
        updateSelectedText();
        // Registers before the contacts task starts, so the subscriber exists by the time the
        // fetch is posted.
        EventBus.getInstance().register(this);
        AsyncTaskInstrumentation.execute(new ContactsTask());
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsTracker.trackScreen(this, "InviteFriends");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this);
    }

    @Subscribe
    public void onOptimizeContactsResponse(OptimizeContactsResponse response) {
        // The spinner is hidden on either outcome. On failure the list stays empty and only a
        // message is shown.
        mLoadingProgressBar.setVisibility(View.GONE);
        if (!response.success()) {
            Dialogs.showMessage(this, R.string.invite_contacts_error);
            return;
        }
        // Collects the numbers of every group marked eligible; groups that are not eligible are
        // skipped whole.
        List<String> eligibleNumbers = new ArrayList<>();
        for (OptimizedContacts group : response.payload()) {
            if (group.isEligible()) {
                for (ViralContact contact : group.getContacts()) {
                    eligibleNumbers.add(contact.getNumber());
                }
            }
        }
        // Keeps device contacts in their own order when their number is among the eligible ones.
        // The match is exact string equality, so the same number written differently does not
        // match.
        for (JuvoContacts.JuvoContact contact : contacts) {
            if (eligibleNumbers.contains(contact.number())) {
                eligible.add(contact);
            }
        }
        // Re-applies any search text typed while waiting, so the list agrees with the field.
        filter(mContactSearchEditText.getText().toString());
    }

    @OnClick(R.id.send_message_button)
    public void onCloseClicked() {
        // With nothing ticked, no request is sent and a message asks the user to pick contacts.
        if (selected.isEmpty()) {
            Dialogs.showMessage(this, R.string.invite_select_contacts);
            return;
        }
        ArrayList<ViralContact> contacts = new ArrayList<>();
        for (JuvoContacts.JuvoContact contact : selected) {
            contacts.add(new ViralContact(contact.name(), contact.number()));
        }
        mLoadingProgressBar.setVisibility(View.VISIBLE);
        // The first ticked contact is also passed on its own as a contact model, together with the
        // campaign id and the full ticked list.
        EventBus.getInstance().post(new SendInvitesTry(selected.get(0).buildContactModel(), campaignId, contacts));
    }

    @Subscribe
    public void onSendInvitesResponse(SendInvitesResponse response) {
        mLoadingProgressBar.setVisibility(View.GONE);
        if (response.success()) {
            // Logs the invite count reported by the backend, not the size of the local selection.
            AnalyticsTracker.trackEvent(this, campaignId, "SendInvites", String.valueOf(response.payload().inviteCount));
            // The success dialog can only be closed by OK, which finishes the activity.
            new AlertDialog.Builder(this)
                    .setMessage(getString(R.string.invites_sent, response.payload().inviteCount))
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> finish())
                    .show();
        } else {
            Dialogs.showMessage(this, R.string.invite_send_error);
        }
    }

    /**
     * Case-insensitive substring match on the display info, and an empty query keeps every
     * eligible contact. For example, "an" keeps "Ana" and "Juan" but drops "Luis".
     */
    private void filter(String query) {
        shown.clear();
        for (JuvoContacts.JuvoContact contact : eligible) {
            if (contact.getDisplayInfo().toLowerCase().contains(query.toLowerCase())) {
                shown.add(contact);
            }
        }
        mContactsListView.getAdapter().notifyDataSetChanged();
    }

    private void updateSelectedText() {
        mSelectedTextView.setText(getString(R.string.contacts_selected, selected.size()));
    }

    /**
     * Reads the contacts off the main thread, then asks the backend which can be invited.
     */
    private class ContactsTask extends AsyncTask<Void, Void, List<JuvoContacts.JuvoContact>> {

        @Override
        protected List<JuvoContacts.JuvoContact> doInBackground(Void... params) {
            return JuvoContacts.readPhoneContacts(InviteFriendsActivity.this);
        }

        @Override
        protected void onPostExecute(List<JuvoContacts.JuvoContact> deviceContacts) {
            // Stored before the request is posted, so the answer always has this list to match
            // against.
            contacts = deviceContacts;
            ArrayList<ViralContact> viralContacts = new ArrayList<>();
            for (JuvoContacts.JuvoContact contact : deviceContacts) {
                viralContacts.add(new ViralContact(contact.name(), contact.number()));
            }
            // Sends every device contact together with the session's number, the campaign id and
            // the access token. The answer comes back as OptimizeContactsResponse.
            EventBus.getInstance().post(new OptimizeContactsFetch(new OptimizeContactsParams(viralContacts,
                    AppSession.getInstance().getMsisdn(), campaignId, AppSession.getInstance().getAccessToken())));
        }
    }

    private class ContactsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.lvi_invite_contact, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final JuvoContacts.JuvoContact contact = shown.get(position);
            CheckBox check = (CheckBox) holder.itemView;
            // The old listener is removed before setChecked. Otherwise, restoring a recycled row's
            // state would fire the previous contact's listener and change selected.
            check.setOnCheckedChangeListener(null);
            check.setText(getString(R.string.contact_row, contact.getDisplayInfo(), contact.number()));
            // The tick state comes from selected, not from the view, because views are reused for
            // other positions.
            check.setChecked(selected.contains(contact));
            check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean checked) {
                    if (checked) {
                        // Ticking adds the contact and unticking removes it, then the count is
                        // refreshed.
                        selected.add(contact);
                    } else {
                        selected.remove(contact);
                    }
                    updateSelectedText();
                }
            });
        }

        @Override
        public int getItemCount() {
            return shown.size();
        }
    }
}
