// Stand-in for Firebase JobDispatcher's JobParameters: the extras the job was scheduled with.
package com.firebase.jobdispatcher;

import android.os.Bundle;

public interface JobParameters {
    Bundle getExtras();
}
