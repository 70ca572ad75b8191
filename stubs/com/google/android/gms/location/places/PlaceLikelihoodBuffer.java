// Stand-in for the Google Play services places host: the places the device may be at, most
// likely first.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Releasable;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.List;

public final class PlaceLikelihoodBuffer implements Result, Releasable {
    private final List<PlaceLikelihood> likelihoods;

    PlaceLikelihoodBuffer(List<PlaceLikelihood> likelihoods) {
        this.likelihoods = new ArrayList<>(likelihoods);
    }

    public int getCount() {
        return likelihoods.size();
    }

    public PlaceLikelihood get(int index) {
        return likelihoods.get(index);
    }

    @Override
    public void release() {
        likelihoods.clear();
    }

    @Override
    public Status getStatus() {
        // Always success here, even when no place was found.
        return new Status(CommonStatusCodes.SUCCESS);
    }
}
