/*
 * Handles a failed location settings check: when the failure can be resolved, it starts the system
 * resolution flow on the owner's activity with request code 0.
 */
package app.map;

import android.content.IntentSender;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.tasks.OnFailureListener;

class ResolutionFailureListener implements OnFailureListener {

    final HomeFragment owner;

    ResolutionFailureListener(HomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(Exception e) {
        int statusCode = ((ApiException) e).getStatusCode();
        switch (statusCode) {
            // Only RESOLUTION_REQUIRED is acted on; any other status code is ignored, and a
            // failure to send the resolution intent is swallowed.
            case CommonStatusCodes.RESOLUTION_REQUIRED:
                try {
                    ((ResolvableApiException) e).startResolutionForResult(owner.getActivity(), 0);
                } catch (IntentSender.SendIntentException sendEx) {
                }
                break;
        }
    }
}
