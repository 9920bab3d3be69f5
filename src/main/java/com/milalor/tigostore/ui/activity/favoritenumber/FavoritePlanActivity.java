/*
 * Shows the subscriber's favorite-number plan and lets the user add or remove numbers or cancel
 * the plan, driven by request and response events on the shared EventBus. onResume posts fetches
 * for the product catalog, the subscription list and, unless an edit is pending, the plan. The
 * @Subscribe handlers fill fields, and each one redraws once the plan is known, so the screen
 * renders whatever arrives in any order. An add or remove shows a progress dialog held in
 * AppSession, clears shouldFetchPlan, posts a try event and, on the response, posts a refresh. A
 * failed or unavailable plan sends the user to the balance screen.
 */
package com.milalor.tigostore.ui.activity.favoritenumber;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.milalor.juvomobilecore.analytics.AnalyticsTracker;
import com.milalor.juvomobilecore.config.Country;
import com.milalor.juvomobilecore.service.AppSession;
import com.milalor.juvomobilecore.util.CurrencyFormatter;
import com.milalor.juvomobilecore.util.FormatUtils;
import com.milalor.juvomobilecore.util.Logger;
import com.milalor.juvomobilecore.util.dialogs.Dialogs;
import com.milalor.juvomobilecore.dao.EventBus;
import com.milalor.juvomobilecore.model.ProductItem;
import com.milalor.tigoshop.gt.R;
import com.milalor.tigostore.util.CacheManager;
import com.milalor.tigostore.util.ProductNavigator;
import com.milalor.tigostore.dao.events.AddFavoriteNumberResponse;
import com.milalor.tigostore.dao.events.AddFavoriteNumberTry;
import com.milalor.tigostore.dao.events.FavoritePlanFetch;
import com.milalor.tigostore.dao.events.FavoritePlanRefresh;
import com.milalor.tigostore.dao.events.FavoritePlanResponse;
import com.milalor.tigostore.dao.events.ProductsDataFetch;
import com.milalor.tigostore.dao.events.ProductsDataResponse;
import com.milalor.tigostore.dao.events.RemoveFavoriteNumberResponse;
import com.milalor.tigostore.dao.events.RemoveFavoriteNumberTry;
import com.milalor.tigostore.dao.events.SubscriptionListFetch;
import com.milalor.tigostore.dao.events.SubscriptionListResponse;
import com.milalor.tigostore.model.FavoriteNumber;
import com.milalor.tigostore.model.FavoritePlan;
import com.milalor.tigostore.model.FavoritePlansList;
import com.milalor.tigostore.model.ProductsData;
import com.milalor.tigostore.model.SubscriptionItem;
import com.milalor.tigostore.model.SubscriptionList;
import com.milalor.tigostore.ui.activity.balance.BalanceDialogs;
import com.milalor.tigostore.ui.activity.saleshome.SalesActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FavoritePlanActivity extends AppCompatActivity {

  @SuppressWarnings("UnusedDeclaration")
  private static final String logTag = FavoritePlanActivity.class.getSimpleName();

  /**
   * Null until the first usable plan response; updateViews dereferences it, so every path into
   * updateViews checks it first.
   */
  private FavoritePlan favoritePlan;
  /**
   * Catalog entry whose id equals the plan id, or null when the catalog has not arrived or lacks
   * that id; used as the price fallback and passed to the cancel dialog.
   */
  private ProductItem favoritePlanProduct;
  /**
   * Whether this is set decides if the subscription title and cancel button show, and its price
   * wins over the catalog price.
   */
  private SubscriptionItem subscriptionItem;
  private List<SubscriptionItem> subscriptions;
  /**
   * Starts as an empty map so the size check in updateSelectedProduct works before products
   * arrive; it is replaced as a whole, never filled in place.
   */
  private Map<String, ProductItem> productsById = Collections.emptyMap();
  /**
   * False while an add or remove is in flight, so a resume in between does not post a plain plan
   * fetch; the response handlers set it back and post a refresh instead.
   */
  private boolean shouldFetchPlan = true;

  @BindView(R.id.loading_progressBar)
  ProgressBar mLoadingProgressBar;

  @BindView(R.id.favorite_plan_layout)
  ScrollView mFavoritePlanLayout;

  @BindView(R.id.add_favorite_number_layout)
  RelativeLayout mAddFavoriteNumberLayout;

  @BindView(R.id.favorite_numbers_linearLayout)
  LinearLayout mFavoriteNumbersLinearLayout;

  @BindView(R.id.add_favorite_number_divider)
  View addFavoriteNumberDivider;

  /**
   * The plan screen for a plan a link names. A subscriber has one plan, the one this screen
   * shows.
   */
  public static Intent newIntent(Context context, String favoritePlanId) {
    return new Intent(context, FavoritePlanActivity.class);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Must precede setContentView, because window features requested after content is set throw.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.favorite_plan);
    // Runs after setContentView because the annotated views are looked up in that layout.
    ButterKnife.bind(this);
    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    if (toolbar != null) {
    toolbar.setNavigationIcon(R.drawable.ic_close_white);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    // Unregistered only in onDestroy, so responses posted while paused, for example during the
    // contact picker, still reach the handlers.
    EventBus.getInstance().register(this);
  }

  @Override protected void onStart() {
    super.onStart();
    AnalyticsTracker.trackScreen(this, "FavoritePlan");
  }

  @Override protected void onResume() {
    super.onResume();
    AppSession.getInstance().setInForeground(true);

    // Products and subscriptions are refetched on every resume; the plan only when no edit is
    // pending.
    EventBus.getInstance().post(new ProductsDataFetch());
    EventBus.getInstance().post(new SubscriptionListFetch());

    if (shouldFetchPlan) {
      EventBus.getInstance().post(new FavoritePlanFetch());
    }
  }

  @Override protected void onPause() {
    super.onPause();

    AppSession.getInstance().setInForeground(false);
    // Persists the CacheManager state, which saveRecentNumber updates, each time the screen leaves
    // the foreground.
    CacheManager.persist();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    EventBus.getInstance().unregister(this);
  }

  @SuppressWarnings("ConstantConditions")
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean result;
    switch (item.getItemId()) {
      // The toolbar's close icon arrives as the home item and just finishes the screen.
      case android.R.id.home:
        finish();
        result = true;
        break;

      default:
        result = super.onOptionsItemSelected(item);
    }
    return result;
  }

  @OnClick(R.id.cancel_plan_button)
  public void cancelPlan() {
    // The button is visible only when a subscription was matched, so subscriptionItem is set when
    // this runs from a click.
    showCancelPlanDialog();
  }

  @OnClick(R.id.add_favorite_number_button)
  public void addFavoriteNumber() {
    Intent i = new Intent(this, ConfigFavoriteNumberActivity.class);
    // The picker gets a flag telling whether numbers already exist and, only in that case, the
    // list of current numbers.
    i.putExtra("enable_star_contact", favoritePlan.hasFavoriteNumbers());
    if (favoritePlan.hasFavoriteNumbers()) {
      ArrayList<String> numbers = favoritePlan.getFavoriteNumbersStringArrayList();
      i.putStringArrayListExtra("star_contact_list", numbers);
    }
    startActivityForResult(i, 1);
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Any other result, or an empty number, leaves the plan untouched and shows no dialog.
    if (resultCode == Activity.RESULT_OK) {
      String number = data.getStringExtra("result");
      if (!TextUtils.isEmpty(number)) {
        // The number gets the country code prepended unless it already starts with those digits;
        // with a code of 502, 55512345 becomes 50255512345, while 50255512345 stays as it is.
        number = FormatUtils.normalizePhoneNumber(number);
        int code = PhoneNumberUtil.getInstance().getCountryCodeForRegion(Country.GUATEMALA.getRegionCode());
        if (!number.startsWith(String.valueOf(code))) {
          number = String.valueOf(code) + number;
        }
        // The dialog is stored in AppSession and cancelled only in onFavoritePlanResponse, so it
        // stays up across the add request and the refresh that follows.
        AppSession.getInstance().progressDialog = ProgressDialog.show(this, "",
            getResources().getString(R.string.processing_dialog_text));
        // Cleared before posting so the onResume that follows this callback skips the plain plan
        // fetch.
        shouldFetchPlan = false;
        EventBus.getInstance().post(new AddFavoriteNumberTry(favoritePlan.getFavoritePlanId(), number));
      }
    }
  }

  @Subscribe
  public void onAddFavoriteNumberResponse(AddFavoriteNumberResponse response) {
    // The request carries back the number that was sent, which is the prefixed form built in
    // onActivityResult.
    if (response.success()) {
      // Save the number in local cache
      saveRecentNumber(response.request().getFavoriteNumber());
      AnalyticsTracker.trackEvent(this, "FavoritePlan", "AddFavoriteNumber", "Success", "0");
    } else {
      AnalyticsTracker.trackEvent(this, "FavoritePlan", "AddFavoriteNumber", "Fail-" + response.resultCode(), "0");
      Dialogs.showMessage(this, getString(R.string.add_favorite_number_error));
    }

    // Whatever the outcome, fetching is re-enabled and a refresh is posted; the plan response that
    // results is what closes the progress dialog.
    shouldFetchPlan = true;
    EventBus.getInstance().post(new FavoritePlanRefresh());
  }

  @Subscribe
  public void onRemoveFavoriteNumberResponse(RemoveFavoriteNumberResponse response) {
    if (response.success()) {
      AnalyticsTracker.trackEvent(this, "FavoritePlan", "RemoveFavoriteNumber", "Success", "0");
    } else {
      AnalyticsTracker.trackEvent(this, "FavoritePlan", "RemoveFavoriteNumber", "Fail-" + response.resultCode(), "0");
      Dialogs.showMessage(this, getString(R.string.remove_favorite_number_error));
    }
    // Same recovery as an add: any outcome re-enables fetching and refreshes, so the rows are
    // rebuilt from new plan data.
    shouldFetchPlan = true;
    EventBus.getInstance().post(new FavoritePlanRefresh());
  }

  @Subscribe
  public void onFavoritePlanResponse(FavoritePlanResponse response) {
		// Cancelled on every plan response, success or not, ending the dialog shown by an add or
		// remove.
		if (AppSession.getInstance().progressDialog != null) {
			AppSession.getInstance().progressDialog.cancel();
		}
    if (response.success()) {
      FavoritePlansList favoritePlansList = response.payload();
      // Only the first plan in the payload is shown.
      favoritePlan = favoritePlansList.getFavoritePlans().get(0);
      // A null plan or the status "unavailable" falls through to the balance redirect below, the
      // same as a failed response.
      if (favoritePlan != null && !favoritePlan.getStatus().equals("unavailable")) {
        // The product and subscription lookups may each redraw on their own; the explicit
        // updateViews covers the case where neither has data yet.
        updateSelectedProduct();
        updateSubscription();
        updateViews();
        mLoadingProgressBar.setVisibility(View.GONE);
        mFavoritePlanLayout.setVisibility(View.VISIBLE);
        return;
      }
    } else {
      AnalyticsTracker.trackFavoritePlanError(this);
    }
    // Reached on failure or an unusable plan: the balance screen opens and this one closes.
    Intent balanceIntent = SalesActivity.createBalanceIntent(this);
    startActivity(balanceIntent);
    finish();
  }

  @Subscribe
  public void onProductsDataResponse(ProductsDataResponse productsDataResponse) {
    if (productsDataResponse.success()) {
      ProductsData productsData = productsDataResponse.payload();

      // Ids are merged across the five arrays in this order, and a later array overwrites an
      // earlier one on the same id, so an sms product wins over a voice product.
      Map<String, ProductItem> productMap = new HashMap<String, ProductItem>();
      for (ProductItem item : productsData.getVoiceProductArray()) {
        productMap.put(item.getProductId(), item);
      }
      for (ProductItem item : productsData.getPromoProductArray()) {
        productMap.put(item.getProductId(), item);
      }
      for (ProductItem item : productsData.getDataProductArray()) {
        productMap.put(item.getProductId(), item);
      }
      for (ProductItem item : productsData.getComboProductArray()) {
        productMap.put(item.getProductId(), item);
      }
      for (ProductItem item : productsData.getSmsProductArray()) {
        productMap.put(item.getProductId(), item);
      }
      productsById = productMap;
      // Resolves the plan product again in case the plan arrived before the catalog.
      updateSelectedProduct();
    } else {
      Logger.debug("JUVO_BUS", "SalesBannerFragment.onProductsDataFail" + productsDataResponse.resultCode());
    }
  }

  private void updateSelectedProduct() {
    // Waits until both the plan and a non-empty catalog exist, so whichever arrives second
    // triggers the lookup; get yields null when the catalog has no entry for the plan id.
    if (favoritePlan != null && productsById.size() > 0) {
      favoritePlanProduct = productsById.get(favoritePlan.getFavoritePlanId());
      updateViews();
    }
  }

  @Subscribe
  public void onSubscriptionListResponse(SubscriptionListResponse subscriptionListResponse) {
    if (subscriptionListResponse.success()) {
      SubscriptionList subscriptionList = subscriptionListResponse.payload();
      subscriptions = subscriptionList.getSubscriptionArray();
      // Failed subscription responses are ignored, keeping any previously matched item.
      updateSubscription();
    }
  }

  private void updateSubscription() {
    // Needs the plan and a non-empty list; it takes the first product id that equals the plan id
    // ignoring case and redraws once. With no match, subscriptionItem keeps its earlier value.
    if (favoritePlan != null && subscriptions != null && subscriptions.size() > 0) {
      for (SubscriptionItem item : subscriptions) {
        if (item.getProductId().equalsIgnoreCase(favoritePlan.getFavoritePlanId())) {
          subscriptionItem = item;
          updateViews();
          break;
        }
      }
    }
  }

  /**
   * Redraws from favoritePlan, subscriptionItem and favoritePlanProduct. It runs repeatedly as
   * data arrives, so each section first resets its visibility before deciding. Callers must ensure
   * favoritePlan is non-null.
   */
  private void updateViews() {
    // Title TextViews
    // The subscription title and the cancel plan button show only with a subscription
    int subscriptionVisibility = subscriptionItem == null ? View.GONE : View.VISIBLE;
    findViewById(R.id.subscription_title).setVisibility(subscriptionVisibility);
    findViewById(R.id.cancel_plan_button).setVisibility(subscriptionVisibility);
    TextView textView = (TextView) findViewById(R.id.subscription_name);
    textView.setText(favoritePlan.getName());

    // Description
    textView = (TextView) findViewById(R.id.favorite_plan_desc_text);
    textView.setText(favoritePlan.getDescription());

    // Favorite number:
    textView = (TextView) findViewById(R.id.favorite_plan_numbers_text);
    textView.setText(favoritePlan.getActiveFavoriteNumbersText(this));

    // Price:
    textView = (TextView) findViewById(R.id.favorite_plan_price_text);
    TextView titleTextView = (TextView) findViewById(R.id.favorite_plan_price_title);
    // Both price views are reset to visible because an earlier call may have hidden them.
    textView.setVisibility(View.VISIBLE);
    titleTextView.setVisibility(View.VISIBLE);
    // The subscription price, converted with BigDecimal, wins; the catalog price is the fallback;
    // with neither, the label and value hide.
    if (subscriptionItem != null) {
      textView.setText(CurrencyFormatter.format(new BigDecimal(subscriptionItem.getPrice())));
    } else if (favoritePlanProduct != null) {
      textView.setText(CurrencyFormatter.format(favoritePlanProduct.getPrice()));
    } else {
      textView.setVisibility(View.GONE);
      titleTextView.setVisibility(View.GONE);
    }

    // Duration/Renewal
    textView = (TextView) findViewById(R.id.favorite_plan_duration_text);
    titleTextView = (TextView) findViewById(R.id.favorite_plan_duration_title);
    textView.setVisibility(View.VISIBLE);
    titleTextView.setVisibility(View.VISIBLE);
    // In Guatemala with a known renewal date the next collection text shows; otherwise an
    // expiration date still in the future shows; a past or missing one hides the row.
    if (Country.isCurrent(Country.GUATEMALA)
        && subscriptionItem != null
        && subscriptionItem.getNextRenewalDate() != null) {
      textView.setText(subscriptionItem.getSubscriptionNextCollectionText());
    } else if (favoritePlan.getExpirationDate() != null
        && favoritePlan.getExpirationDate().after(new Date())) {
      textView.setText(FormatUtils.formatDate(this, favoritePlan.getExpirationDate()));
    } else {
      textView.setVisibility(View.GONE);
      titleTextView.setVisibility(View.GONE);
    }

    // Add number button
    if (favoritePlan.getFavoriteNumbers() != null
        && favoritePlan.getFavoriteNumbers().size() >= favoritePlan.getMaxFavorites()) {
      mAddFavoriteNumberLayout.setVisibility(View.GONE);
      addFavoriteNumberDivider.setVisibility(View.GONE);
    } else {
      mAddFavoriteNumberLayout.setVisibility(View.VISIBLE);
      addFavoriteNumberDivider.setVisibility(View.VISIBLE);
    }

    // Favorite numbers by line
    populateFavoriteNumbers();
  }

  private void populateFavoriteNumbers() {
    // Rows are cleared first so repeated redraws do not stack duplicates.
    if (mFavoriteNumbersLinearLayout.getChildCount() > 0) {
      mFavoriteNumbersLinearLayout.removeAllViews();
    }

    if (favoritePlan.getFavoriteNumbers() != null
        && favoritePlan.getFavoriteNumbers().size() > 0) {
      mFavoriteNumbersLinearLayout.setVisibility(View.VISIBLE);
      LayoutInflater inflater = (LayoutInflater) getApplicationContext()
          .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      for (FavoriteNumber number : favoritePlan.getFavoriteNumbers()) {
        // One row per number; the name line is filled later by a background lookup, and the remove
        // button captures this row's number string.
        View child = inflater.inflate(R.layout.favorite_number_contact_item, null);

        TextView numberTextView = (TextView) child.findViewById(R.id.favorite_number_contact_number);
        numberTextView.setText(number.getFavoriteNumber());

        TextView nameTextView = (TextView) child.findViewById(R.id.favorite_number_contact_name);
        lookupContactName(this, number.getFavoriteNumber(), nameTextView);
        final String favoriteNumber = number.getFavoriteNumber();
        child.findViewById(R.id.favorite_number_remove_button).setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            removeFavoriteNumber(favoriteNumber);
          }
        });
        mFavoriteNumbersLinearLayout.addView(child);
      }
    } else {
      mFavoriteNumbersLinearLayout.setVisibility(View.GONE);
    }
  }

  private void removeFavoriteNumber(String number) {
    // As with an add, the dialog stays up until the plan comes back from the refresh.
    AppSession.getInstance().progressDialog = ProgressDialog.show(this, "",
        getResources().getString(R.string.processing_dialog_text));
    // Fetching pauses until onRemoveFavoriteNumberResponse restores the flag and posts the
    // refresh.
    shouldFetchPlan = false;
    EventBus.getInstance().post(new RemoveFavoriteNumberTry(favoritePlan.getFavoritePlanId(), number));
  }

  private void lookupContactName(final Context context, final String number, final
  TextView nameView) {
    // The contact query runs on a separate thread to keep it off the UI thread; its result goes
    // back through showContactName.
    Thread t = new Thread(new Runnable() {
      @Override public void run() {
        ContentResolver cr = context.getContentResolver();
        int code = PhoneNumberUtil.getInstance().getCountryCodeForRegion(Country.GUATEMALA.getRegionCode());
        // The short form drops as many leading characters as the code has digits: with a
        // three-digit code, 50255512345 becomes 55512345. The number must be longer than the code
        // for substring to succeed.
        String shortNumber = number.substring(String.valueOf(code).length());
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
            Uri.encode(number));
        // The filter URI matches on the full number, and the selection accepts rows whose stored
        // number equals either the full or the short form.
        String selection = ContactsContract.PhoneLookup.NUMBER + " = ?"
            + " or " + ContactsContract.PhoneLookup.NUMBER + " = ?";
        Cursor cursor = cr.query(uri, new String[] { ContactsContract.Data.DISPLAY_NAME },
            selection, new String[] { number, shortNumber }, null);

        // With a null cursor the name view is left as inflated; otherwise the first row's display
        // name, or null when there are no rows, is passed on.
        if (cursor != null) {
          String contact = null;
          if (cursor.moveToFirst()) {
            contact = cursor.getString(
                cursor.getColumnIndex(ContactsContract.Data.DISPLAY_NAME));
          }
          if (cursor != null && !cursor.isClosed()) {
            cursor.close();
          }
          showContactName(contact, nameView);
        }
      }
    });
    t.start();
  }

  private void showContactName(final String name, final TextView view) {
    // Views may only be touched on the UI thread; an empty or null name hides the line.
    runOnUiThread(new Runnable() {
      @Override public void run() {
        if (!TextUtils.isEmpty(name)) {
          view.setText(name);
          view.setVisibility(View.VISIBLE);
        } else {
          view.setVisibility(View.GONE);
        }
      }
    });
  }

  private void showCancelPlanDialog() {
    // Once cancellation completes the balance screen opens and this one closes.
    BalanceDialogs.CancelCallback cancelCallback = new BalanceDialogs.CancelCallback() {
      @Override public void onCancelled() {
        Intent balanceIntent = SalesActivity.createBalanceIntent(FavoritePlanActivity.this);
        startActivity(balanceIntent);
        finish();
      }
    };
    // Passes the matched subscription and catalog product, either of which may be null, together
    // with the callback above.
    ProductNavigator.showDeactivationDialog(this, subscriptionItem, favoritePlanProduct, cancelCallback);
  }

  private void saveRecentNumber(String number) {
    // Save the number in local cache
    List<String> recentNumbers = CacheManager.getRecentNumbers();
    // Keeps at most three recent numbers, oldest first: when the list is full, index 0 is dropped
    // before appending, so [a, b, c] plus d gives [b, c, d]. A number already present stays where
    // it is and nothing is stored.
    if (!recentNumbers.contains(number)) {
      if (recentNumbers.size() >= 3) {
        recentNumbers.remove(0);
      }
      recentNumbers.add(number);
      CacheManager.setRecentNumbers(recentNumbers);
    }
  }
}
