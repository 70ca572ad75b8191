/*
 * Asks the user to fix location settings when the settings check fails with a resolvable status;
 * other failures are dropped.
 */
package app.map;

import android.content.IntentSender;

import com.google.android.gms.tasks.OnFailureListener;

// handles location settings resolution error
class ResolutionErrorListener implements OnFailureListener {

    final TripPlannerFragment fragment;

    ResolutionErrorListener(TripPlannerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Exception e) {
        // The failure must be an ApiException, or this cast throws ClassCastException.
        com.google.android.gms.common.api.ApiException apiException = (com.google.android.gms.common.api.ApiException) e;
        switch (apiException.getStatusCode()) {
            case 6: // resolution required
                try {
                    com.google.android.gms.common.api.ResolvableApiException resolvableApiException = (com.google.android.gms.common.api.ResolvableApiException) e;
                    // Request code 0 returns the user's choice to the activity's onActivityResult.
                    resolvableApiException.startResolutionForResult(this.fragment.getActivity(), 0);
                } catch (IntentSender.SendIntentException ignored) {
                }
                break;

            default:
                // do nothing
                break;
        }
    }
}
