/*
 * Adds or removes the selected stop marker as a favourite, using its title and snippet, then
 * refreshes the favourite button and notifies the activity; with no selected marker a click does
 * nothing.
 */
package app.map;

import android.view.View;

import app.transit.live.LiveUtilities;

class FavoriteClickListener implements View.OnClickListener {

    final HomeFragment owner;

    FavoriteClickListener(HomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.selectedMarker != null) {
            LiveUtilities.toggleFavoriteStop(owner.getActivity(), owner.selectedMarker.getTitle(),
                    owner.selectedMarker.getSnippet());
            LiveUtilities.updateFavoriteButton(owner.selectedMarker.getTitle(), owner.favoritesPrefs,
                    owner.favouriteButton);
            owner.activityCallbacks.onFavouritesChanged();
        }
    }
}
