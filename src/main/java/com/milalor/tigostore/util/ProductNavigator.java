/*
 * Shows the confirmation dialogs for products, loans, subscriptions and promotions, and turns the
 * user's choice into an event on the EventBus. Every request goes out through a new Request. A
 * Request shows a progress dialog, registers on the bus and then posts the event. It waits for the
 * response that carries that same event object, unregisters, and shows either a success dialog or
 * a failure dialog. A success also posts BalancesRefresh. The class holds no state of its own;
 * each Request holds only its own event and dialog.
 */
package com.milalor.tigostore.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milalor.juvomobilecore.dao.EventBus;
import com.milalor.juvomobilecore.dao.events.BalancesRefresh;
import com.milalor.juvomobilecore.dao.events.OttoBusResponse;
import com.milalor.juvomobilecore.dao.events.PurchaseProductResponse;
import com.milalor.juvomobilecore.dao.events.PurchaseProductTry;
import com.milalor.juvomobilecore.dao.events.RequestLoanProductResponse;
import com.milalor.juvomobilecore.dao.events.RequestLoanProductTry;
import com.milalor.juvomobilecore.dao.events.RequestLoanResponse;
import com.milalor.juvomobilecore.dao.events.RequestLoanTry;
import com.milalor.juvomobilecore.model.LoanProduct;
import com.milalor.juvomobilecore.model.ProductItem;
import com.milalor.juvomobilecore.model.ProductItemResource;
import com.milalor.juvomobilecore.model.ProductPaymentMethod;
import com.milalor.juvomobilecore.model.PromotionProduct;
import com.milalor.juvomobilecore.model.TransactionReceipt;
import com.milalor.juvomobilecore.service.AppSession;
import com.milalor.juvomobilecore.util.CurrencyFormatter;
import com.milalor.juvomobilecore.util.dialogs.Dialogs;
import com.milalor.tigoshop.gt.R;
import com.milalor.tigostore.dao.events.mfs.MfsAuthUrlFetch;
import com.milalor.tigostore.dao.events.mfs.MfsAuthUrlResponse;
import com.milalor.tigostore.dao.events.mfs.MfsPurchaseResponse;
import com.milalor.tigostore.dao.events.mfs.MfsPurchaseTry;
import com.milalor.tigostore.model.AppDeepLink;
import com.milalor.tigostore.model.Promotion;
import com.milalor.tigostore.model.SubscriptionItem;
import com.milalor.tigostore.remote.model.CancelSubscriptionParams;
import com.milalor.tigostore.ui.activity.balance.BalanceDialogs;
import com.milalor.tigostore.ui.activity.dataeye.DataEyeOffersActivity;
import com.milalor.tigostore.ui.activity.invite.InviteFriendsActivity;
import com.milalor.tigostore.ui.activity.promo.PromoActivity;
import com.newrelic.agent.android.instrumentation.AsyncTaskInstrumentation;
import com.squareup.otto.Subscribe;

import java.util.List;

/**
 * Takes the user from a product, loan, promotion or subscription to what acting on it needs:
 * the confirmation dialog, the payment method, the request on the bus and the result. A purchase
 * with the balance goes out as PurchaseProductTry; one with mobile money opens the wallet, whose
 * return link completes it (openDeepLink).
 */
public final class ProductNavigator {

    /**
     * Only static methods are offered, so no instance is ever made.
     */
    private ProductNavigator() {
    }

    public static void openProduct(Context context, ProductItem product) {
        // The product's own dialog title and description are used.
        confirmPurchase(context, product, product.getTitleToShowInPurchaseConfirmationDialog(), product.getDescription());
    }

    /**
     * A promoted product, shown with the promotion's texts; nothing to buy when its store product
     * isn't known.
     */
    public static void openProduct(Context context, PromotionProduct promotionProduct, ProductItem product) {
        // A null product means the promoted product was not found in the store, so only a message
        // is shown.
        if (product == null) {
            Dialogs.showMessage(context, R.string.product_not_available);
        } else {
            confirmPurchase(context, product, promotionProduct.getDisplayName(), promotionProduct.getShortDescription());
        }
    }

    /**
     * Confirms and requests a loan; requestSource sends it as a plain loan request (RequestLoan)
     * rather than a loan product request.
     */
    public static void openLoanProduct(final Context context, final LoanProduct loanProduct, final boolean requestSource) {
        // The validity text is added on a line of its own only when it is not empty; otherwise the
        // message is just the loan_confirm_message text with the price.
        String validity = loanProduct.getValidityToDisplay(context);
        new AlertDialog.Builder(context)
                .setTitle(loanProduct.getNameToDisplay())
                .setMessage(context.getString(R.string.loan_confirm_message, loanProduct.getPriceToDisplay(false))
                        + (TextUtils.isEmpty(validity) ? "" : "\n" + validity))
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.loan_request_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // requestSource true posts RequestLoanTry and false posts
                        // RequestLoanProductTry. Each has its own response handler in Request.
                        new Request(context).send(requestSource ? new RequestLoanTry(loanProduct)
                                : new RequestLoanProductTry(loanProduct));
                    }
                })
                .show();
    }

    /**
     * Asks to deactivate a subscription (or, without one, the product's) and cancels it with the
     * backend; the callback runs once it is cancelled.
     */
    public static void showDeactivationDialog(final Context context, SubscriptionItem subscriptionItem,
                                              final ProductItem product, final BalanceDialogs.CancelCallback callback) {
        // The subscription wins when it is given. product must be non-null when subscriptionItem
        // is null, and both productId and name come from the same source.
        final String productId = subscriptionItem != null ? subscriptionItem.getProductId() : product.getProductId();
        final String name = subscriptionItem != null ? subscriptionItem.getName() : product.getName();
        new AlertDialog.Builder(context)
                .setTitle(R.string.deactivate_title)
                .setMessage(context.getString(R.string.deactivate_message, name))
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.deactivate, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The progress dialog is stored in AppSession rather than kept here, so
                        // that BalanceDialogs, which runs the cancellation, can reach it.
                        AppSession.getInstance().progressDialog = ProgressDialog.show(context, "",
                                context.getString(R.string.processing_dialog_text));
                        // The cancellation runs as an AsyncTask through the instrumentation
                        // wrapper. The parameters carry the session's msisdn and access token
                        // along with the product id and name.
                        AsyncTaskInstrumentation.execute(new BalanceDialogs(context, callback, product),
                                new CancelSubscriptionParams(AppSession.getInstance().getMsisdn(),
                                        AppSession.getInstance().getAccessToken(), productId, name));
                    }
                })
                .show();
    }

    /**
     * Adds a row per resource the product includes: its icon and description.
     */
    public static void showProductResources(Context context, ProductItem product, LinearLayout layout) {
        // Old rows are cleared first, so calling this again replaces the list instead of adding to
        // it.
        layout.removeAllViews();
        for (ProductItemResource resource : product.getResources()) {
            // Each row is inflated against the layout without being attached, and is then added
            // with addView.
            View row = LayoutInflater.from(context).inflate(R.layout.lvi_product_resource, layout, false);
            ((ImageView) row.findViewById(R.id.resource_icon)).setImageResource(resource.getResourceIcon());
            ((TextView) row.findViewById(R.id.resource_description)).setText(resource.getResourceDescription());
            layout.addView(row);
        }
    }

    /**
     * Adds a row per product, which opens its purchase when tapped; the subcategory headers and
     * the descriptions show only when asked for.
     */
    public static void showProductList(final Context context, List<ProductItem> products, LinearLayout layout,
                                       boolean showSubCategories, boolean showDescriptions) {
        // Old rows are cleared first, so a second call does not duplicate the products.
        layout.removeAllViews();
        for (final ProductItem product : products) {
            View row = LayoutInflater.from(context).inflate(R.layout.lvi_product, layout, false);
            TextView header = (TextView) row.findViewById(R.id.product_subcategory_header);
            header.setText(product.getSubCategory());
            // The subcategory header shows only when it is asked for and the product has a
            // subcategory; a null subcategory stays hidden.
            header.setVisibility(showSubCategories && product.getSubCategory() != null ? View.VISIBLE : View.GONE);
            ((TextView) row.findViewById(R.id.product_name)).setText(product.getName());
            TextView description = (TextView) row.findViewById(R.id.product_description);
            description.setText(product.getDescription());
            // The description is set even when hidden, so only the flag decides whether it shows.
            description.setVisibility(showDescriptions ? View.VISIBLE : View.GONE);
            ((TextView) row.findViewById(R.id.product_price)).setText(CurrencyFormatter.format(product.getPrice()));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap follows the same path as openProduct: confirmation, then the payment
                    // choice or the purchase.
                    openProduct(context, product);
                }
            });
            layout.addView(row);
        }
    }

    /**
     * Invitations open the invite screen, app passes the offers, any other promotion its page.
     */
    public static void openPromotion(Context context, Promotion promotion) {
        // The type is compared without regard to case, so "invite" and "INVITE" open the same
        // screen.
        Intent intent;
        if ("INVITE".equalsIgnoreCase(promotion.getType())) {
            // The campaign id is passed to the invite screen.
            intent = InviteFriendsActivity.newIntent(context, promotion.getCampaignId());
        } else if ("APP_PASS".equalsIgnoreCase(promotion.getType())) {
            intent = new Intent(context, DataEyeOffersActivity.class);
        } else {
            intent = PromoActivity.newIntent(context);
            // The whole promotion goes to PromoActivity as the "promotion" extra.
            intent.putExtra("promotion", promotion);
        }
        context.startActivity(intent);
    }

    /**
     * The wallet's return: a paid mobile-money purchase is completed with the backend.
     */
    public static void openDeepLink(Context context, AppDeepLink link) {
        // Both checks must hold. A "success" status with an empty merchant transaction id still
        // shows mfs_payment_not_completed.
        if ("SUCCESS".equalsIgnoreCase(link.getTransactionStatus()) && !TextUtils.isEmpty(link.getMerchantTransactionId())) {
            // The merchant transaction id is all the backend needs to complete the purchase the
            // wallet paid for.
            new Request(context).send(new MfsPurchaseTry(link.getMerchantTransactionId()));
        } else {
            Dialogs.showMessage(context, R.string.mfs_payment_not_completed);
        }
    }

    /**
     * Builds the purchase confirmation from confirm_dialog_promo_purchase. The title and
     * description are passed in, so promoted products can use the promotion's texts.
     */
    private static void confirmPurchase(final Context context, final ProductItem product, String title, String description) {
        // Read once and used three times: for the price text, for the button label, and to choose
        // between the payment picker and a direct purchase.
        final boolean multiplePaymentMethods = product.hasMultiplePaymentMethods();
        // The dialog is created before its view so the button listeners below can dismiss it.
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        View layout = LayoutInflater.from(context).inflate(R.layout.confirm_dialog_promo_purchase, null);
        ((TextView) layout.findViewById(R.id.dialog_purchase_title)).setText(title);
        ((TextView) layout.findViewById(R.id.dialog_package_name)).setText(description);
        ((TextView) layout.findViewById(R.id.dialog_package_price))
                .setText(product.getPriceStringForPurchaseDialog(context, multiplePaymentMethods).trim());
        TextView expiration = (TextView) layout.findViewById(R.id.dialog_package_expiration);
        // Subscription products show their renewal period here; other products show their
        // expiration.
        expiration.setText(product.isSubscriptionProduct() ? product.getRenewalPeriod() : product.getExpirationString());
        TextView confirm = (TextView) layout.findViewById(R.id.confirm_purchase_Button);
        confirm.setText(product.getPurchaseConfirmationButtonText(multiplePaymentMethods));
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmation is dismissed before the next dialog or the progress dialog
                // opens.
                dialog.dismiss();
                if (multiplePaymentMethods) {
                    choosePaymentMethod(context, product);
                } else {
                    // With a single payment method the purchase is posted right away as
                    // PurchaseProductTry.
                    new Request(context).send(new PurchaseProductTry(product));
                }
            }
        });
        layout.findViewById(R.id.cancel_purchase_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The custom layout is set only after its listeners are attached, and then shown.
        dialog.setView(layout);
        dialog.show();
    }

    /**
     * Lists every payment method with its own price. Tigo Money starts the wallet flow; any other
     * method posts a plain purchase.
     */
    private static void choosePaymentMethod(final Context context, final ProductItem product) {
        final List<ProductPaymentMethod> methods = product.getPaymentMethodsPriceList();
        // names is filled in the same order as methods, so the index a picker item reports finds
        // its method again.
        String[] names = new String[methods.size()];
        for (int i = 0; i < names.length; i++) {
            ProductPaymentMethod method = methods.get(i);
            // Each entry is the method's display name, a space, and its formatted price.
            names[i] = context.getString(method.getDisplayName()) + " " + CurrencyFormatter.format(method.getPrice());
        }
        new AlertDialog.Builder(context)
                .setTitle(R.string.purchase_dialog_select_payment_button)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ProductPaymentMethod method = methods.get(which);
                        // The choice is made by the type derived from the method's id, not by its
                        // position in the list.
                        if (method.typeFromId() == ProductPaymentMethod.PaymentMethodType.TIGO_MONEY) {
                            // The wallet flow first asks for an authorization URL. The chosen
                            // method's price goes as a double and the duration as a string, along
                            // with the method id.
                            new Request(context).send(new MfsAuthUrlFetch(product.getProductId(),
                                    product.getClassification(), product.getName(), method.getPrice().doubleValue(),
                                    String.valueOf(product.getDurationTime()), method.getId()));
                        } else {
                            // Any method other than Tigo Money posts the same PurchaseProductTry
                            // that a single-method product would post.
                            new Request(context).send(new PurchaseProductTry(product));
                        }
                    }
                })
                .show();
    }

    /**
     * One request on the bus, with its progress dialog, waiting for its own response.
     */
    private static class Request {
        /**
         * Shows the progress dialog and the result dialogs, and starts the wallet activity.
         */
        private final Context context;
        /**
         * The event this Request posted. A response belongs to this Request only if
         * response.request() is this very object.
         */
        private Object request;
        /**
         * Set in send and dismissed in finish, so finish must only run after send.
         */
        private ProgressDialog progress;

        Request(Context context) {
            this.context = context;
        }

        /**
         * One Request is meant to send one event; a second call would replace request and
         * progress.
         */
        void send(Object event) {
            // The event is stored before registering, so an early response can already be matched
            // against it.
            request = event;
            progress = ProgressDialog.show(context, "", context.getString(R.string.processing_dialog_text));
            // Registering comes before posting, so a response posted while post() is still
            // dispatching reaches this Request.
            EventBus.getInstance().register(this);
            EventBus.getInstance().post(event);
        }

        @Subscribe
        public void onPurchaseProductResponse(PurchaseProductResponse response) {
            // On success the message comes from the receipt. On failure no message is built,
            // because answer shows the failure dialog instead.
            answer(response, response.success() ? receiptMessage(response.payload()) : null);
        }

        @Subscribe
        public void onMfsPurchaseResponse(MfsPurchaseResponse response) {
            // A completed mobile-money purchase returns a receipt too, so it shows the same
            // messages as a balance purchase.
            answer(response, response.success() ? receiptMessage(response.payload()) : null);
        }

        @Subscribe
        public void onRequestLoanProductResponse(RequestLoanProductResponse response) {
            // The loan's success message is the one the backend returned.
            answer(response, response.success() ? response.payload().getMessage() : null);
        }

        @Subscribe
        public void onRequestLoanResponse(RequestLoanResponse response) {
            answer(response, response.success() ? response.payload().getMessage() : null);
        }

        /**
         * Opens the wallet to pay; it comes back to the app with the return link.
         */
        @Subscribe
        public void onMfsAuthUrlResponse(MfsAuthUrlResponse response) {
            // Every registered Request gets every response of this type, so responses to other
            // requests are ignored here.
            if (response.request() != request) {
                return;
            }
            // The Request unregisters and closes its progress dialog before the wallet opens, so
            // nothing is left waiting on the bus.
            finish();
            if (response.success()) {
                try {
                    // The redirect URL opens in whatever app handles it. No BalancesRefresh is
                    // posted, because nothing has been paid yet.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(response.payload().getRedirectUrl())));
                } catch (ActivityNotFoundException e) {
                    // No app on the device can open the URL.
                    Dialogs.showMessage(context, R.string.mfs_wallet_not_installed);
                }
            } else {
                showFailure(response);
            }
        }

        /**
         * The backend's message is preferred. When it is empty, purchase_success_message is built
         * from the product name.
         */
        private String receiptMessage(TransactionReceipt receipt) {
            return TextUtils.isEmpty(receipt.getMessage())
                    ? context.getString(R.string.purchase_success_message, receipt.getProductName()) : receipt.getMessage();
        }

        /**
         * Shows the result of this request; a success also reloads the balances.
         */
        private void answer(OttoBusResponse<?, ?> response, String successMessage) {
            // Any Request still registered also gets this response; the identity check leaves it
            // to the one that posted the request.
            if (response.request() != request) {
                return;
            }
            // The Request unregisters and dismisses its progress dialog before showing any result,
            // so it handles at most one response.
            finish();
            if (response.success()) {
                // The balances are reloaded only after a success. It is posted before the dialog,
                // so the list can refresh while the message is showing.
                EventBus.getInstance().post(new BalancesRefresh());
                new AlertDialog.Builder(context)
                        .setTitle(R.string.purchase_success_title)
                        .setMessage(successMessage)
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
            } else {
                // On failure successMessage is null and is not used.
                showFailure(response);
            }
        }

        /**
         * The response's customer message is shown; when it is empty, the generic_error text is
         * shown instead.
         */
        private void showFailure(OttoBusResponse<?, ?> response) {
            new AlertDialog.Builder(context)
                    .setTitle(R.string.purchase_error_title)
                    .setMessage(TextUtils.isEmpty(response.getCustMessage())
                            ? context.getString(R.string.generic_error) : response.getCustMessage())
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }

        /**
         * Once unregistered, the Request gets no further responses, so a late duplicate cannot
         * dismiss or show anything.
         */
        private void finish() {
            EventBus.getInstance().unregister(this);
            progress.dismiss();
        }
    }
}
