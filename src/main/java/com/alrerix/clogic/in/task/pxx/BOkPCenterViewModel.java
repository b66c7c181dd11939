/*
 * A ViewModel with only a constructor, which creates a MutableLiveData and keeps no reference to
 * it.
 */
package com.alrerix.clogic.in.task.pxx;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class BOkPCenterViewModel extends ViewModel {
    public BOkPCenterViewModel() {
        new MutableLiveData<>();
    }
}
