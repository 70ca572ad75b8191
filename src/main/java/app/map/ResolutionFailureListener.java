package app.map;

import android.content.IntentSender;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;

class ResolutionFailureListener implements c.b.b.a.e.d_2 {

    final HomeFragment owner;

    ResolutionFailureListener(HomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void a(Exception e) {
        // Every failure is cast to ApiException; any other exception type throws
        // ClassCastException here.
        int statusCode = ((ApiException) e).a();
        switch (statusCode) {
            // Only RESOLUTION_REQUIRED is handled, by letting the user fix location settings. Its
            // result comes back under request code 0, and all other codes are ignored.
            case CommonStatusCodes.RESOLUTION_REQUIRED:
                try {
                    ((ResolvableApiException) e).startResolutionForResult(owner.e(), 0);
                } catch (IntentSender.SendIntentException sendEx) {
                }
                break;
        }
    }
}
