// Stand-in for Google Play services tasks: OnSuccessListener (only what the app calls).
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
