// Stand-in for Google Play services Tasks (com.google.android.gms.tasks): only the members this SDK calls.
package com.google.android.gms.tasks;

import androidx.annotation.NonNull;

public interface OnCompleteListener<T> {
    void onComplete(@NonNull Task<T> task);
}
