package com.milalor.tigoshop.ui.profile;

import com.milalor.tigoshop.ui.lvi.profile.cardmanagement.CardManagementState;
import com.milalor.tigoshop.ui.lvi.profile.favorite.ProfileFavoriteCard;
import com.milalor.tigoshop.ui.lvi.profile.subscription.ProfileSubscriptionCard;
import com.milalor.tigoshop.ui.lvi.profile.userinfo.UserInfoState;

/**
 * The profile screen and its presenter.
 */
public interface ProfileContract {

    interface ProfileView {
        void attachPresenter(ProfilePresenter presenter);

        void showUserInfo(UserInfoState userInfoState);

        void showSubscription(ProfileSubscriptionCard plan);

        void showFavorite(ProfileFavoriteCard favoritesCard);

        void showCardManagement(CardManagementState cardState);

        void onCardRemoved(String cardId);

        void showErrorState(boolean networkError);

        void showErrorMessage(boolean networkError);

        void onTransactionSuccess(String token);

        void onTransactionError(String errorMessage);

        void hideError();

        void stopRefreshing();
    }

    interface ProfilePresenter {
        /**
         * Results reach the view only between subscribe and unsubscribe.
         */
        void subscribe();

        void unsubscribe();

        void loadUserInfo();

        void loadSubscriptions();

        void loadFavorites();

        void clearCache();

        /**
         * Lists the saved cards of the number.
         */
        void saveCreditCard(String msisdn);

        /**
         * Saves the card of a pending token, with the device's fingerprint (null when none).
         */
        void saveCardWithToken(String token, String fingerprint);

        void deleteCard(String cardToken);
    }
}
