/*
 * Lets the user choose a phone number from a list of recent numbers built at creation, or from
 * device contacts loaded in the background. onCreate fills starredNumbers from the intent first,
 * then builds the recent rows, then starts ContactsTask, so isStarred has its data before any row
 * is drawn. Both lists apply the same rule: a starred number gets a starred label, is disabled and
 * has no click listener. A tap on any other row calls pick, which returns that number and closes
 * the screen.
 */
package com.milalor.tigostore.ui.activity.favoritenumber;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.milalor.juvomobilecore.analytics.AnalyticsTracker;
import com.milalor.juvomobilecore.util.FormatUtils;
import com.milalor.tigoshop.gt.R;
import com.milalor.tigostore.model.JuvoContacts;
import com.milalor.tigostore.util.CacheManager;
import com.newrelic.agent.android.instrumentation.AsyncTaskInstrumentation;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Picks the number to add to the favourite plan, from the recent favourite numbers or the device's
 * contacts, and returns it as the "result" extra. With "enable_star_contact", the numbers of
 * "star_contact_list", already in the plan, are starred among both and can't be picked again.
 */
public class ConfigFavoriteNumberActivity extends AppCompatActivity {

    /**
     * Bound by ButterKnife in onCreate. The progress bar stays visible until the contacts task
     * finishes.
     */
    @BindView(R.id.contact_list) RecyclerView mContactsListView;
    @BindView(R.id.contact_list_title) TextView mContactsListTitle;
    @BindView(R.id.last_configured_layout) LinearLayout mLastConfiguredLayout;
    @BindView(R.id.contacts_progressBar) ProgressBar mProgressBar;

    /**
     * Holds normalized numbers. It is empty when starring is off, and then isStarred is false for
     * every number.
     */
    private final List<String> starredNumbers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_favorite_number);
        ButterKnife.bind(this);

        if (getIntent().getBooleanExtra("enable_star_contact", false)) {
            // Read only when the flag is set, so a caller that sets the flag must also supply this
            // list.
            for (String number : getIntent().getStringArrayListExtra("star_contact_list")) {
                starredNumbers.add(FormatUtils.normalizePhoneNumber(number));
            }
        }
        showRecentNumbers();
        mContactsListView.setLayoutManager(new LinearLayoutManager(this));
        AsyncTaskInstrumentation.execute(new ContactsTask());
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsTracker.trackScreen(this, "FavoriteNumberPicker");
    }

    private void showRecentNumbers() {
        List<String> recentNumbers = CacheManager.getRecentNumbers();
        // When the cache holds no numbers, the whole recent section is hidden rather than shown
        // empty.
        mLastConfiguredLayout.setVisibility(recentNumbers.isEmpty() ? View.GONE : View.VISIBLE);
        for (final String number : recentNumbers) {
            boolean starred = isStarred(number);
            // Inflated against the layout for its params but not attached, then added explicitly
            // after its text and state are set.
            TextView row = (TextView) LayoutInflater.from(this).inflate(R.layout.lvi_contact, mLastConfiguredLayout, false);
            row.setText(starred ? getString(R.string.recent_number_starred, number) : number);
            row.setEnabled(!starred);
            // A starred row gets a null listener, so the disabled row does nothing when tapped.
            row.setOnClickListener(starred ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pick(number);
                }
            });
            mLastConfiguredLayout.addView(row);
        }
    }

    /**
     * Compares normalized forms by suffix in either direction, so the same number with and without
     * a prefix still matches. For example, starred "50212345678" matches a recent "12345678"
     * because the first ends with the second. Starred entries were normalized when they were
     * added, so only the argument is normalized here.
     */
    private boolean isStarred(String number) {
        String normalized = FormatUtils.normalizePhoneNumber(number);
        for (String starred : starredNumbers) {
            if (starred.endsWith(normalized) || normalized.endsWith(starred)) {
                return true;
            }
        }
        return false;
    }

    private void pick(String number) {
        // Returns the number as it was listed, not its normalized form, under "result" with
        // RESULT_OK.
        setResult(RESULT_OK, new Intent().putExtra("result", number));
        finish();
    }

    /**
     * Reads the contacts off the main thread, then lists them.
     */
    private class ContactsTask extends AsyncTask<Void, Void, List<JuvoContacts.JuvoContact>> {

        @Override
        protected List<JuvoContacts.JuvoContact> doInBackground(Void... params) {
            // Runs on a background thread; the list reaches onPostExecute on the main thread.
            return JuvoContacts.readPhoneContacts(ConfigFavoriteNumberActivity.this);
        }

        @Override
        protected void onPostExecute(final List<JuvoContacts.JuvoContact> contacts) {
            // The title is hidden when no contacts were read, and the list then has zero items.
            mProgressBar.setVisibility(View.GONE);
            mContactsListTitle.setVisibility(contacts.isEmpty() ? View.GONE : View.VISIBLE);
            // The adapter is created only after the load and captures the loaded list. Until then
            // the RecyclerView has no adapter.
            mContactsListView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.lvi_contact, parent, false)) {
                    };
                }

                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                    final JuvoContacts.JuvoContact contact = contacts.get(position);
                    // Starred state is recomputed and the listener reset on every bind, so a
                    // recycled row never keeps the click handler of another contact.
                    boolean starred = isStarred(contact.number());
                    TextView row = (TextView) holder.itemView;
                    row.setText(getString(starred ? R.string.contact_starred : R.string.contact_row,
                            contact.getDisplayInfo(), contact.number()));
                    row.setEnabled(!starred);
                    row.setOnClickListener(starred ? null : new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            pick(contact.number());
                        }
                    });
                }

                @Override
                public int getItemCount() {
                    return contacts.size();
                }
            });
        }
    }
}
