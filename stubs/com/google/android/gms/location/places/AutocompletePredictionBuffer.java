/* Stand-in for Google Play services' old Places AutocompletePredictionBuffer (not available
 * here): the predictions of one search with the search's Status. Closing it empties it. */
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataBuffer;

import java.util.ArrayList;
import java.util.List;

public class AutocompletePredictionBuffer implements DataBuffer<AutocompletePrediction> {

    private final Status status;
    private List<AutocompletePrediction> predictions;

    public AutocompletePredictionBuffer(Status status, List<AutocompletePrediction> predictions) {
        this.status = status;
        this.predictions = new ArrayList<>(predictions);
    }

    public Status getStatus() {
        return status;
    }

    @Override
    public int getCount() {
        return predictions.size();
    }

    @Override
    public AutocompletePrediction get(int position) {
        return predictions.get(position);
    }

    @Override
    public void close() {
        predictions = new ArrayList<>();
    }
}
